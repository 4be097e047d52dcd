/*
 * Checks the coupon list under MainActivity against the stub server: a member using a coupon, the
 * category headers and rule dialog, a visitor being sent to login, and the screen listing coupons
 * in use. openCoupons marks the point tutorial read, opens home, taps the coupon button and waits
 * for the list. coupon finds a row by its title rather than by its position. Frames are paused
 * before each test so that the in-use animation only advances with the clock.
 */
package jp.lorrano.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.activity.AvailableCouponActivity;
import jp.lorrano.activity.LoginActivity;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.App;
import jp.lorrano.net.api.CouponUseApi;
import jp.lorrano.util.CustomAnimationDrawable;
import jp.lorrano.util.PreferenceUtils;

public class CouponTest extends AppTestCase {

    /**
     * Frames come as the clock moves on, so that the endless animation of a coupon in use does
     * not keep the main thread busy for ever.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private MainActivity openCoupons() throws Exception {
        // Without this flag, home starts the point tutorial for a logged-in member, and the tap
        // below would not reach the coupon list.
        PreferenceUtils.save(App.getContext(), "point_tutorial_read_flg", true);
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, null, null));
        waitFor(() -> shown(main.findViewById(R.id.scrollView)));
        // Tapping button53 brings up recyclerViewCoupon, and the wait then looks for it.
        main.findViewById(R.id.button53).performClick();
        waitFor(() -> main.findViewById(R.id.recyclerViewCoupon) != null);
        return main;
    }

    private static View coupon(MainActivity main, String title) {
        // Rows are found by their title text, so a reordered list does not break the tests.
        return row((ViewGroup) main.findViewById(R.id.recyclerViewCoupon), R.id.textViewTitle, title);
    }

    @Test
    public void memberUsesACouponOnceAndASecondUseIsRefused() throws Exception {
        logIn("hanako@example.com", "password1");
        MainActivity main = openCoupons();
        coupon(main, "ドリンクバー半額").findViewById(R.id.buttonCouponUse).performClick();
        // Pressing OK on the dialog that states how long a used coupon stays shown confirms the
        // use.
        assertEquals("使用後は10分間表示されます。", pressOk());
        // Once the use is accepted, the row shows its in-use button in place of the use button.
        waitFor(() -> shown(coupon(main, "ドリンクバー半額").findViewById(R.id.buttonCouponInUse)));
        // the stamp plays its acquiring animation once the row is on screen
        assertTrue(((ImageView) coupon(main, "ドリンクバー半額").findViewById(R.id.imageViewStampOuter)).getDrawable() instanceof CustomAnimationDrawable);
        // Coupon 11 is the coupon that theCouponsInUseAreShownByWhenToShow marks in use for this
        // same row, so a second use through the API returns E06400 instead of acceptance.
        assertEquals("E06400", new CouponUseApi(0, 11).execute().getResult());
    }

    @Test
    public void couponsAreListedByCategoryWithTheirRules() throws Exception {
        MainActivity main = openCoupons();
        // This row call is made only for its lookup: finding the drink category header is the
        // check.
        row((ViewGroup) main.findViewById(R.id.recyclerViewCoupon), R.id.categoryNameS, "ドリンク");
        coupon(main, "ドリンクバー半額").findViewById(R.id.buttonRule).performClick();
        assertEquals("お一人様1回限り", dialogText(dialog(main, "AboutCouponDialog"), R.id.bodyText));
        // The rule dialog's window must carry FLAG_FULLSCREEN.
        assertTrue((dialog(main, "AboutCouponDialog").getDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        dialog(main, "AboutCouponDialog").getDialog().findViewById(R.id.buttonClose).performClick();
        // the category menu scrolls the list to its header
        main.findViewById(R.id.menuCategory4).performClick();
        // After the menu tap, the dessert header must be present among the list's rows.
        row((ViewGroup) main.findViewById(R.id.recyclerViewCoupon), R.id.categoryNameS, "デザート");
    }

    @Test
    public void aVisitorIsSentToLoginToUseACoupon() throws Exception {
        MainActivity main = openCoupons();
        coupon(main, "ドリンクバー半額").findViewById(R.id.buttonCouponNoLogin).performClick();
        LoginActivity login = next(main);
        // The login intent must carry CouponFragment.TAG under transition_fragment_tag.
        assertEquals(CouponFragment.TAG, login.getIntent().getStringExtra("transition_fragment_tag"));
    }

    @Test
    public void theCouponsInUseAreShownByWhenToShow() throws Exception {
        logIn("hanako@example.com", "password1");
        // The coupon is used through the API before the list opens, so its row must come up
        // already in use.
        assertTrue(new CouponUseApi(0, 11).execute().isAccepted());
        MainActivity main = openCoupons();
        waitFor(() -> shown(coupon(main, "ドリンクバー半額").findViewById(R.id.buttonCouponInUse)));
        main.findViewById(R.id.buttonShow).performClick();
        AvailableCouponActivity available = next(main);
        // shown when ordering: the coupon in use
        waitFor(() -> ((ViewGroup) available.findViewById(R.id.recyclerView)).getChildCount() == 1);
        // With the payment option chosen the list is empty, and the attention text says that no
        // coupon can be used at payment.
        available.findViewById(R.id.radioButtonPay).performClick();
        waitFor(() -> ((ViewGroup) available.findViewById(R.id.recyclerView)).getChildCount() == 0);
        assertEquals("お会計時に使えるクーポンはありません。", text(available, R.id.textViewAttention));
    }
}
