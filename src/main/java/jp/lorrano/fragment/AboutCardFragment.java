/*
 * Shows the BSC card explanation screen by inflating its layout once, applying the Roboto Slab
 * font to four text views, and returning that same view on every later view creation.
 */
package jp.lorrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.lorrano.R;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;

/**
 * ＢＳＣカードの説明表示画面
 */
public class AboutCardFragment extends BaseFragment {

    public static final String TAG = "AboutCardFragment";

    /**
     * ルートView
     */
    private View rootView; 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        // The inflated view is cached in rootView, so the fonts are applied only on the first
        // call; later calls return the same view without inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about_card_, container, false);

            AppUtils.setRobotoSlabFont(getContext(), (TextView) rootView.findViewById(R.id.textView01));
            AppUtils.setRobotoSlabFont(getContext(), (TextView) rootView.findViewById(R.id.textView02));
            AppUtils.setRobotoSlabFont(getContext(), (TextView) rootView.findViewById(R.id.textView03));
            AppUtils.setRobotoSlabFont(getContext(), (TextView) rootView.findViewById(R.id.textView04));
        }

        return rootView;
    }
}
