/*
 * Checks the login screen against the stub server for three accounts: a wrong password, a right
 * one, and an account whose login leads to a terms agreement screen. logInOnScreen launches the
 * screen, fills both fields, taps login and returns without waiting, so each test does its own
 * waiting on what follows.
 */
package jp.lorrano.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.common.App;

import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    private LoginActivity logInOnScreen(String email, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.newInstance(App.getContext(), true, null, null));
        type(login, R.id.editTextMail, email);
        type(login, R.id.editTextPw, password);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = logInOnScreen("hanako@example.com", "wrong-password");
        waitFor(() -> shown(login.findViewById(R.id.textViewPwError)));
        assertEquals("メールアドレスまたはパスワードが違います。", text(login, R.id.textViewPwError));
        // A refused login must also leave App.isLogin false, not only show the error.
        assertFalse(App.isLogin());
    }

    @Test
    public void rightPasswordReachesHomeLoggedIn() throws Exception {
        MainActivity main = next(logInOnScreen("hanako@example.com", "password1"));
        assertTrue(App.isLogin());
        // The member code saved by the login must match the value the stub server holds for this
        // account.
        assertEquals("1234567890123456", App.getMyCode());
        waitFor(() -> shown(main.findViewById(R.id.scrollView)));
        assertTrue(shown(main.findViewById(R.id.pointButton)));
    }

    @Test
    public void memberAgreesToNewTermsAfterLogin() throws Exception {
        LoginActivity login = logInOnScreen("taro@example.com", "password2");
        // The agreement screen is started over a logged-in home.
        AgreementActivity agreement = next(login);
        // The login screen's next started activity must name MainActivity, which shows that home
        // was started as well as the agreement screen.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        agreement.findViewById(R.id.buttonRight).performClick();
        waitFor(agreement::isFinishing);
        assertTrue(App.isLogin());
    }
}
