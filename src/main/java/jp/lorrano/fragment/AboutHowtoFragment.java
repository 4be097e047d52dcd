/*
 * Shows the detailed how-to screen. On first view creation it wires a sign-up button that opens
 * the pre-registration activity. It also fills one text view from an HTML string resource
 * formatted with the FAQ URL. setTextViewHTML turns each URL span in that HTML into a clickable
 * span that hands the URL to openInBrowser.
 */
package jp.lorrano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.lorrano.R;
import jp.lorrano.activity.PreRegistrationActivity;
import jp.lorrano.common.App;
import jp.lorrano.util.LogUtils;

/**
 * アプリの詳しい使い方画面
 */
public class AboutHowtoFragment extends BaseFragment {
    
    public static final String TAG = "AboutHowtoFragment";

    /**
     * ルートView
     */
    private View rootView; 
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");
        
        
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about_howto_, container, false);
            
            final View buttonUserSignup = rootView.findViewById(R.id.buttonUserSignup);
            buttonUserSignup.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Passing 0, 0 to overridePendingTransition switches off the enter and exit
                    // animations for this activity start.
                    Intent intent = new Intent(getActivity(), PreRegistrationActivity.class);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().overridePendingTransition(0, 0);
                    }
                }
            });
            
            final TextView textView03 = rootView.findViewById(R.id.about_environment_03);
            // The string resource is a format pattern whose placeholder receives App.getFaqUrl()
            // before Html.fromHtml parses the result into styled spans.
            setTextViewHTML(textView03, 
                    Html.fromHtml(String.format(getString(R.string.about_environment_3), App.getFaqUrl())));
            
        }

        return rootView;
    }
    


    /**
     * Copies the start, end and flags of span onto cs and then removes span, so one clickable
     * region takes the place of the URL span.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, 
            final URLSpan span, ClickableSpan cs) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        strBuilder.setSpan(cs, start, end, flags);
        strBuilder.removeSpan(span);
    }
    
    private void setTextViewHTML(TextView text, CharSequence html) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(html);
        int length = html.length();
        // Collects every URL span across the whole text; when none are found the loop is skipped
        // and the text is set unchanged.
        URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);
        for (final URLSpan span : urls) {
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The span is captured per iteration, so each clickable region opens its own
                    // URL through the activity's browser helper.
                    openInBrowser(span.getURL());
                }
            };
            makeLinkClickable(strBuilder, span, cs);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());  // リンクを機能させる
    }
}
