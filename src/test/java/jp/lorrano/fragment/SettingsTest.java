/*
 * Walks the settings list under MainActivity: logout, withdrawal, point history, notices and the
 * back stack across recreation, editing member details with a favourite shop, the about and
 * licence pages, and the rows that leave the app. openSettings marks the point tutorial read,
 * opens home, taps button55 and waits for listview_pref. list waits for a view by id and returns
 * it, because the lists arrive only after the screen changes. Rows are reached by their label
 * rather than by their position. Several tests end by checking App.isLogin or by reading data back
 * from the stub server through an API call.
 */
package jp.lorrano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.activity.WebViewActivity;
import jp.lorrano.common.App;
import jp.lorrano.net.api.UserInfoViewApi;
import jp.lorrano.util.PreferenceUtils;

public class SettingsTest extends AppTestCase {

    private MainActivity openSettings() throws Exception {
        // Without this flag, a logged-in member's home starts the point tutorial instead of
        // leaving the settings button reachable.
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, null, null));
        waitFor(() -> shown(main.findViewById(R.id.scrollView)));
        // Tapping button55 brings up listview_pref, which the wait looks for.
        main.findViewById(R.id.button55).performClick();
        waitFor(() -> main.findViewById(R.id.listview_pref) != null);
        return main;
    }

    private static ViewGroup list(MainActivity main, int id) {
        waitFor(() -> main.findViewById(id) != null);
        // findViewById's generic return lets this one lookup serve both a ViewGroup and a ListView
        // target.
        return main.findViewById(id);
    }

    @Test
    public void memberLogsOut() throws Exception {
        logIn("hanako@example.com", "password1");
        MainActivity main = openSettings();
        // a logout that fails for want of a network can be tried again
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the failing try.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network set, the app's connectivity check finds no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(main, "ログアウト");
        // The first OK confirms the logout, and the dialog after it is the no-network error, whose
        // text starts with error_msg_no_network.
        pressOk();
        assertTrue(pressOk().startsWith(App.getContext().getString(R.string.error_msg_no_network)));
        // Restoring the saved network lets the same row be tapped again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(main, "ログアウト");
        pressOk();
        assertEquals("ログアウトしました。", pressOk());
        next(main);
        // After the logout, App.isLogin is false.
        assertFalse(App.isLogin());
    }

    @Test
    public void memberWithdrawsAfterGivingTheOtherReason() throws Exception {
        logIn("hanako@example.com", "password1");
        MainActivity main = openSettings();
        tap(main, "退会");
        waitFor(() -> main.findViewById(R.id.checkBoxQuest99) != null);
        main.findViewById(R.id.checkBoxQuest99).performClick();
        // Checking the other-reason box enables the free text field.
        assertTrue(main.findViewById(R.id.editTextContent).isEnabled());
        main.findViewById(R.id.buttonConfirm).performClick();
        // This OK answers the confirmation dialog before the refusal appears.
        pressOk();
        // "other" with no text is refused, and the field says why
        waitFor(() -> shown(main.findViewById(R.id.textViewContentError)));
        assertEquals("理由を入力してください。", text(main, R.id.textViewContentError));
        // Another dialog comes with the refusal and is closed before the reason is typed.
        pressOk();

        type(main, R.id.editTextContent, "引っ越しのため");
        main.findViewById(R.id.buttonConfirm).performClick();
        pressOk();
        // With a reason typed, the dialog after confirming reports the withdrawal.
        assertEquals("退会しました。", pressOk());
        next(main);
        assertFalse(App.isLogin());
    }

    @Test
    public void memberReadsTheirPointHistory() throws Exception {
        logIn("hanako@example.com", "password1");
        MainActivity main = openSettings();
        tap(main, "ポイント履歴");
        // list waits for the history list, which loads only after the tap.
        ViewGroup history = list(main, R.id.listview_user_point);
        // newest first, with the running total
        assertEquals("1070", ((android.widget.TextView) row(history, R.id.textview_update_reason, "ボーナス")
                .findViewById(R.id.textview_total)).getText().toString().replaceAll("[^0-9]", ""));
        // payments are in yen whatever the device's language
        assertEquals("￥4,500", ((android.widget.TextView) row(history, R.id.textview_update_reason, "ご来店")
                .findViewById(R.id.textview_price)).getText().toString());
        // coming back from the member's code shows the same single list with its one spacer
        shadowOf(main).clickMenuItem(R.id.itemMyCode);
        // The history list must leave the screen first, or the checks after going back could pass
        // on the old list.
        waitFor(() -> main.findViewById(R.id.listview_user_point) == null);
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.listview_user_point) != null);
        ViewGroup container = main.findViewById(R.id.container_content);
        assertEquals(1, container.getChildCount());
        // Each time the list is shown, a footer spacer is counted; a second spacer added on return
        // would make this 2.
        assertEquals(1, ((ListView) main.findViewById(R.id.listview_user_point)).getFooterViewsCount());
    }

    @Test
    public void memberWithNoPointsIsToldSoAndReturnsToSettings() throws Exception {
        logIn("taro@example.com", "password2");
        MainActivity main = openSettings();
        tap(main, "ポイント履歴");
        // A member without history gets this dialog instead of the list, and the wait below checks
        // that settings come back.
        assertEquals("ポイント履歴はありません。", pressOk());
        waitFor(() -> main.findViewById(R.id.listview_pref) != null && main.findViewById(R.id.listview_user_point) == null);
    }

    @Test
    public void noticesOpenTheirDetail() throws Exception {
        MainActivity main = openSettings();
        tap(main, "お知らせ");
        ListView topics = (ListView) list(main, R.id.listview);
        View first = row(topics, R.id.textViewTitle, "冬の新メニューのお知らせ");
        // performItemClick is given the row's own position, as a tap on the list would give it.
        topics.performItemClick(first, topics.getPositionForView(first), 0);
        waitFor(() -> main.findViewById(R.id.textViewBody) != null);
        assertEquals("冬の新メニューが登場しました。", text(main, R.id.textViewBody));
    }

    @Test
    public void aNoticeLinkOpensItsDetailAndBackLeadsToSettings() throws Exception {
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        // The tag and the value 31 passed to newInstance start home directly on a notice detail.
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, TopicDetailFragment.TAG, 31));
        waitFor(() -> main.findViewById(R.id.textViewBody) != null);
        assertEquals("冬の新メニューが登場しました。", text(main, R.id.textViewBody));
        // Back from a detail opened this way lands on the notice list, not on home.
        main.onBackPressed();
        waitFor(() -> main.findViewById(R.id.listview) != null && main.findViewById(R.id.textViewBody) == null);
        // the list stays the list when the screen is recreated
        MainActivity again = recreate();
        waitFor(() -> again.findViewById(R.id.listview) != null);
        // Idling the main looper runs the work the recreation queued before the test checks that
        // textViewBody is absent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, again.findViewById(R.id.textViewBody));
        again.onBackPressed();
        // Back from the recreated notice list reaches settings.
        waitFor(() -> again.findViewById(R.id.listview_pref) != null && again.findViewById(R.id.listview) == null);
        // and so do the settings
        MainActivity settings = recreate();
        waitFor(() -> settings.findViewById(R.id.listview_pref) != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tag of the fragment in container_main must equal SettingFragment's TAG, which is
        // read through Companion because it is a Kotlin companion property.
        assertEquals(SettingFragment.Companion.getTAG(), settings.getSupportFragmentManager().findFragmentById(R.id.container_main).getTag());
    }

    @Test
    public void memberEditsTheirDetailsAndPicksAFavouriteShop() throws Exception {
        logIn("hanako@example.com", "password1");
        MainActivity main = openSettings();
        tap(main, "会員情報の変更");
        // Both the address field and a shown scroll view are awaited before the values the form
        // holds are read.
        waitFor(() -> main.findViewById(R.id.editTextAddress) != null && shown(main.findViewById(R.id.scrollView)));
        assertEquals("hanako@example.com", text(main, R.id.editTextMail));
        assertEquals("ロラーノ 丸の内店", text(main, R.id.buttonFavoriteShop1));

        main.findViewById(R.id.buttonFavoriteShop2).performClick();
        // The shop list lives in the SelectShopDialog's own window, so it is found through
        // getDialog.
        ListView shops = dialog(main, "SelectShopDialog").getDialog().findViewById(R.id.listview);
        View yokohama = row(shops, R.id.textviewShopName, "ロラーノ 横浜店");
        shops.performItemClick(yokohama, shops.getPositionForView(yokohama), 0);
        waitFor(() -> text(main, R.id.buttonFavoriteShop2).equals("ロラーノ 横浜店"));

        // no newsletter choice and a short phone number are both refused
        RadioGroup newsletter = main.findViewById(R.id.radioGroupMailMagazine);
        // Clearing the newsletter group leaves no choice, which is one of the two errors this step
        // wants.
        newsletter.clearCheck();
        // Six digits are refused by the phone check, while the ten digits typed below pass it.
        type(main, R.id.editTextPhoneNumber, "031234");
        main.findViewById(R.id.button_pre_regist).performClick();
        // pressOk closes the dialog the refused form raises, and the field errors are read after
        // it.
        pressOk();
        assertTrue(shown(main.findViewById(R.id.textViewMailmagazineError)) && shown(main.findViewById(R.id.textViewPhoneNumberError)));
        // the corrected number's error goes, the one still missing stays
        type(main, R.id.editTextPhoneNumber, "0312345678");
        main.findViewById(R.id.button_pre_regist).performClick();
        pressOk();
        assertTrue(shown(main.findViewById(R.id.textViewMailmagazineError)));
        assertFalse(shown(main.findViewById(R.id.textViewPhoneNumberError)));
        // Choosing buttonHope clears the remaining error before the final send.
        newsletter.check(R.id.buttonHope);

        type(main, R.id.editTextAddress, "千代田区丸の内2-2");
        main.findViewById(R.id.button_pre_regist).performClick();
        waitFor(() -> main.findViewById(R.id.button_regist) != null);
        // textViewFavoriteShop2 is looked up by name through getIdentifier, and the confirm step
        // must show the shop picked in the dialog.
        assertEquals("ロラーノ 横浜店", text(main, App.getContext().getResources().getIdentifier("textViewFavoriteShop2", "id", App.getContext().getPackageName())));
        main.findViewById(R.id.button_regist).performClick();
        assertEquals("会員情報を変更しました。", pressOk());
        // The address is read back through UserInfoViewApi, so the check covers the server and not
        // only the screen.
        assertEquals("千代田区丸の内2-2", new UserInfoViewApi(0).execute().getData().getAddress());
    }

    @Test
    public void aboutTabsAndLicencesShowTheirContent() throws Exception {
        MainActivity main = openSettings();
        tap(main, "ロラーノについて");
        waitFor(() -> main.findViewById(R.id.buttonBscCard) != null);
        main.findViewById(R.id.buttonBscCard).performClick();
        // textView01 marks the page opened from buttonBscCard as loaded, and back then returns to
        // the list for the next row.
        waitFor(() -> main.findViewById(R.id.textView01) != null);
        main.onBackPressed();
        tap(main, "ライセンス");
        View okhttp = row(list(main, R.id.listview_license), R.id.license_label, "okhttp");
        // The licence row labelled okhttp must include the Apache License text.
        assertTrue(((android.widget.TextView) okhttp.findViewById(R.id.license_text)).getText().toString().contains("Apache License"));
    }

    @Test
    public void settingsLinksShareReviewAndOpenPagesInTheApp() throws Exception {
        MainActivity main = openSettings();
        tap(main, "アプリをシェアする");
        Intent share = shadowOf(main).getNextStartedActivity();
        // The share intent is wrapped in the started intent's EXTRA_INTENT, as a chooser wraps it;
        // this typed getParcelableExtra overload needs API 33 or later.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).contains("https://shop-app.example/pages/share"));
        tap(main, "アプリを評価する");
        assertEquals("https://shop-app.example/pages/store", shadowOf(main).getNextStartedActivity().getData().toString());

        tap(main, "通知設定");
        // The notification row opens the system's app details settings rather than a page inside
        // the app.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        ListView rows = main.findViewById(R.id.listview_pref);
        // notifications are allowed, and the row's switch says so
        View notification = rows.getAdapter().getView(position(rows, "通知設定"), null, rows);
        // getCreatedFromResId names the drawable the image was made from, and switch_on shows that
        // notifications are allowed.
        assertEquals(R.drawable.switch_on, shadowOf(((android.widget.ImageView) notification.findViewById(R.id.listview_image)).getDrawable()).getCreatedFromResId());
        View version = rows.getAdapter().getView(position(rows, "バージョン"), null, rows);
        assertEquals("3.3.0", text(version, R.id.listview_version_text));

        tap(main, "よくあるご質問");
        // The FAQ row asks before opening, and OK leads to a WebViewActivity whose url extra is
        // the FAQ page.
        pressOk();
        WebViewActivity page = next(main);
        assertEquals("https://shop-app.example/pages/faq", page.getIntent().getStringExtra("url"));
        // a mail link on a device with no mail app stays on the page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        android.webkit.WebView web = page.findViewById(R.id.webView);
        // shouldOverrideUrlLoading must still return true for the mailto link, so the page stays
        // loaded even though no activity takes the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@example.com"));
    }
}
