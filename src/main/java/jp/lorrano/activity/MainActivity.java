/*
 * Hosts the app's main screen: one container of swappable content fragments above a footer menu,
 * with a header whose title, toolbar style and elevation follow the shown fragment's tag. On first
 * creation, the launching intent's extras pick the first content fragment. Later navigation goes
 * through replaceMainContent, which reuses the existing home, coupon or settings instance, pushes
 * a back-stack entry and reports the screen to GA. Each resume runs checkNewBenefit, which for a
 * logged-in user may start the benefit-check loader and may open the point tutorial. The loader's
 * result updates saved preferences and either notifies the home fragment or shows a notice dialog
 * whose button returns to home.
 */
package jp.lorrano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.content.Loader;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.fragment.AboutFragment;
import jp.lorrano.fragment.BenefitCouponFragment;
import jp.lorrano.fragment.CouponFragment;
import jp.lorrano.fragment.CouponHistoryFragment;
import jp.lorrano.fragment.FooterMenuFragment;
import jp.lorrano.fragment.HomeFragment;
import jp.lorrano.fragment.LicenseFragment;
import jp.lorrano.fragment.PointAppSettingFragment;
import jp.lorrano.fragment.SettingFragment;
import jp.lorrano.fragment.StorePointsFragment;
import jp.lorrano.fragment.TopicDetailFragment;
import jp.lorrano.fragment.TopicFragment;
import jp.lorrano.fragment.UserInfoEditConfirmFragment;
import jp.lorrano.fragment.UserInfoEditFragment;
import jp.lorrano.fragment.UserPointFragment;
import jp.lorrano.fragment.WithdrawFragment;
import jp.lorrano.model.response.BenefitCheckResponse;
import jp.lorrano.model.result.BenefitCheckData;
import jp.lorrano.net.task.BenefitCheckApiTask;
import jp.lorrano.tasks.ApiTaskLoader;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.CocosDate;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.PreferenceName;
import jp.lorrano.util.PreferenceUtils;

public class MainActivity extends BaseFragmentActivity implements MainContentsControlListenerInterface, NoticeDialog.CallbackListener
{
    /**
     * Used as the log prefix and as the name of every back-stack entry pushed by
     * replaceMainContent.
     */
    public final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Read by dispatchTouchEvent; while false, touches are consumed before any view sees them.
     */
    private boolean touchEnabled = true;

    /**
     * One loader wrapper per activity instance; checkNewBenefit restarts it on each resume that
     * qualifies.
     */
    private final BenefitCheckTaskLoader benefitCheckTaskLoader = new BenefitCheckTaskLoader();

    /**
     * Builds the launch intent that commitFirstFragment reads on first creation. transitionDataId
     * is read back with getIntExtra and a default of 0, so an id that is not given arrives as 0.
     */
    public static Intent newInstance(Context context, boolean fromSplashFlg, String transitionFragmentTag, Integer transitionDataId)
    {
        Intent intent = new Intent(context, MainActivity.class);
        /** スプラッシュからの遷移か否かのタグ **/
        intent.putExtra("fromSplashFlg", fromSplashFlg);
        /** 指定したタグの画面に遷移させる **/
        intent.putExtra("transition_fragment_tag", transitionFragmentTag);
        /* 遷移させたい画面で利用したいID(例:投稿詳細に遷移させたい場合は投稿ID) */
        intent.putExtra("transition_data_id", transitionDataId);
        return intent;
    }

    /**
     * 起動時に表示するFragmentを指定して設定する
     */
    private void commitFirstFragment()
    {
        // 外部から指定した画面をIntentから取得
        Intent intent = getIntent();
        String transitionFragmentTag = intent.getStringExtra("transition_fragment_tag");
        int transitionDataId = intent.getIntExtra("transition_data_id", 0); // 特殊ケースのみIDが必要
        // Read only by the home branch below; defaults to false when the extra is absent.
        boolean fromSplashFlg = intent.getBooleanExtra("fromSplashFlg", false);

        // GA送信用に選択されたタグを保持
        String gaScreenName = HomeFragment.TAG;

        // MainContainerに配置するFragmentのインスタンス
        Fragment mainFragment;

        // Only the coupon and topic-detail tags pick a special first screen; a null or any other
        // tag falls back to home. A topic-detail request opens settings with the id, under the
        // settings tag, while the GA name stays the topic-detail tag.
        if (transitionFragmentTag != null && transitionFragmentTag.equals(CouponFragment.TAG)) {
            // クーポン画面への遷移
            mainFragment = CouponFragment.newInstance(transitionDataId);
            gaScreenName = transitionFragmentTag;
        } else if (transitionFragmentTag != null && transitionFragmentTag.equals(TopicDetailFragment.TAG)) {
            // お知らせ詳細を指定された場合は設定画面を表示
            mainFragment = SettingFragment.Companion.newInstance(transitionDataId);
            gaScreenName = transitionFragmentTag;
        } else {
            mainFragment = HomeFragment.newInstance(fromSplashFlg);
            gaScreenName = HomeFragment.TAG;
        }

        /**
         * メインコンテナとフッターメニュー用コンテナにそれぞれFragment追加
         */
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container_main, mainFragment, mainFragment instanceof SettingFragment ? SettingFragment.Companion.getTAG() : gaScreenName)
                .add(R.id.container_footer, FooterMenuFragment.newInstance())
                .commit();

        // The extras are removed once used, so any later read of this intent sees no transition
        // request.
        getIntent().removeExtra("fromSplashFlg");
        getIntent().removeExtra("transition_fragment_tag");
        getIntent().removeExtra("transition_data_id");

        // Sent only from first creation, because onCreate skips this method on recreation, so a
        // rotation sends no second screen event.
        AppGAUtils.sendScreenNameFromTag(App.getContext(), gaScreenName);
    }

    /**
     * Maps a content fragment tag to its header title string resource, or returns null when there
     * is none. For example, StorePointsFragment's tag is not listed, so resettingHeaderAndFooter
     * shows an empty title for it. Both topic tags share one title, as do the two user-info-edit
     * tags. The tag must be non-null because equals is called on it.
     */
    private Integer titleResourceIdFor(String fragmentTag) {
        if (fragmentTag.equals(HomeFragment.TAG)) {
            return R.string.footer_menu_home;
        } else if (fragmentTag.equals(CouponFragment.TAG)) {
            return R.string.coupon_title;
        } else if (fragmentTag.equals(BenefitCouponFragment.getTAG())) {
            return R.string.benefit_coupon_title;
        } else if (fragmentTag.equals(TopicFragment.TAG) || fragmentTag.equals(TopicDetailFragment.TAG)) {
            return R.string.information_title;
        } else if (fragmentTag.equals(SettingFragment.Companion.getTAG())) {
            return R.string.footer_menu_settings;
        } else if (fragmentTag.equals(UserPointFragment.Companion.getTAG())) {
            return R.string.user_point_title;
        } else if (fragmentTag.equals(CouponHistoryFragment.Companion.getTAG())) {
            return R.string.coupon_history_title;
        } else if (fragmentTag.equals(WithdrawFragment.TAG)) {
            return R.string.withdraw_title;
        } else if (fragmentTag.equals(AboutFragment.TAG)) {
            return R.string.about_title;
        } else if (fragmentTag.equals(UserInfoEditFragment.TAG) || fragmentTag.equals(UserInfoEditConfirmFragment.TAG)) {
            return R.string.userinfo_edit_title;
        } else if (fragmentTag.equals(LicenseFragment.Companion.getTAG())) {
            return R.string.license_title;
        } else if (fragmentTag.equals(PointAppSettingFragment.getTAG())) {
            return R.string.point_app_setting_title;
        } else {
            return null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning true without calling super marks the event as handled, so while touchEnabled
        // is false no view receives touches.
        return touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public void onBackPressed()
    {
        // Requires a fragment in container_main, which commitFirstFragment adds on first creation.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Back finishes the activity only when the back stack is not empty and the main screen is
        // home, coupon or settings. Every other case gets the default back handling.
        String fragmentTag = fragmentManager.findFragmentById(R.id.container_main).getTag();
        if(
            fragmentManager.getBackStackEntryCount() != 0
            && fragmentTag != null && ( // fragmentTagがnullでないという前提で、
                        /** 指定した画面でBackすると終了する **/
                        fragmentTag.equals(HomeFragment.TAG) ||
                        fragmentTag.equals(CouponFragment.TAG) ||
                        fragmentTag.equals(SettingFragment.Companion.getTAG())
                )
            ){
            // Finishing here leaves the activity instead of popping back to an earlier content
            // screen.
            finish();
        }
        else{
            // Pops the latest entry pushed by replaceMainContent; with an empty back stack the
            // default handling finishes the activity, so back on the very first screen also
            // leaves.
            super.onBackPressed();
        }
    }

    @Override
    public void onClickNoticeDialogButton(int button)
    {
        // The button index is ignored, so any notice dialog this activity listens to leads to
        // home. replaceMainContent may swap this fresh fragment for the existing home instance,
        // giving it the new arguments.
        Fragment fragment = HomeFragment.newInstance(false);
        replaceMainContent(HomeFragment.TAG, fragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG +"[onCreate]:");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The plain toolbar is set before the first fragment exists; resettingHeaderAndFooter
        // later switches between this style and the back-arrow style.
        setToolbar();

        // On recreation the fragment manager restores both containers itself, so adding them again
        // would stack a second copy.
        if(savedInstanceState == null){
            /** 初回生成時にのみ、Mainにセットする初期のFragmentを生成 **/
            commitFirstFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The my-code item opens the store points screen and tells it where it came from. Either
        // coupon screen passes the coupon tag, settings passes the settings tag, and any other
        // screen, such as home, passes an empty string.
        if (id == R.id.itemMyCode) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
            String fromTag = "";
            if (currentFragment instanceof CouponFragment || currentFragment instanceof BenefitCouponFragment) {
                fromTag = CouponFragment.TAG;
            } else if (currentFragment instanceof SettingFragment) {
                fromTag = SettingFragment.Companion.getTAG();
            }
            StorePointsFragment payFragment = StorePointsFragment.newInstance(fromTag);
            replaceMainContent(StorePointsFragment.getTAG(), payFragment);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from another activity checks for
        // benefits and the tutorial again.
        checkNewBenefit();
    }

    @Override
    public void replaceMainContent(String tag, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Same precondition as onBackPressed: container_main must already hold a fragment.
        String currentTag = fragmentManager.findFragmentById(R.id.container_main).getTag();
        // Asking for the screen already shown skips the transaction and only refreshes the header
        // and footer. When the back stack is not empty and the current tag is null, neither
        // happens.
        if (fragmentManager.getBackStackEntryCount() == 0 || (currentTag != null && !currentTag.equals(tag))) { // 現在のFragmentタグと指定タグが違う場合のみ
            // Fragmentのインスタンスが既にあるパターン
            Fragment instance = fragmentManager.findFragmentByTag(tag);
            // Only home, coupon and settings are reused when a fragment with that tag still
            // exists; the existing instance keeps its state, and the new fragment contributes only
            // its arguments. Any other tag commits the freshly built fragment.
            if (instance != null && (
                tag.equals(HomeFragment.TAG) ||
                tag.equals(CouponFragment.TAG) ||
                tag.equals(SettingFragment.Companion.getTAG())
            )) {
                // 指定されたFragmentのインスタンスを、各画面の初期表示データを加えて更新する
                instance.setArguments(fragment.getArguments());
                fragment = instance;
            }

            // Each replace is pushed as its own entry, so back undoes them one at a time.
            fragmentManager.beginTransaction()
                    .replace(R.id.container_main, fragment, tag)
                    .addToBackStack(TAG)
                    .commit();
            // GA is reported only when a transaction is actually committed.
            AppGAUtils.sendScreenNameFromTag(App.getContext(), tag);
        }
        // Worked case: with an empty back stack and home shown, requesting the home tag both
        // replaces, through the first condition, and refreshes here. With one entry and coupon
        // shown, requesting coupon skips the replace and only refreshes.
        if (currentTag != null && currentTag.equals(tag)) {
            resettingHeaderAndFooter(tag);
        }
    }

    @Override
    public void resettingHeaderAndFooter(String tag)
    {
        // Returns early when the layout has no header title view, which leaves the footer, toolbar
        // and elevation untouched as well.
        TextView headerTitle = findViewById(R.id.textViewHeaderTitle);
        if(headerTitle == null){
            return;
        }

        String footerMenuTag = tag;

        // フッタの制御（アクティブ制御など）
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // A content fragment can name a different footer tab through its footer_menu_tag argument;
        // the header title and toolbar still follow tag.
        if (f != null && f.getArguments() != null && f.getArguments().containsKey("footer_menu_tag")) {
            // 中身を持っているなら、それを表示すべきフッタのタグとする
            footerMenuTag = f.getArguments().getString("footer_menu_tag");
        }

        // ヘッダーの制御
        Integer titleResId = titleResourceIdFor(tag);
        if (titleResId != null) {
            headerTitle.setText(getString(titleResId));
        } else {
            // A tag without a title resource clears the header rather than keeping the previous
            // screen's title.
            headerTitle.setText("");
        }

        FooterMenuFragment footerMenu = (FooterMenuFragment)getSupportFragmentManager().findFragmentById(R.id.container_footer);
        if (footerMenu != null) {
            footerMenu.controlToggle(footerMenuTag);
        }

        // The four top-level tags get the plain toolbar; every other tag gets a back arrow.
        if(
                tag.equals(HomeFragment.TAG)
                || tag.equals(CouponFragment.TAG)
                || tag.equals(SettingFragment.Companion.getTAG())
                || tag.equals(BenefitCouponFragment.getTAG())
        ){
            setToolbar();
        }
        else{
            setBackArrowToolbar();
        }

        if(tag.equals(CouponFragment.TAG)){
            // Only the coupon screen drops the header shadow; every other tag restores the
            // elevation from the dimension resource.
            findViewById(R.id.header).setElevation(0);
        }
        else{
            findViewById(R.id.header).setElevation(getResources().getDimension(R.dimen.headerElevationSize));
        }
    }

    /**
     * Runs two independent checks, each only for a logged-in user. The benefit check runs while
     * the saved acquired flag is false. The point tutorial is opened on every resume until its
     * read flag is true.
     */
    private void checkNewBenefit() {
        if (App.isLogin() && !PreferenceUtils.get(this, "acquired_new_benefit", false)) {
            // 特典チェックタスク起動
            benefitCheckTaskLoader.restart();
        }

        if (App.isLogin() && !PreferenceUtils.get(getApplicationContext(), "point_tutorial_read_flg", false)) {
            startActivity(PointTutorialActivity.newInstance(this));
        }
    }

    /**
     * Loader callbacks for the benefit check, registered with ApiTaskLoader under loader id 0 for
     * this activity.
     */
    private class BenefitCheckTaskLoader extends ApiTaskLoader<MainActivity, BenefitCheckResponse> {

        public BenefitCheckTaskLoader() {
            super(0, MainActivity.this);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The request carries the last saved point count and the last check time; a reset in
            // onLoadFinished deletes the saved point count.
            int lastFetchedPoint = PreferenceUtils.getInt(PreferenceName.LAST_FETCHED_POINT);
            String lastBenefitCheckedDate = PreferenceUtils.getString(PreferenceName.LAST_BENEFIT_CHECKED_DATE);
            BenefitCheckApiTask task = new BenefitCheckApiTask(0, lastBenefitCheckedDate, lastFetchedPoint);
            task.forceLoad();
            return task;
        }

        @Override
        public void onLoadFinished(Loader loader, BenefitCheckResponse response) {
            // 実行したタイミングに応じて保存
            PreferenceUtils.save(PreferenceName.LAST_BENEFIT_CHECKED_DATE, new CocosDate().format("yyyy-MM-dd HH:mm:ss"));

            // The check time above is saved even when the response carries no data; only a
            // response with data changes the benefit and reset flags. The response itself must be
            // non-null.
            BenefitCheckData data = response.getData();
            if (data != null) {
                boolean benefit = data.getBenefit();
                // 使うかどうかは別としてレスポンス結果は保持しておく
                PreferenceUtils.save(PreferenceName.ACQUIRED_NEW_BENEFIT, benefit);
                PreferenceUtils.save(PreferenceName.POINT_RESET, data.getReset());

                // マイページ再構築判定
                if (data.getReset()) {
                    // A reset clears the cached point, passport, limit and stage values together.
                    PreferenceUtils.delete(PreferenceName.LAST_FETCHED_POINT);
                    PreferenceUtils.delete(PreferenceName.PASSPORT_TYPE);
                    PreferenceUtils.delete(PreferenceName.PASSPORT_LIMIT);
                    PreferenceUtils.delete(PreferenceName.POINT_LIMIT);
                    PreferenceUtils.delete(PreferenceName.STAGE_NOW);
                }

                // ホーム画面通知処理
                Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_main);
                // On home the fragment handles both a true and a false result. Elsewhere a dialog
                // appears only when benefit is true; it cannot be cancelled, and its button calls
                // onClickNoticeDialogButton, which returns to home.
                if (f instanceof HomeFragment) {
                    ((HomeFragment)f).onNewBenefitFound(benefit);
                } else if (benefit) {
                    // 特典取得モーダル
                    BaseDialog dialog = NoticeDialog.getInstance(0, getString(R.string.got_a_new_benefit));
                    dialog.setCallback(MainActivity.this);
                    showUnCancelDialog(dialog);
                }
            }
        }
    }
}
