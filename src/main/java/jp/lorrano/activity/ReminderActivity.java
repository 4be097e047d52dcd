/*
 * Collects a password reminder request and sends it through a PwReminderApiTask loader. The
 * request holds an email plus either birth year/month or postal code, chosen by radio button.
 * reminder() builds a PwReminderRequest and restarts loader id 1, which onCreateLoader turns into
 * the task. The Object overload of onLoadFinished forwards to the BaseResponse overload, which
 * dispatches on the response tag. On success a type 2 notice closes the screen once its button is
 * pressed. On failure the field errors are kept in errors, painted by showValidationErrors, and
 * saved so they reappear after recreation.
 */
package jp.lorrano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.model.request.PwReminderRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.PwReminderResponse;
import jp.lorrano.net.task.PwReminderApiTask;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.AppUtils;

/**
 * パスワードリマインダーのActivity
 */
public class ReminderActivity extends BaseFragmentActivity implements
        LoaderManager.LoaderCallbacks, NoticeDialog.CallbackListener {

    public static final String TAG = "ReminderActivity";

    /**
     * Field-keyed messages from the last failed response, read under the keys email, remind, birth
     * and zip. Null until a failure arrives; carried across recreation through onSaveInstanceState
     * and onRestoreInstanceState.
     */
    private HashMap<String, String> errors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        setBackArrowToolbar();
        setEvent();
        setContent();

        // The screen view is reported only on first creation, not again after recreation.
        if (savedInstanceState == null) {
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
    }

    /**
     * リマインダーAPIの結果を表示する
     *
     * @param response
     */
    private void onReminderLoadFinished(PwReminderResponse response) {

        if (response.isAccepted()) {
            // 送信成功の場合

            BaseDialog dialog = NoticeDialog.getInstance(2,
                    response.getMessage());
            // Routes the dialog's button to onClickNoticeDialogButton with type 2, which finishes
            // this activity; the dialog is shown uncancellable so that button is the way out.
            dialog.setCallback(this);
            showUnCancelDialog(dialog);
        } else {
            // 送信失敗の場合

            // エラーの表示
            showHttpErrorDialog(response);

            // Stored before display so onSaveInstanceState can carry the same errors across
            // recreation.
            errors = response.getErrors();
            // Each field is either marked or reset, so errors from an earlier attempt are cleared;
            // a null map resets every field.
            showValidationErrors(errors);
        }
    }

    @Override
    public void onClickNoticeDialogButton(int type) {
        // Only type 2, the success notice, is handled; any other type leaves the screen open.
        switch (type) {
            case 2:
                finish();
                break;
        }
    }

    /**
     * リマインダー処理
     */
    private void reminder() {

        // The keyboard is closed before the progress dialog, which is dismissed in onLoadFinished
        // once a non-null response arrives.
        AndroidUtils.closeSoftKeyboard(this);

        showProgressDialog();

        String email = ((EditText) findViewById(R.id.editTextMail)).getText().toString();

        String zipFirst = ((EditText) findViewById(R.id.editTextZipcode1st)).getText().toString();
        String zipSecond = ((EditText) findViewById(R.id.editTextZipcode2nd)).getText().toString();

        Spinner spinnerYear = findViewById(R.id.spinnerYear);
        Integer year = null;
        // Position 0 counts as no selection and leaves year null; otherwise the item text is
        // parsed, so an entry "1985" gives 1985. Month below follows the same rule.
        if (spinnerYear.getSelectedItemPosition() != 0) {
            year = Integer.parseInt(spinnerYear.getSelectedItem().toString());
        }

        Spinner spinnerMonth = findViewById(R.id.spinnerMonth);
        Integer month = null;
        if (spinnerMonth.getSelectedItemPosition() != 0) {
            month = Integer.parseInt(spinnerMonth.getSelectedItem().toString());
        }

        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        String remind = "";
        // A checked id of -1 (nothing chosen) leaves remind as an empty string; otherwise the
        // checked button's tag, such as "birth", becomes the remind value.
        if (radioGroup.getCheckedRadioButtonId() > 0) {
            View radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
            remind = (String) radioButton.getTag();
        }

        PwReminderRequest reminderRequest = new PwReminderRequest();
        reminderRequest.setEmail(email);
        reminderRequest.setRemind(remind);
        // Birth and zip values are both sent whatever mode is chosen; remind tells which one
        // applies.
        reminderRequest.getBirth().setYear(year);
        reminderRequest.getBirth().setMonth(month);
        reminderRequest.setZip1(zipFirst);
        reminderRequest.setZip2(zipSecond);

        // The request travels as a Serializable in the loader args and is read back under the same
        // key in onCreateLoader.
        Bundle args = new Bundle();
        args.putSerializable("reminder_entity", reminderRequest);

        // restartLoader discards any previous loader with id 1, so each tap sends a new request
        // instead of redelivering an old result.
        LoaderManager.getInstance(this).restartLoader(1, args, this);
    }

    /**
     * イベントの設定
     */
    private void setEvent() {

        // 生年月日・郵便番号の切り替え
        ((RadioGroup) findViewById(R.id.radioGroup))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = findViewById(checkedId);
                        // The button tag drives the switch: "birth" shows the birth-date area, any
                        // other tag shows the postal code area.
                        String tag = (String) radioButton.getTag();
                        changeVisibilityInputArea(tag);
                    }
                });

        // 送信
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reminder();
            }
        });

        // FAQ
        findViewById(R.id.buttonFaq).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openInBrowser(App.getFaqUrl());
            }
        });

    }

    /**
     * 表示の初期化
     */
    private void setContent() {
        Spinner spinner = findViewById(R.id.spinnerYear);
        // Fills the year spinner at startup; reminder() treats its first position as no selection.
        AppUtils.setBirthYearSpinner(this, spinner);
    }

    /**
     * 生年月日入力エリアと郵便番号入力エリアの表示・非表示を切り替える
     *
     * @param tag
     */
    private void changeVisibilityInputArea(String tag) {

        TextView textViewBirthLabel = findViewById(R.id.textViewBirthLabel);
        TextView textViewBirthError = findViewById(R.id.textViewBirthError);
        LinearLayout linearLayoutBirth = findViewById(R.id.linearLayoutBirth);

        TextView textViewZipLabel = findViewById(R.id.textViewZipLabel);
        TextView textViewZipError = findViewById(R.id.textViewZipError);
        LinearLayout linearLayoutZip = findViewById(R.id.linearLayoutZip);

        if (tag.equals("birth")) {
            textViewBirthLabel.setVisibility(View.VISIBLE);
            linearLayoutBirth.setVisibility(View.VISIBLE);

            textViewZipLabel.setVisibility(View.GONE);
            textViewZipError.setVisibility(View.GONE);
            linearLayoutZip.setVisibility(View.GONE);

            // The hidden section's error text is kept, so it can be shown again here.
            // showValidationErrors sets the text to null when there is no error, and that makes
            // the length check false.
            if (textViewBirthError.getText().length() != 0) {
                textViewBirthError.setVisibility(View.VISIBLE);
            }
        } else {
            textViewBirthLabel.setVisibility(View.GONE);
            // Only hidden, not cleared, so switching back to birth restores a pending error.
            textViewBirthError.setVisibility(View.GONE);
            linearLayoutBirth.setVisibility(View.GONE);

            textViewZipLabel.setVisibility(View.VISIBLE);
            linearLayoutZip.setVisibility(View.VISIBLE);

            if (textViewZipError.getText().length() != 0) {
                textViewZipError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * バリデーションエラーの場合に、エラーを表示する
     */
    private void showValidationErrors(
            HashMap<String, String> errors) {

        // The accent colour marks both radio buttons on a remind error, and the text colour
        // restores them.
        int colorAccent01 = getResources().getColor(R.color.accent01);
        int colorText = getResources().getColor(R.color.text);

        if (errors != null && errors.containsKey("email")) {
            TextView textViewError = findViewById(R.id.textViewMailError);
            textViewError.setText(errors.get("email"));
            textViewError.setVisibility(View.VISIBLE);

            findViewById(R.id.editTextMail).setBackgroundResource(R.xml.edittext_error_bg);
        } else {
            findViewById(R.id.editTextMail).setBackgroundResource(R.xml.edittext_bg);
            findViewById(R.id.textViewMailError).setVisibility(View.GONE);
        }

        if (errors != null && errors.containsKey("remind")) {
            TextView textViewError = findViewById(R.id.textViewRadioError);
            textViewError.setText(errors.get("remind"));
            textViewError.setVisibility(View.VISIBLE);

            ((RadioButton) findViewById(R.id.radioButtonBirth)).setTextColor(colorAccent01);
            ((RadioButton) findViewById(R.id.radioButtonZip)).setTextColor(colorAccent01);
        } else {
            ((RadioButton) findViewById(R.id.radioButtonBirth)).setTextColor(colorText);
            ((RadioButton) findViewById(R.id.radioButtonZip)).setTextColor(colorText);
            findViewById(R.id.textViewRadioError).setVisibility(View.GONE);
        }

        if (errors != null && errors.containsKey("birth")) {
            findViewById(R.id.spinnerYear).setBackgroundResource(R.xml.spinner_error_bg);
            findViewById(R.id.spinnerMonth).setBackgroundResource(R.xml.spinner_error_bg);

            TextView textViewError = findViewById(R.id.textViewBirthError);
            textViewError.setText(errors.get("birth"));
            textViewError.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.spinnerYear).setBackgroundResource(R.xml.spinner_bg);
            findViewById(R.id.spinnerMonth).setBackgroundResource(R.xml.spinner_bg);

            TextView textViewError = findViewById(R.id.textViewBirthError);
            // Clearing the text, not just hiding it, keeps changeVisibilityInputArea from showing
            // a stale error when the user switches sections.
            textViewError.setText(null);
            textViewError.setVisibility(View.GONE);
        }

        if (errors != null && errors.containsKey("zip")) {
            findViewById(R.id.editTextZipcode1st).setBackgroundResource(R.xml.edittext_error_bg);
            findViewById(R.id.editTextZipcode2nd).setBackgroundResource(R.xml.edittext_error_bg);

            TextView textViewError = findViewById(R.id.textViewZipError);
            textViewError.setText(errors.get("zip"));
            textViewError.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.editTextZipcode1st).setBackgroundResource(R.xml.edittext_bg);
            findViewById(R.id.editTextZipcode2nd).setBackgroundResource(R.xml.edittext_bg);

            TextView textViewError = findViewById(R.id.textViewZipError);
            textViewError.setText(null);
            textViewError.setVisibility(View.GONE);
        }

        // Runs after the background swaps above, since setting a background resource can replace a
        // view's padding.
        AppUtils.reSetSpinnerPadding(getApplicationContext(), findViewById(R.id.spinnerYear));
        AppUtils.reSetSpinnerPadding(getApplicationContext(), findViewById(R.id.spinnerMonth));
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int type, Bundle args) {

        // Unknown loader ids return null; only id 1, started by reminder(), builds a task.
        Loader loader = null;
        switch (type) {
            case 1:

                PwReminderRequest reminderRequest = (PwReminderRequest) args.getSerializable("reminder_entity");
                // The 1 passed here comes back as the response tag that onLoadFinished switches
                // on.
                loader = new PwReminderApiTask(1, reminderRequest);
                // forceLoad starts the request as soon as the loader is created.
                loader.forceLoad();

                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
       // The cast selects the BaseResponse overload below; without it this call would resolve to
       // itself and recurse.
       onLoadFinished(loader, (BaseResponse) data);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {

    }


    @Override
    public void finish() {
        super.finish();
        // アニメーションなしで終了する
        overridePendingTransition(0, 0);
    }

    /**
     * ロードが完了したときにTagによって呼び出す処理
     *
     * @param loader
     * @param data
     */
    public void onLoadFinished(Loader loader, BaseResponse data) {

        // A null result returns early, before the progress dialog is dismissed.
        if (null == data) {
            return;
        }

        dismissProgressDialog();

        switch (data.getTag()) {
            case 1:
                onReminderLoadFinished((PwReminderResponse) data);
                break;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so the views exist when the saved errors are painted; a null map
        // resets every field.
        errors = (HashMap<String, String>) savedInstanceState.getSerializable("errors");
        showValidationErrors(errors);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null map is saved when no failure has happened yet, and restores to the same clean
        // display.
        outState.putSerializable("errors", errors);
        super.onSaveInstanceState(outState);
    }
}
