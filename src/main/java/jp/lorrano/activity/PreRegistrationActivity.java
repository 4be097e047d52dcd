/*
 * Collects a mail address for sign-up and sends it through a loader-backed API task. The sign-up
 * button restarts the loader under the Signup API code with the typed address; onCreateLoader
 * shows the progress dialog and starts the task. onLoadFinished hides the dialog, drops the
 * loader, then either opens the completion screen and closes this one or shows the HTTP error and
 * the field errors. The field errors survive recreation through the saved state bundle.
 */
package jp.lorrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.common.Const;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.task.PreRegisterApiTask;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.LogUtils;

public class PreRegistrationActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks {

    public static final String TAG = PreRegistrationActivity.class.getSimpleName() ;

    /**
     * Used both as the loader id and as the tag that onLoadFinished compares against
     * response.getTag().
     */
    private static final int API_ID = Const.API.Signup.getCode();

    static int getApiId() {
        return API_ID;
    }

    /**
     * Field errors from the last rejected response, keyed by field name, of which only the email
     * key is shown. The field is null before any response.
     */
    private HashMap<String, String> errors;

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // This may restore null when no rejection has happened; showValidationErrors then puts the
        // mail field back to its normal look.
        errors = (HashMap<String, String>)savedInstanceState.getSerializable("errors");
        showValidationErrors(errors);
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putSerializable("errors", errors);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations close this screen, including after a successful sign-up,
        // without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_registration);

        /** Toolbar設定 **/
        setBackArrowToolbar();

        findViewById(R.id.buttonUserSignup).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                EditText editTextMail = findViewById(R.id.editTextMail);
                Bundle data = new Bundle();
                data.putString("mail_address", editTextMail.getText().toString());
                // restartLoader replaces any earlier sign-up loader, so each tap sends a new
                // request with the text typed at that moment.
                LoaderManager.getInstance(PreRegistrationActivity.this).restartLoader(getApiId(), data, PreRegistrationActivity.this);
            }
        });

        findViewById(R.id.buttonFaq).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                openInBrowser(App.getFaqUrl());
            }
        });


        // Skipped on recreation so a rotation sends no second screen event.
        if(savedInstanceState == null){
            /** GA送信 **/
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        LogUtils.d(TAG + "[onCreateLoader]:");

        // Any other id gets no loader.
        if(id == API_ID){
            showProgressDialog();
            String mail = args.getString("mail_address");
            PreRegisterApiTask apiTask = new PreRegisterApiTask(id, mail);
            apiTask.forceLoad();
            return apiTask;
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Bridges the raw LoaderCallbacks signature to the typed overload; every result is treated
        // as a BaseResponse.
        onLoadFinished(loader, (BaseResponse)result);
    }

    public void onLoadFinished(Loader loader, BaseResponse response) {
        LogUtils.d(TAG + "[onLoadFinished]:" + response);

        // 共通処理
        dismissProgressDialog();

        if(response != null){
            // Destroys the loader named by the response tag, so the next tap starts from a new
            // loader.
            LoaderManager.getInstance(this).destroyLoader(response.getTag());

            // 個別の処理
            if(response.getTag() == API_ID){
                if(response.isAccepted()){
                    Intent intent = new Intent(this, PreRegistrationCompleteActivity.class);
                    startActivity(intent);

                    finish();
                }
                else{
                    // On rejection the error dialog and the field errors both show, and the errors
                    // are kept so a recreation can show them again.
                    showHttpErrorDialog(response);
                    errors = response.getErrors();
                    showValidationErrors(errors);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        LogUtils.d(TAG + "[onLoaderReset]:");
    }

    private void showValidationErrors(HashMap<String, String> errors){
        /** エラーが存在するときは、エラー内容をTextViewで表示する **/
        if(errors != null && errors.containsKey("email")){
            TextView textViewMailError = findViewById(R.id.textViewMailError);
            textViewMailError.setText(errors.get("email"));
            textViewMailError.setVisibility(View.VISIBLE);
            findViewById(R.id.editTextMail).setBackgroundResource(R.xml.edittext_error_bg);
        }
        else{
            findViewById(R.id.editTextMail).setBackgroundResource(R.xml.edittext_bg);
            findViewById(R.id.textViewMailError).setVisibility(View.GONE);
        }
    }
}
