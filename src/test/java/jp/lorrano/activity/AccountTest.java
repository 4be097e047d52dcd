/*
 * Drives the account flows end to end against a stub server: a sign-up that starts on the
 * pre-registration screen and finishes through the link read back from the stub's mail, and a
 * password reset that starts on the reminder screen and finishes the same way. Both tests reach
 * their second screen through openLink, which resolves the mailed link through the manifest's
 * intent filters, so a changed filter or link format fails here. The reset test ends by logging in
 * through the API directly, so it proves that the new password reached the server and not only
 * that the screen reported success.
 */
package jp.lorrano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.fragment.RegisterConfirmFragment;
import jp.lorrano.model.request.LoginRequest;
import jp.lorrano.net.api.LoginApi;
import stubserver.StubServer;

public class AccountTest extends AppTestCase {

    /** Opens a mailed link as the system does, through the manifest's intent filters. */
    private static <A extends android.app.Activity> A openLink(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity returns null when no activity accepts the link, so a link the app does
        // not handle fails with a NullPointerException on the next line, before any launch.
        ResolveInfo target = App.getContext().getPackageManager().resolveActivity(intent, 0);
        // The class the filters chose is set explicitly, while the data URI from the link stays on
        // the intent for that activity to read.
        intent.setClassName(App.getContext(), target.activityInfo.name);
        // The cast to A is unchecked, so a caller that names the wrong activity type gets a
        // ClassCastException at its own assignment.
        return launch(intent);
    }

    @Test
    public void registersFromTheSignUpLinkThroughTheConfirmScreen() throws Exception {
        PreRegistrationActivity preRegistration = launch(new Intent(App.getContext(), PreRegistrationActivity.class));
        type(preRegistration, R.id.editTextMail, "new.member@example.com");
        preRegistration.findViewById(R.id.buttonUserSignup).performClick();
        next(preRegistration);

        // The address asserted below was typed on the previous screen and is not typed again, so
        // it has to reach the register screen by way of the mailed link or the server.
        RegisterActivity register = openLink(StubServer.lastMailedLink());
        waitFor(() -> shown(register.findViewById(R.id.scrollView)));
        assertEquals("new.member@example.com", text(register, R.id.textViewMail));
        type(register, R.id.editTextPw, "secret123");
        type(register, R.id.editTextNameKana, "サトウジロウ");
        type(register, R.id.editTextPhoneNumber, "0311112222");
        ((Spinner) register.findViewById(R.id.spinnerSex)).setSelection(1);
        select(register, R.id.spinnerYear, "1992");
        select(register, R.id.spinnerMonth, "7");
        ((RadioButton) register.findViewById(R.id.radioButtonDontHaveBscCard)).setChecked(true);
        type(register, R.id.editTextZipcode1st, "100");
        type(register, R.id.editTextZipcode2nd, "0005");
        // the postal-code lookup fills the prefecture and the address
        waitFor(() -> text(register, R.id.editTextAddress).equals("千代田区丸の内"));
        // Position 13 is an index into the prefecture spinner's list, chosen by the postal-code
        // lookup, so reordering that list changes the expected value.
        assertEquals(13, ((Spinner) register.findViewById(R.id.spinnerPrefectures)).getSelectedItemPosition());
        register.findViewById(R.id.checkBoxAgree).performClick();
        register.findViewById(R.id.button_confirm).performClick();

        waitFor(() -> register.getSupportFragmentManager().findFragmentById(R.id.container_main) instanceof RegisterConfirmFragment);
        // The fragment can be attached before its view exists, so the register button is awaited
        // separately.
        waitFor(() -> register.findViewById(R.id.button_regist) != null);
        // The confirm screen shows the label for spinner selection 1, which was set on the form
        // above.
        assertEquals("男性", text(register, R.id.textViewSex));
        register.findViewById(R.id.button_regist).performClick();
        // pressOk's return value is the text of the dialog it closes, which here is the completion
        // message.
        assertEquals("会員登録が完了しました。", pressOk());
        next(register);
        assertTrue(App.isLogin());
    }

    @Test
    public void resetsThePasswordFromTheReminderLink() throws Exception {
        ReminderActivity reminder = launch(new Intent(App.getContext(), ReminderActivity.class));
        type(reminder, R.id.editTextMail, "nobody@example.com");
        reminder.findViewById(R.id.radioButtonBirth).performClick();
        select(reminder, R.id.spinnerYear, "1990");
        select(reminder, R.id.spinnerMonth, "5");
        reminder.findViewById(R.id.buttonSend).performClick();
        // An unknown address is refused twice: a general dialog first, then the mail field's own
        // error text.
        assertEquals("入力内容に誤りがあります。", pressOk());
        assertEquals("登録されていないメールアドレスです。", text(reminder, R.id.textViewMailError));

        // Only the address changes, and the birth option and date chosen above stay selected for
        // the second send.
        type(reminder, R.id.editTextMail, "hanako@example.com");
        reminder.findViewById(R.id.buttonSend).performClick();
        assertEquals("パスワード再設定用のメールを送信しました。", pressOk());

        PwResetActivity reset = openLink(StubServer.lastMailedLink());
        waitFor(() -> shown(reset.findViewById(R.id.scrollView)));
        type(reset, R.id.editTextPw, "newpassword");
        reset.findViewById(R.id.buttonSend).performClick();
        assertEquals("パスワードを再設定しました。", pressOk());
        next(reset);

        LoginRequest login = new LoginRequest();
        login.setEmail("hanako@example.com");
        login.setPassword("newpassword");
        // isAccepted being true for the new password shows that the stub server stored the reset.
        assertTrue(new LoginApi(0, login).execute().isAccepted());
    }
}
