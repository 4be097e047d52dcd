/*
 * Collects an email and a password and sends them through a LoginApiSetTask loader keyed by the
 * Login API code. When the server accepts them, MainActivity restarts as a new task and receives
 * the destination extras that were given to newInstance. If the response carries an agreement
 * check, AgreementActivity is opened above that new MainActivity. On rejection it shows the HTTP
 * error dialog and the per-field errors from the response. Those errors are kept in errors and
 * saved with the instance state, so the field highlights survive recreation.
 */
package jp.lorrano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.common.Const;
import jp.lorrano.model.request.DeviceInfoRequest;
import jp.lorrano.model.request.LoginRequest;
import jp.lorrano.model.response.set.LoginApiSetResponse;
import jp.lorrano.net.task.LoginApiSetTask;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;

/**
 * ログイン画面。ログインできたら、指定された画面をMainActivityで開く。規約が未同意なら同意画面を重ねる。
 */
public class LoginActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks<LoginApiSetResponse> {

    public static final String TAG = "LoginActivity";

    /**
     * Serves as the loader ID; restartLoader and destroyLoader must be given the same value.
     */
    private static final int API_ID = Const.API.Login.getCode();

    /**
     * Maps each field key to its message from the last rejected login, and is null when there are
     * none; only the keys email and password are read.
     */
    private HashMap<String, String> errors;

    /**
     * MainActivity.newInstanceと同じ引数で、ログイン後のMainActivityに渡す
     */
    public static Intent newInstance(Context context, boolean fromSplashFlg, String transitionFragmentTag, Integer transitionDataId) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromSplashFlg", fromSplashFlg);
        intent.putExtra("transition_fragment_tag", transitionFragmentTag);
        intent.putExtra("transition_data_id", transitionDataId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setCloseIconToolbar();
        AppUtils.notPasswordHintAnim((TextInputLayout) findViewById(R.id.passwordLayout));

        findViewById(R.id.buttonLogin).setOnClickListener(view -> {
            AndroidUtils.closeSoftKeyboard(this);
            // restartLoader instead of initLoader makes each tap build a new request, so
            // onCreateLoader reads the fields' current values.
            LoaderManager.getInstance(this).restartLoader(API_ID, null, this);
        });
        findViewById(R.id.buttonReminder).setOnClickListener(view -> startActivity(new Intent(this, ReminderActivity.class)));
        findViewById(R.id.buttonUserSignup).setOnClickListener(view -> startActivity(new Intent(this, PreRegistrationActivity.class)));
        findViewById(R.id.buttonFaq).setOnClickListener(view -> openInBrowser(App.getFaqUrl()));

        if (savedInstanceState == null) {
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        } else {
            // Restores the errors saved in onSaveInstanceState and applies them again to the
            // freshly inflated views.
            errors = (HashMap<String, String>) savedInstanceState.getSerializable("errors");
            showValidationErrors();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("errors", errors);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<LoginApiSetResponse> onCreateLoader(int id, Bundle args) {
        // The progress dialog opens when the loader is created and is closed in onLoadFinished.
        showProgressDialog();
        LoginRequest request = new LoginRequest();
        request.setEmail(((EditText) findViewById(R.id.editTextMail)).getText().toString());
        request.setPassword(((EditText) findViewById(R.id.editTextPw)).getText().toString());
        LoginApiSetTask task = new LoginApiSetTask(id, request, new DeviceInfoRequest());
        // forceLoad starts the request right away instead of waiting for the loader to start on
        // its own.
        task.forceLoad();
        return task;
    }

    @Override
    public void onLoadFinished(Loader<LoginApiSetResponse> loader, LoginApiSetResponse response) {
        dismissProgressDialog();
        // Destroying the loader after each result keeps the LoaderManager from delivering the same
        // response again, for example after rotation, which would repeat the navigation or the
        // error dialog.
        LoaderManager.getInstance(this).destroyLoader(API_ID);
        // A null response stops here with no dialog, and the field errors already shown stay
        // unchanged.
        if (response == null) {
            return;
        }

        if (response.isAccepted()) {
            // transition_data_id was stored as a possibly null Integer through the Serializable
            // overload, so it is read back as Serializable and cast.
            Intent main = MainActivity.newInstance(this,
                    getIntent().getBooleanExtra("fromSplashFlg", false),
                    getIntent().getStringExtra("transition_fragment_tag"),
                    (Integer) getIntent().getSerializableExtra("transition_data_id"));
            // Clearing the task means back from home cannot return to the login screen.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // startActivities places AgreementActivity on top of the new MainActivity. Agreeing
            // finishes it and reveals home; refusing restarts MainActivity logged out.
            if (response.getAgreementCheck() != null) {
                // 規約が未同意: 同意画面を閉じるとログイン後のホームに戻る
                startActivities(new Intent[]{main, AgreementActivity.newInstance(this, true)});
            } else {
                startActivity(main);
            }
        } else {
            showHttpErrorDialog(response);
            // Field errors come from the nested login response. Without one, errors becomes null
            // and every field is reset to normal.
            errors = response.getLogin() != null ? response.getLogin().getErrors() : null;
            showValidationErrors();
        }
    }

    @Override
    public void onLoaderReset(Loader<LoginApiSetResponse> loader) {
        LogUtils.d(TAG + "[onLoaderReset]:");
    }

    /**
     * サーバーが返した項目ごとのエラーを表示する
     */
    private void showValidationErrors() {
        showValidationError("email", R.id.editTextMail, R.id.textViewMailError);
        showValidationError("password", R.id.editTextPw, R.id.textViewPwError);
    }

    /**
     * Both branches set every part of the field, so each call also clears earlier errors. For
     * example, with errors containing only email, the email message and error background show
     * while the password ones are hidden.
     */
    private void showValidationError(String key, int editTextId, int errorViewId) {
        TextView errorView = findViewById(errorViewId);
        if (errors != null && errors.containsKey(key)) {
            errorView.setText(errors.get(key));
            errorView.setVisibility(View.VISIBLE);
            findViewById(editTextId).setBackgroundResource(R.xml.edittext_error_bg);
        } else {
            errorView.setVisibility(View.GONE);
            findViewById(editTextId).setBackgroundResource(R.xml.edittext_bg);
        }
    }
}
