/*
 * Checks the home screen against the stub server: the banners and the saved menu link, the
 * emergency notice followed by a member's points and benefits, and what home shows when the stored
 * status differs from the server's. The member tests store values under PreferenceName keys, call
 * AppLifecycleObserver.onResume by hand, and then open home. When the stored points are higher
 * than the server's, the reset alert follows the notice. When only the stored stage differs, the
 * stage label changes after the notice is closed.
 */
package jp.lorrano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.App;
import jp.lorrano.common.AppLifecycleObserver;
import jp.lorrano.model.result.UserStatusData;
import jp.lorrano.net.api.UserStatusApi;
import jp.lorrano.util.PreferenceName;
import jp.lorrano.util.PreferenceUtils;

public class HomeTest extends AppTestCase {

    private MainActivity openHome() throws Exception {
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, null, null));
        waitFor(() -> shown(main.findViewById(R.id.scrollView)));
        return main;
    }

    @Test
    public void homeShowsTheServersBannersAndSavesItsLinks() throws Exception {
        MainActivity main = openHome();
        // three banners from the server, then the app's own
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.linearLayoutBanner)).getChildCount());
        // The menu link from the server is saved on App while home loads.
        assertEquals("https://shop-app.example/pages/menu", App.getMenuUrl());
        // A visitor is not shown the point button.
        assertFalse(shown(main.findViewById(R.id.pointButton)));

        // the third banner links to a notice
        ((LinearLayout) main.findViewById(R.id.linearLayoutBanner)).getChildAt(2).findViewById(R.id.imageButtonBanner).performClick();
        // The notice detail opens inside the same activity, so textViewBody is looked up on main.
        waitFor(() -> main.findViewById(R.id.textViewBody) != null);
        assertEquals("冬の新メニューが登場しました。", text(main, R.id.textViewBody));
    }

    @Test
    public void memberSeesTheEmergencyNoticeThenTheirPoints() throws Exception {
        logIn("hanako@example.com", "password1");
        // Marking the point tutorial read keeps home from starting it over these checks.
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        // The observer's onResume is called by hand before home opens, as in each member test
        // here.
        new AppLifecycleObserver().onResume();
        MainActivity main = openHome();

        DialogFragment notice = dialog(main, "TopicEmergencyDialog");
        assertEquals("年末年始の営業時間", dialogText(notice, R.id.textViewTitle));
        notice.getDialog().findViewById(R.id.buttonClose).performClick();

        // A GET_BENEFIT dialog can appear among HomeFragment's child fragments while the points
        // load, so each pass of the wait closes it if its close button shows and keeps waiting
        // until the point text reads 1,070.
        waitFor(() -> {
            DialogFragment benefit = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG)
                    .getChildFragmentManager().findFragmentByTag("GET_BENEFIT");
            if (benefit != null && benefit.getDialog() != null && shown(benefit.getDialog().findViewById(R.id.buttonClose))) {
                benefit.getDialog().findViewById(R.id.buttonClose).performClick();
            }
            // The balance is shown with a grouping comma, so 1070 points reads 1,070.
            return text(main, R.id.point).equals("1,070");
        });
        assertTrue(shown(main.findViewById(R.id.pointButton)));
        // the benefit check found the benefits that these points earned
        waitFor(() -> shown(main.findViewById(R.id.newBenefitIndicator)));
    }

    @Test
    public void memberIsToldWhenTheirPointsWereReset() throws Exception {
        logIn("hanako@example.com", "password1");
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        // the points last seen were more than the server now has
        PreferenceUtils.save(PreferenceName.LAST_FETCHED_POINT, 5000);
        new AppLifecycleObserver().onResume();
        MainActivity main = openHome();
        DialogFragment notice = dialog(main, "TopicEmergencyDialog");
        // POINT_RESET becomes true after the server's points are compared with the stored 5000,
        // and the reset alert is read only after the notice is closed.
        waitFor(() -> PreferenceUtils.getBoolean(PreferenceName.POINT_RESET));
        notice.getDialog().findViewById(R.id.buttonClose).performClick();
        assertEquals("ポイントがリセットされました。", dialogText(dialog(main, "LimitAlertDialog"), R.id.bodyText));
    }

    @Test
    public void aNewStageIsShownWhenThePointsStayTheSame() throws Exception {
        logIn("hanako@example.com", "password1");
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        // everything last seen matches the server but the stage, which was still Regular
        UserStatusData status = new UserStatusApi(0).execute().getData();
        PreferenceUtils.save(PreferenceName.LAST_FETCHED_POINT, status.getPointNow().intValue());
        PreferenceUtils.save(PreferenceName.POINT_LIMIT, status.getPointEnd());
        PreferenceUtils.save(PreferenceName.PASSPORT_TYPE, status.getPassportType());
        PreferenceUtils.save(PreferenceName.PASSPORT_LIMIT, status.getStageEnd());
        // The stage stored here is what the label shows first, and the server's stage replaces it
        // only after the notice is closed.
        PreferenceUtils.save(PreferenceName.STAGE_NOW, "01");
        new AppLifecycleObserver().onResume();
        MainActivity main = openHome();
        assertEquals("レギュラー", text(main, R.id.stageNameText));
        dialog(main, "TopicEmergencyDialog").getDialog().findViewById(R.id.buttonClose).performClick();
        waitFor(() -> text(main, R.id.stageNameText).equals("ブロンズ"));
    }
}
