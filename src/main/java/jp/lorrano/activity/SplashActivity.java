/*
 * Shows the splash layout for DISP_MIN_MILLIS and then routes on the tutorial_read_flg preference:
 * MainActivity when it is true, TutorialActivity when it is false or unset, and then closes
 * itself.
 */
package jp.lorrano.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.PreferenceUtils;

/**
 * Splash画面のActivity
 *
 */
public class SplashActivity extends BaseFragmentActivity {

    public static final String TAG = "SplashActivity";

    /**
     * Delay in milliseconds before leaving the splash, so 2000 keeps it up for two seconds.
     */
    private static final int DISP_MIN_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 画面の表示 2sec後に次の画面を呼び出し
        dispSplashAndLogin();

        if (savedInstanceState == null) {
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
    }

    /**
     * Splash画面を表示
     * 一定時間後にMainActivityまたはTutorialActivityを呼び出す
     */
    private void dispSplashAndLogin() {
        // Posted to the main looper so the navigation runs on the UI thread after the delay.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    // Skips navigation if this screen is already finishing, for example after back
                    // was pressed during the wait.
                    if (!isFinishing()) {

                        if (PreferenceUtils.get(getApplicationContext(), "tutorial_read_flg", false)) {
                            startActivity(MainActivity.newInstance(this, true, null, null));
                        } else {
                            startActivity(TutorialActivity.newInstance(this));
                        }

                        // Closing the splash keeps it out of the back stack of the next screen.
                        finish();
                    }
                },
                DISP_MIN_MILLIS
        );
    }
}
