/*
 * Shows the page whose address is passed to newInstance in a WebView, with a loading overlay that
 * appears when each page starts and is hidden when it finishes. Links ending in .pdf go to
 * PdfUtils and mailto links to another app through an intent; all other links load inside the
 * WebView. The back key steps back through the WebView history and finishes the activity when none
 * is left.
 */
package jp.lorrano.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import jp.lorrano.R;
import jp.lorrano.activity.BaseFragmentActivity;
import jp.lorrano.activity.WebViewActivity;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.PdfUtils;

/**
 * Receives back presses from WebViewActivity through its callback interface.
 */
public class WebViewFragment extends BaseFragment implements WebViewActivity.CallbackListener,
        NoticeDialog.CallbackListener {
    /**
     * デバッグ用タグ
     */
    public static final String TAG = "WebViewFragment";
    private WebView webview;
    private View rootView;

    /**
     * The address travels in the fragment arguments, where setWebView reads it under the key
     * "url".
     */
    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");
        // A new view is inflated on each call, so setWebView loads the page again every time the
        // view is created.
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);

        // XMLの設定
        setWebView();
        return rootView;
    }

    @Override
    public void onClickNoticeDialogButton(int dialogId) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webview = rootView.findViewById(R.id.webView);

        // Cacheをクリア
        webview.clearCache(true);

        // Androidの縮小設定が当てにならないため
        webview.setInitialScale(1);

        // リンクであってもWebView内で読み込み
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // ロードが終了したら表示
                rootView.findViewById(R.id.frameLayoutLoading).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // ロード中の場合画面を消す
                rootView.findViewById(R.id.frameLayoutLoading).setVisibility(View.VISIBLE);
                //アニメーションを開始
                ImageView mImageView = rootView.findViewById(R.id.imageViewLoading);
                mImageView.setVisibility(View.VISIBLE);
                AppUtils.startDrawableAnim(mImageView);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                // Android calls this String form on older versions and the request form below on
                // newer ones; both go to the same helper.
                return shouldOverrideUrlLoading(Uri.parse(urlStr));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(request.getUrl());
            }

            /**
             * URLからのリンクをオーバーライドするためのメソッド
             */
            private boolean shouldOverrideUrlLoading(Uri uri) {

                // Checked against the whole address, so a link such as file.pdf?x=1 does not match
                // and loads inside the WebView.
                if (uri.toString().endsWith(".pdf")) {
                    // PDFファイルの場合の処理
                    PdfUtils.showPdf(uri.toString(), (BaseFragmentActivity) getActivity());
                    return true;
                } else if (uri.getScheme().equals("mailto")) {
                    // メールの場合の処理
                    Intent mail = new Intent(Intent.ACTION_VIEW, uri);
                    // A device with no mail app leaves the link unopened.
                    try {
                        startActivity(mail);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returning true keeps the WebView from loading the mail link itself.
                    return true;
                } else {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
            }

        });

        // ネットから画像を読み込むための設定
        WebSettings settings = webview.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);

        // ズームなどの端末バーが出ないのでtrue
        settings.setBuiltInZoomControls(true);
        // その端末バーをデフォで非表示
        settings.setDisplayZoomControls(false);
        // Androidの縮小設定が当てにならないためtrue
        settings.setUseWideViewPort(true);

        // Requires arguments set by newInstance; without them getArguments() returns null and this
        // call throws.
        webview.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onBackPressed() {
        // History is walked back page by page; only with no page to go back to is the hosting
        // activity finished.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
