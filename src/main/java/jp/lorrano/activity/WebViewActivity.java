/*
 * Shows the URL from the "url" extra in a WebViewFragment under a close-icon toolbar. newInstance
 * builds the launching intent. On first creation onCreate adds the fragment and registers it as
 * the CallbackListener, so the fragment handles back presses while it is set.
 */
package jp.lorrano.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import jp.lorrano.R;
import jp.lorrano.fragment.WebViewFragment;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.LogUtils;

public class WebViewActivity extends BaseFragmentActivity {

    public static final String TAG = "WebViewActivity";
    /**
     * Set only in onCreate when the fragment is first added, and not restored afterwards; after
     * recreation it stays null and back uses the default handling.
     */
    private CallbackListener callbackListener;

    public static Intent newInstance(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // ツールバーをセット
        setWebViewToolbar();

        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("url");
            WebViewFragment fragment = WebViewFragment.newInstance(url);
            setCallbackListener(fragment);
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutWebView, fragment).commit();
            // The screen is reported by its URL, and only on first creation.
            AppGAUtils.sendScreenNameFromUrl(getApplicationContext(), url);
        }
    }

    /**
     * ツールバーをレイアウトに設定する
     * 閉じるアイコンとタイトルを追加
     */
    private void setWebViewToolbar() {
        setCloseIconToolbar();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.back_to_lorrano);
        toolbar.setTitleTextColor(Color.BLACK);

    }


    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onBackPressed() {
        // When set, the fragment alone handles back and this activity does not close on its own.
        if (callbackListener != null) {
            callbackListener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Implemented by the hosted fragment so it can take over the back press from this activity.
     */
    public interface CallbackListener {
        /**
         * 戻るボタン処理
         */
        void onBackPressed();
    }
}
