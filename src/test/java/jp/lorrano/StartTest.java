/*
 * Robolectric tests of where the splash screen leads and of fixed resource IDs. Each start test
 * builds SplashActivity, advances the main looper by two seconds of simulated time and reads the
 * next activity it started. AppTestCase resets App state before each test, so each test starts
 * with no saved tutorial flag unless it saves one.
 */
package jp.lorrano;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import jp.lorrano.activity.MainActivity;
import jp.lorrano.activity.SplashActivity;
import jp.lorrano.activity.TutorialActivity;
import jp.lorrano.common.App;
import jp.lorrano.util.PreferenceUtils;

import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    private Intent nextAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the splash screen has started nothing after two simulated seconds,
        // getNextStartedActivity returns null and the assertions fail with a NullPointerException.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheTutorial() {
        assertEquals(TutorialActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void readTutorialGoesOnToMain() {
        // Saving the flag under this key is expected to make the splash screen skip the tutorial
        // and go on to the main screen.
        PreferenceUtils.save(App.getContext(), "tutorial_read_flg", true);
        assertEquals(MainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    @Test
    public void resourceIdsKeepTheirValues() {
        // Pins generated R values to literals; adding, removing or renaming resources can shift
        // them and fail this test even when the app still works.
        assertEquals(0x7f0c001f, R.layout.activity_main);
        assertEquals(0x7f090088, R.id.buttonConfirm);
        assertEquals(0x7f11006e, R.string.app_name);
        assertEquals(0x7f140045, R.xml.spinner_bg);
        assertEquals(0x7f0d0000, R.menu.menu_login);
    }
}
