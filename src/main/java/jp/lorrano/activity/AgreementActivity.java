/*
 * Shows the agreement fragment and handles its two outcomes. agreed() returns RESULT_OK to the
 * caller and finishes. disagree() and the back key both clear the login flag and restart
 * MainActivity as a fresh task. The fragment is added only on first creation, so after recreation
 * the FragmentManager restores it instead of stacking a second copy.
 */
package jp.lorrano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.fragment.AgreementFragment;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.LogUtils;

/**
 * 改定された規約への同意画面。同意しなければログアウトしてホームに戻る。
 */
public class AgreementActivity extends BaseFragmentActivity implements AgreementFragment.CallbackListener {

    public static final String TAG = "AgreementActivity";

    /**
     * @param closeButtonFlg ツールバーに閉じるボタン(同意しないと同じ)を出すか
     */
    public static Intent newInstance(Context context, boolean closeButtonFlg) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("close_button_flg", closeButtonFlg);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        if (getIntent().getBooleanExtra("close_button_flg", false)) {
            setCloseIconToolbar();
        } else {
            setToolbar();
        }

        // Runs only on first creation, so after a configuration change the restored fragment is
        // reused and the screen view is not counted again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container_main, AgreementFragment.newInstance(), AgreementFragment.TAG)
                    .commit();
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as refusing, so the user cannot leave this screen still logged in without
        // agreeing.
        disagree();
    }

    /**
     * 同意しない会員はログインしたまま使えないので、ログアウトしてホームに戻る
     */
    @Override
    public void disagree() {
        App.setLogin(false);
        Intent intent = MainActivity.newInstance(this, false, null, null);
        // NEW_TASK with CLEAR_TASK removes this screen and everything under it, so back from home
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * サーバーが同意を受け付けたので、呼び出し元に戻る
     */
    @Override
    public void agreed() {
        setResult(RESULT_OK);
        finish();
    }
}
