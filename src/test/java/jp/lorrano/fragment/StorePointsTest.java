/*
 * Drives MainActivity from its home screen into the member-code and point-app screens, and checks
 * what they show and what they save. Each test first calls openHome. It calls logIn, stores
 * point_tutorial_read_flg as true before the activity is launched, and waits until the scroll view
 * is shown. The tests then click views by id, find dialogs by their fragment tags and read the
 * saved preferences.
 */
package jp.lorrano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.App;
import jp.lorrano.util.PreferenceUtils;

public class StorePointsTest extends AppTestCase {

    private MainActivity openHome() throws Exception {
        logIn("hanako@example.com", "password1");
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, null, null));
        waitFor(() -> shown(main.findViewById(R.id.scrollView)));
        return main;
    }

    @Test
    public void memberCodeIsShownWithItsBarcodeAndOffersAPointApp() throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.pointButton).performClick();
        // The member-code view exists only once the click has been handled, so the checks below
        // wait for it rather than reading the layout at once.
        waitFor(() -> main.findViewById(R.id.textViewMyCode) != null);
        assertEquals("1234 5678 9012 3456", text(main, R.id.textViewMyCode));
        assertNotNull(((ImageView) main.findViewById(R.id.imageViewBarcode)).getDrawable());

        // no point app chosen yet: choosing one that is not installed offers to install it
        main.findViewById(R.id.pointAppButton).performClick();
        dialog(main, "PointSelectDialog").getDialog().findViewById(R.id.buttonVpoint).performClick();
        assertEquals("Vポイントアプリをインストールしてください",
                dialogText(dialog(main, "PointAppInstallDialog"), R.id.textViewTitle));
    }

    @Test
    public void thePointAppSettingIsSaved() throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.button55).performClick();
        waitFor(() -> main.findViewById(R.id.listview_pref) != null);
        tap(main, "ポイントアプリ設定");
        waitFor(() -> main.findViewById(R.id.vpointButton) != null);
        main.findViewById(R.id.vpointButton).performClick();
        main.findViewById(R.id.updatePointAppSettingButton).performClick();
        // The choice is kept under the preference key point_app. The default "" passed to get
        // makes this assertion fail when nothing was saved.
        assertEquals("VPOINT", PreferenceUtils.get(App.getContext(), "point_app", ""));
    }
}
