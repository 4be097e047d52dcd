/*
 * Asks before leaving for an external page, then opens the URL from its arguments either in-app or
 * through an ACTION_VIEW intent. The choice follows the ViewType, which is stored as its int
 * rawValue. Both buttons first save the checkbox state into App's no-more-external-site-view flag.
 * The positive button then opens the URL and tells the caller, while the negative button only
 * tells the caller. openWebView and openBrowser both re-read the URL and do nothing when the
 * arguments or the URL are missing.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import jp.lorrano.R;
import jp.lorrano.activity.BaseFragmentActivity;
import jp.lorrano.activity.WebViewActivity;
import jp.lorrano.common.App;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.PdfUtils;

public class ExternalSiteViewConfirmDialog extends BaseDialog<ExternalSiteViewConfirmDialog.CallbackListener> {

    public enum ViewType {
        WEBVIEW(0),
        BROWSER(1);

        /**
         * Only this number is stored in the bundle, so each constant's value must stay distinct.
         */
        final int rawValue;

        ViewType(int rawValue) {
            this.rawValue = rawValue;
        }
    }

    public static ExternalSiteViewConfirmDialog getInstance(int tag, String url, ViewType type) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("url", url);
        // type must not be null, since its rawValue is read here.
        bundle.putInt("type", type.rawValue);

        ExternalSiteViewConfirmDialog dialog = new ExternalSiteViewConfirmDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_external_site_view_confirm, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.show_external_site);
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // This runs for both buttons, so a ticked box is saved even when the user cancels.
                saveNoMoreDispDialogFlg(view);

                // A missing "type" reads as 0, which is the WEBVIEW value; every other value takes
                // the browser path.
                if (getArguments().getInt("type") == ViewType.WEBVIEW.rawValue) {
                    openWebView();
                } else {
                    openBrowser();
                }

                if (caller != null) {
                    caller.onClickExternalSiteViewConfirmDialogPositiveButton(getArguments().getInt("tag"));
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                saveNoMoreDispDialogFlg(view);

                if (caller != null) {
                    caller.onClickExternalSiteViewConfirmDialogNegativeButton(getArguments().getInt("tag"));
                }
            }
        });

        return builder.create();
    }

    private void openWebView() {
        if (getArguments() != null) {
            String url = getArguments().getString("url");
            if (url != null) {
                // The search URL bypasses the in-app viewer even in WEBVIEW mode: it is logged to
                // analytics and handed to an ACTION_VIEW intent.
                if (url.equals(App.getSearchUrl())) {
                    AppGAUtils.sendScreenNameFromUrl(App.getContext(), url);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return;
                }

                //PDFファイルの場合はPdfUtilsで表示する
                if (url.endsWith(".pdf")) {
                    // The test is case-sensitive and looks only at the URL's end, so "a.PDF" or
                    // "a.pdf?x=1" goes to WebViewActivity. The cast requires the host to be a
                    // BaseFragmentActivity.
                    PdfUtils.showPdf(url, (BaseFragmentActivity) getActivity());
                } else {
                    startActivity(WebViewActivity.newInstance(getActivity(), url));
                }
            }
        }
    }

    private void openBrowser() {
        if (getArguments() != null) {
            String url = getArguments().getString("url");
            if (url != null) {
                // 外部ブラウザで開く
                if (url.equals(App.getSearchUrl())) {
                    // Only the search URL is logged; every URL is then opened the same way.
                    AppGAUtils.sendScreenNameFromUrl(App.getContext(), url);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }
    }

    private void saveNoMoreDispDialogFlg(View view) {
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        // An unticked box leaves the stored flag as it was, so this method never clears it.
        if (checkBox != null && checkBox.isChecked()) {
            App.setNoMoreExternalSiteViewDialogFlg(true);
        }
    }

    public interface CallbackListener {
        void onClickExternalSiteViewConfirmDialogPositiveButton(int tag);

        void onClickExternalSiteViewConfirmDialogNegativeButton(int tag);
    }
}
