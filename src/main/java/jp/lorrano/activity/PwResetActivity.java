/*
 * Lets a user set a new password from a reset link, using the last path segment of the intent's
 * data URI as the reset hash. On first creation checkHash validates that hash through loader 1
 * while the form stays hidden, and an accepted check reveals it. Sending the form runs loader 2
 * with the typed password and the same hash, read again from the intent. Success shows a notice
 * dialog with id 4 that cannot be cancelled, and its button, like back, starts MainActivity in a
 * cleared task. A rejection shows the error dialog and the password field error.
 */
package jp.lorrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.model.request.PwResetRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.PwReminderCheckResponse;
import jp.lorrano.model.response.PwResetResponse;
import jp.lorrano.net.task.PwResetApiTask;
import jp.lorrano.net.task.ReminderCheckApiTask;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.AppUtils;

public class PwResetActivity extends BaseFragmentActivity implements LoaderManager.LoaderCallbacks, NoticeDialog.CallbackListener {
    public static final String TAG = "PwResetActivity";

    /**
     * Starts empty. After a restore or a rejected reset it holds that map, which may be null;
     * setErrors handles null.
     */
    private HashMap<String, String> errors = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pw_reset);

        /** Toolbar設定 **/
        setCloseIconToolbar();

        setEvent();

        AppUtils.notPasswordHintAnim((TextInputLayout)findViewById(R.id.passwordLayout)); /* 【UI】スライドインPWテキストアニメーション処理 */

        // Only the first creation checks the hash; on recreation the form is shown directly
        // without running the check again.
        if(savedInstanceState == null){
            // ハッシュ有効性チェック
            checkHash();

            /** GA送信 **/
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
        else{
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        errors = (HashMap<String, String>)savedInstanceState.getSerializable("errors");
        setErrors(errors);
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        outState.putSerializable("errors", errors);
        super.onSaveInstanceState(outState);
    }

    /** 非同期処理 **/

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        // Id 1 is the hash check and id 2 the password reset, matching the ids used in checkHash,
        // resetPw and onLoadFinished.
        if(id == 1){
            ReminderCheckApiTask apiTask = new ReminderCheckApiTask(id, args.getString("hash"));
            apiTask.forceLoad();
            return apiTask;
        }
        else if(id == 2){
            // The hash is read from the intent's data URI rather than from args, so the intent
            // must still carry its data.
            String hash = getIntent().getData().getLastPathSegment();
            PwResetRequest request = (PwResetRequest)args.getSerializable("reset_request");
            PwResetApiTask apiTask = new PwResetApiTask(id, hash, request);
            apiTask.forceLoad();
            return apiTask;
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        onLoadFinished(loader, (BaseResponse)result);
    }

    public void onLoadFinished(Loader loader, BaseResponse response) {
        // Progress is dismissed only for a non-null response; the tag, 1 or 2, decides which
        // response type it is cast to.
        if(response != null){

            // Progress解除
            dismissProgressDialog();

            if(response.getTag() == 1){
                onLoadFinishedReminderCheck((PwReminderCheckResponse)response);
            }
            else if(response.getTag() == 2){
                onLoadFinishedReset((PwResetResponse)response);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /** 各レスポンス時の処理 **/

    private void onLoadFinishedReminderCheck(PwReminderCheckResponse response){
        if(response.isAccepted()){
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
        }
        else{
            // A rejected hash leaves the form hidden.
            showHttpErrorFinishDialog(response);
        }
    }

    private void onLoadFinishedReset(PwResetResponse response){
        if(response.isAccepted()){
            // Id 4 is the value onClickNoticeDialogButton checks before going to the main screen.
            BaseDialog dialog = NoticeDialog.getInstance(4, response.getMessage());
            dialog.setCallback(this);
            showUnCancelDialog(dialog);
        }
        else{
            showHttpErrorDialog(response);
            errors = response.getErrors();
            setErrors(errors);
        }
    }

    /** UI制御 **/

    @Override
    public void onClickNoticeDialogButton(int button) {
        // Only the success dialog's id leads anywhere; any other button does nothing here.
        if (button == 4) {
            // メイン表示へ
            Intent intent = MainActivity.newInstance(PwResetActivity.this, false, null, null);
            // NEW_TASK with CLEAR_TASK removes this activity and everything under it, so the main
            // screen starts alone in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void setErrors(HashMap<String, String> errors){

        // Only the password key is shown; a null map, or one with no password entry, restores the
        // normal background and hides the message.
        if(errors != null && errors.containsKey("password")){
            TextView textViewError = findViewById(R.id.textViewPwError);
            textViewError.setText(errors.get("password"));
            textViewError.setVisibility(View.VISIBLE);
            findViewById(R.id.editTextPw).setBackgroundResource(R.xml.edittext_error_bg);
        }
        else{
            findViewById(R.id.editTextPw).setBackgroundResource(R.xml.edittext_bg);
            findViewById(R.id.textViewPwError).setVisibility(View.GONE);
        }
    }

    /**
     * Progress is shown before loader 1 starts; onLoadFinished dismisses it when the response
     * arrives.
     */
    private void checkHash(){
        showProgressDialog();
        Bundle data = new Bundle();
        data.putString("hash", getIntent().getData().getLastPathSegment());
        LoaderManager.getInstance(this).restartLoader(1, data, this);
    }

    private void setEvent()
    {
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPw();
            }
        });
    }

    private void resetPw()
    {
        // The keyboard closes and progress shows before the request starts.
        AndroidUtils.closeSoftKeyboard(this);
        showProgressDialog();

        PwResetRequest request = new PwResetRequest();
        request.setPassword(((EditText)findViewById(R.id.editTextPw)).getText().toString());

        Bundle data = new Bundle();
        // Only the request travels in the loader args; onCreateLoader reads the hash from the
        // intent.
        data.putSerializable("reset_request", request);
        LoaderManager.getInstance(this).restartLoader(2, data, this);
    }

    @Override
    public void onBackPressed()
    {
        // Back does not call super, so it never just closes this screen; the main screen replaces
        // the whole task instead.
        Intent intent = MainActivity.newInstance(PwResetActivity.this, false, null, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's home icon does exactly what back does.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
