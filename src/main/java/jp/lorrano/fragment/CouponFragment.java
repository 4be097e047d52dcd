/*
 * Shows the coupon screen: a vertical list of coupons with category rows, a horizontal bar of
 * category buttons that scroll the list, and header buttons for available coupons and a benefit
 * switch. A coupon-set request runs through CouponsTaskLoader. setCouponData and setCoupons turn
 * its response into the row list, and setContents binds that list to the RecyclerView and applies
 * the scroll target. Using a coupon goes through onClickUseCoupon, which records the row position,
 * then a confirm dialog whose positive button restarts CouponUseTaskLoader; that loader sends the
 * coupon id at that position and replaces that row with the result. The response, position,
 * pending coupon id and in-flight flag are saved in instance state, so a recreated view is rebuilt
 * without a request.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jp.lorrano.R;
import jp.lorrano.activity.AgreementActivity;
import jp.lorrano.activity.AvailableCouponActivity;
import jp.lorrano.activity.BaseFragmentActivity;
import jp.lorrano.activity.LoginActivity;
import jp.lorrano.adapter.CouponRecyclerAdapter;
import jp.lorrano.common.App;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.AboutCouponDialog;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.ConfirmDialog;
import jp.lorrano.dialog.HttpErrorDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.dialog.TopicEmergencyDialog;
import jp.lorrano.model.CouponCategory;
import jp.lorrano.model.coupon.Coupon;
import jp.lorrano.model.coupon.CouponType;
import jp.lorrano.model.response.CouponUseResponse;
import jp.lorrano.model.response.set.CouponApiSetResponse;
import jp.lorrano.model.result.CouponData;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.net.task.CouponApiSetTask;
import jp.lorrano.net.task.CouponUseApiTask;
import jp.lorrano.tasks.ApiTaskLoader;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.PreferenceUtils;

/**
 * Serves as the callback target for the dialogs and the list adapter it creates, so their results
 * come back here by request code: 1 for the confirm and topic dialogs, 2 for the notice dialog.
 */
public class CouponFragment extends BaseFragment
        implements ConfirmDialog.CallbackListener, TopicEmergencyDialog.CallbackListener, NoticeDialog.CallbackListener,
        HttpErrorDialog.CallbackListener, CouponRecyclerAdapter.CallbackListener {

    public static final String TAG = CouponFragment.class.getSimpleName();
    /**
     * Assigned in onAttach only when the host implements the interface; it is used to reset header
     * and footer and to swap the main content for the home or benefit screen.
     */
    private MainContentsControlListenerInterface callbackListener;

    /**
     * @param couponId 表示後にスクロールするクーポンのID。0はなし
     */
    public static Fragment newInstance(int couponId) {
        Bundle bundle = new Bundle();
        bundle.putInt("coupon_id", couponId);
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflated once and kept on the fragment instance, so a later onCreateView returns the same
     * view tree with its adapter and cached category buttons.
     */
    private View rootView;
    /**
     * Index into couponsWithCategories, counting category rows, of the row last used or scrolled
     * to; reset to 0 when a reload gives no more rows than this index.
     */
    private int position = 0;
    /**
     * Value from the response that is formatted into the non-Yutai usage confirmation message; 0
     * when the response has no coupon data.
     */
    private int couponInterval = 0;
    /**
     * Coupon id to scroll to once rows exist; showTargetCoupon clears it to 0 after use, and
     * getDisplayCouponId falls back to it when the current row has no coupon.
     */
    private int couponId = 0;
    /**
     * True while a loader request is in flight; onResume then only refreshes the adapter instead
     * of starting another request.
     */
    private boolean apiCallingFlg = false;

    /**
     * Filled lazily by getCategoryMenuViews with one button per category except Other.
     */
    private final Map<CouponCategory, Button> categoryMenuViews = new HashMap<>();

    // API
    private final CouponsTaskLoader couponsTaskLoader = new CouponsTaskLoader();
    private final CouponUseTaskLoader couponUseTaskLoader = new CouponUseTaskLoader();

    /**
     * Last accepted coupon-set response; its topic and agreement parts are set to null once shown,
     * and the object is saved in instance state.
     */
    private CouponApiSetResponse couponApiResponse;
    /**
     * Adapter rows: a CategoryRowData before the first coupon of each category other than Other,
     * plus one coupon row per coupon; null when the response has no coupon data.
     */
    private List<CouponRecyclerAdapter.RowData> couponsWithCategories;

    public CouponFragment() {
        // Required empty public constructor
    }

    @Override
    public BaseFragmentActivity.MenuProvider getMenuProvider() {
        return new CouponMenuProvider();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof MainContentsControlListenerInterface) {
            callbackListener = (MainContentsControlListenerInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        // The argument is removed after reading, so a later onCreateView for the same instance
        // does not scroll to the initial coupon again.
        Bundle args = getArguments();
        if (args != null) {
            couponId = args.getInt("coupon_id");
            args.remove("coupon_id");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon, container, false);
        }
        // On recreation the saved values replace the argument value, and a saved response rebuilds
        // the list locally with no request.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            couponId = savedInstanceState.getInt("coupon_id");
            couponApiResponse = (CouponApiSetResponse) savedInstanceState.getSerializable("coupon_api_set");
            apiCallingFlg = savedInstanceState.getBoolean("api_calling_flg");
            if (couponApiResponse != null) {
                // A saved response without coupon data is restored as the fresh load shows it.
                setCouponData();
                setContents();
            }
        } else {
            // The screen name is sent only on a first creation, not on a restore.
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
        // The click handler on the activity's buttonShow is set on every view creation and builds
        // the coupon list at click time.
        setEvent();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here means the next onResume requests again unless
        // App.isCallCouponApiFlg() is false and a response is already held.
        apiCallingFlg = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callbackListener != null) {
            callbackListener.resettingHeaderAndFooter(TAG);
        }

        // The indicator follows the stored preference flag, which defaults to false, so it is
        // hidden when the flag was never set.
        if(PreferenceUtils.get(getContext(), "acquired_new_benefit", false)) {
            rootView.findViewById(R.id.newBenefitIndicator).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.newBenefitIndicator).setVisibility(View.GONE);
        }

        // A request is skipped while one is running, or when App.isCallCouponApiFlg() is false and
        // a response is held; then the existing adapter is only notified. Example: the first
        // resume with no response takes the else branch and loads.
        if (apiCallingFlg || (!App.isCallCouponApiFlg() && couponApiResponse != null)) {
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewCoupon);
            if (recyclerView != null)
                //noinspection DataFlowIssue
                recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            getCouponFromApi();
        }

        // With a pending couponId and existing rows this scrolls now; otherwise setContents calls
        // it again after the load.
        showTargetCoupon();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("api_calling_flg", apiCallingFlg);
        // The whole response is stored as a Serializable so onCreateView can rebuild rows without
        // a request.
        outState.putSerializable("coupon_api_set", couponApiResponse);
        outState.putInt("position", position);
        outState.putInt("coupon_id", couponId);
    }

 //region Load API

    private class CouponsTaskLoader extends ApiTaskLoader<CouponFragment, CouponApiSetResponse> {

        public CouponsTaskLoader() {
            // The id and this fragment are handed to ApiTaskLoader; getCouponFromApi starts it
            // through restart().
            super(11, CouponFragment.this);
        }

        @NonNull
        @Override
        public Loader<CouponApiSetResponse> onCreateLoader(int id, Bundle args) {
            // The progress dialog and in-flight flag are set before the request, and forceLoad
            // starts loading at once.
            showProgressDialog();
            apiCallingFlg = true;
            CouponApiSetTask apiSetTask = new CouponApiSetTask(id);
            apiSetTask.forceLoad();
            return apiSetTask;
        }

        @Override
        public void onLoadFinished(@NonNull Loader<CouponApiSetResponse> loader,
                                   CouponApiSetResponse data) {
            // The flag and progress dialog are cleared and destroy() is called before the response
            // is dispatched to onLoadFinishedCoupon.
            apiCallingFlg = false;
            dismissProgressDialog();
            destroy();
            onLoadFinishedCoupon(data);
        }
    }

    /**
     * Remembers which coupon is on screen, then restarts the coupon-set loader; after the reload
     * showTargetCoupon scrolls back to that coupon if a row still holds it.
     */
    private void getCouponFromApi() {
        // 現在表示で停止しているクーポンIDを保存
        if (couponsWithCategories != null) {
            couponId = getDisplayCouponId();
        }
        couponsTaskLoader.restart();
    }

    /**
     * Dispatches a coupon-set response. One result code leads to a non-cancelable notice whose
     * button (request code 2) goes home, and other accepted results replace the list. A rejected
     * response gets the logout-home dialog when its agreement check is present but not accepted,
     * and the generic error dialog otherwise.
     */
    private void onLoadFinishedCoupon(@NonNull CouponApiSetResponse response) {
        if (response.isAccepted()) {
            if (response.getResult().equals("I04201")) {
                // I04201の場合はホームに遷移
                BaseDialog dialog = NoticeDialog.getInstance(2, response.getMessage());
                dialog.setCallback(this);
                showUnCancelDialog(dialog);
            } else {
                couponApiResponse = response;
                setCouponData();
                // Example: position 7 with a reload that yields 5 rows falls back to 0, as does a
                // null list.
                if (couponsWithCategories == null || couponsWithCategories.size() <= position) {
                    // 選択していたデータが無くなったため0スタートにする
                    position = 0;
                }
                setContents();
                // Runs after setContents, so the topic dialog or agreement screen appears over the
                // rebuilt list.
                showTopicEmergencyAndPolicyAgreement();
            }
        } else {
            // 申込み情報同意をお願いします。のエラーの場合を判定
            if (response.getAgreementCheck() != null && !response.getAgreementCheck().isAccepted()) {
                showHttpErrorLogoutHomeDialog(response);
            } else {
                showHttpErrorDialog(response);
            }
        }
    }

    private class CouponUseTaskLoader extends ApiTaskLoader<CouponFragment, CouponUseResponse> {

        public CouponUseTaskLoader() {
            super(12, CouponFragment.this);
        }

        @NonNull
        @Override
        public Loader<CouponUseResponse> onCreateLoader(int id, Bundle args) {
            showProgressDialog();
            apiCallingFlg = true;
            // The coupon id is read when the loader is created, from the row at position that
            // onClickUseCoupon stored before the confirm dialog.
            CouponUseApiTask useApiTask = new CouponUseApiTask(id, getDisplayCouponId());
            useApiTask.forceLoad();
            return useApiTask;
        }

        @Override
        public void onLoadFinished(@NonNull Loader<CouponUseResponse> loader,
                                   CouponUseResponse data) {
            dismissProgressDialog();
            apiCallingFlg = false;
            // On a null result only the progress dialog and flag are cleared; destroy() and the
            // response handler are skipped.
            if (data == null) {
                return;
            }
            destroy();
            onLoadFinishedCouponUse(data);
        }
    }

    /**
     * On success the row at position is rebuilt from the returned coupon data, with true as the
     * second create argument, and only that item is redrawn.
     */
    private void onLoadFinishedCouponUse(@NonNull CouponUseResponse response) {
        if (response.isAccepted()) {
            CouponData couponData = response.getData();
            couponsWithCategories.set(position, CouponRecyclerAdapter.CouponRowData.create(couponData, true));

            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewCoupon);
            //noinspection DataFlowIssue
            recyclerView.getAdapter().notifyItemChanged(position);
            ImageButton buttonShow = getActivity().findViewById(R.id.buttonShow);
            // Tag 22 makes animShowIcon pick the non-blank animation, the same tag setContents
            // sets when some coupon has a usage limit time.
            buttonShow.setTag(22);

            if (getActivity() != null) {
                // The icon animation starts 350 ms later on the main looper, and the progress
                // dialog is dismissed again at that point.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    dismissProgressDialog();
                    animShowIcon();
                }, 350);
            }
        } else if(response.getResult().equals("E00501")) {
            dismissProgressDialog();
            showHttpErrorLogoutHomeDialog(response);
        } else {
            dismissProgressDialog();
            showHttpErrorCallbackDialog(response, this);
        }
    }

//endregion

// region HTTP Error Callback

    @Override
    public void onClickHttpErrorDialogButton(int requestCode, String errorCode) {
        // Only these three error codes reload the coupon set; for every other code the dialog
        // button does nothing more here.
        switch (errorCode) {
            case "E06400":
            case "E06403":
            case "E06401":
                getCouponFromApi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickHttpErrorDialogMyCodeButton(int requestCode) {
        // The host activity is cast to BaseFragmentActivity to open its my-code dialog.
        if (getActivity() != null)
            ((BaseFragmentActivity) getActivity()).showMyCodeDialog();
    }

//endregion

//region START DIALOG
private void showTopicEmergencyAndPolicyAgreement() {
    // Shows at most one step per call: the first data item of an accepted topic, otherwise the
    // agreement screen. Each step clears its part of the response so it is not shown again, and
    // closing the topic dialog (request code 1) calls this method again to reach the agreement
    // step.
    if (couponApiResponse.getTopicEmergency() != null && couponApiResponse.getTopicEmergency().isAccepted()) {
        BaseDialog dialog = TopicEmergencyDialog.getInstance(
                1, (TopicData) couponApiResponse.getTopicEmergency().getData().get(0));
        dialog.setCallback(this);
        showUnCancelDialog(dialog);
        couponApiResponse.setTopicEmergency(null);

    } else if (couponApiResponse.getAgreementCheck() != null) {
        // 【プライバシーポリシー&利用規約など】の情報同意をお願いします。の場合
        Intent intent = AgreementActivity.newInstance(getActivity(), true);
        startActivity(intent);
        // Clearing the part also keeps it out of the response saved in instance state.
        couponApiResponse.setAgreementCheck(null);
    }
}
//endregion

//region DIALOG LISTENER
@Override
public void onClickConfirmDialogPositiveButton(int requestCode) {
    // Starts the use request; the coupon id comes from the position stored in onClickUseCoupon.
    couponUseTaskLoader.restart();
}

@Override
public void onClickConfirmDialogNegativeButton(int requestCode) {

}

@Override
public void onClickTopicEmergencyDialogCloseButton(int requestCode) {
    switch (requestCode) {
        case 1:
            showTopicEmergencyAndPolicyAgreement();
            break;
    }
}

@Override
public void onClickNoticeDialogButton(int requestCode) {
    // Request code 2 is the notice from onLoadFinishedCoupon; the home screen replaces this
    // fragment only while it is attached to an activity.
    switch (requestCode) {
        case 2:
            if (getActivity() != null) {
                Fragment homeFragment = HomeFragment.newInstance(false);
                callbackListener.replaceMainContent(HomeFragment.TAG, homeFragment);
            }
    }
}
//endregion

//region Coupon Adapter CallBack
@Override
public void onClickUseCouponNoLogin(int position, Coupon data) {
    // The login screen gets this fragment's TAG and the coupon id.
    Intent intent = LoginActivity.newInstance(getActivity(), false, TAG, data.getId());
    startActivity(intent);
}

@Override
public void onClickUseCoupon(int position, Coupon data) {
    // Stored before the dialog so the use loader and onLoadFinishedCouponUse act on this row.
    this.position = position;
    // Yutai coupons get an HTML message built from the use time limit; others get the interval
    // value from the response.
    if (data.getType() == CouponType.Yutai) {
        String title = getString(R.string.will_use_yutai);
        String msg = String.format(getString(R.string.yutai_notice_alert), data.getUseTimeLimit());
        showUsageConfirmDialog(title, Html.fromHtml(msg));
    } else {
        String title = getString(R.string.can_you_use_coupon);
        String msg = String.format(getString(R.string.coupon_use_limit_explain), couponInterval);
        showUsageConfirmDialog(title, msg);
    }
}

@Override
public void onClickUseRule(int position, Coupon data) {
    // The coupon's attention text is shown in a dialog with request code 1 and no callback.
    BaseDialog dialog = AboutCouponDialog.getInstance(1, data.getAttention());
    showDialog(dialog);
}

//endregion

private void setContents() {
    // A new adapter is created on each call, so the list shows couponsWithCategories as it is
    // after every load or restore.
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewCoupon);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(new CouponRecyclerAdapter(getContext(), couponsWithCategories, this));
    showTargetCoupon();

    // Tag 21 with the blank icon is kept when no coupon row has a usage limit time; the first row
    // that has one switches to tag 22 and the filled icon and ends the scan. Example: rows
    // [category, coupon without limit, coupon with limit] end with 22.
    int visible = 21;
    int icon = R.drawable.ic_available_coupon_blank;
    if (couponsWithCategories != null) {
        search:
        for (CouponRecyclerAdapter.RowData data : couponsWithCategories) {
            if (data.getCoupon() == null) continue;
            if (data.getCoupon().getUsageLimitTime() != null) {
                visible = 22;
                icon = R.drawable.ic_available_coupon;
                break search;
            }
        }
    }

    ImageButton buttonShow = getActivity().findViewById(R.id.buttonShow);
    buttonShow.setImageResource(icon);
    buttonShow.setTag(visible);
    setCouponSwitchButton();
}

private void setCouponSwitchButton() {
    Button couponSwitchButton = rootView.findViewById(R.id.switchCouponButton);
    if (App.isLogin()) {
        couponSwitchButton.setVisibility(View.VISIBLE);
        AppUtils.setRobotoSlabFont(getContext(), couponSwitchButton);
        // The line spacing multiplier is 0.45 below API level 34 and 0.8 from it on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            couponSwitchButton.setLineSpacing(0f, 0.45f);
        } else {
            couponSwitchButton.setLineSpacing(0f, 0.8f);
        }
        // setContents runs on every load, so the listener is attached only when none is set.
        if (!couponSwitchButton.hasOnClickListeners()) {
            couponSwitchButton.setOnClickListener(v -> showBenefitCoupon());
        }
    } else {
        couponSwitchButton.setVisibility(View.GONE);
    }
}

/**
 * couponApiResponseのクーポンと表示間隔をセットする。データが無い場合は一覧を空にする
 */
private void setCouponData() {
    // The coupons and the interval both come from the same data object; with no data the list is
    // emptied and the interval is 0.
    if (couponApiResponse.getCoupon().getData() != null) {
        setCoupons(couponApiResponse.getCoupon().getData().getCoupons());
        couponInterval = couponApiResponse.getCoupon().getData().getCouponInterval();
    } else {
        setCoupons(null);
        couponInterval = 0;
    }
}

private void setCoupons(ArrayList<CouponData> coupons) {
    // With no coupons the list becomes null and the category bar is hidden; updateCategoryMenu is
    // not called, so the buttons keep their earlier state.
    if (coupons == null) {
        this.couponsWithCategories = null;
        HorizontalScrollView categoriesHorizontalScrollView = rootView.findViewById(R.id.categoriesHorizontalScrollView);
        categoriesHorizontalScrollView.setVisibility(View.GONE);
        return;
    }

    List<CouponRecyclerAdapter.RowData> rowDataList = new ArrayList<>();
    Map<CouponCategory, Integer> categoryIndexMap = new HashMap<>();

    CouponCategory category;
    // Example: categories A, A, Other, B give rows [A, A1, A2, Other coupon, B, B1] and the map
    // A→0, B→4. Only the first coupon of a category adds a category row, so a category split by
    // other coupons gets no second one.
    for (CouponData data : coupons) {
        category = CouponCategory.fromInt(data.getCategory());
        if (category != CouponCategory.Other && !categoryIndexMap.containsKey(category)) {
            rowDataList.add(new CouponRecyclerAdapter.CategoryRowData(category));
            categoryIndexMap.put(category, rowDataList.size() - 1);
        }
        rowDataList.add(CouponRecyclerAdapter.CouponRowData.create(data, false));
    }

    couponsWithCategories = rowDataList;

    // The map of category row indexes lets each category button scroll the list to its category
    // row.
    updateCategoryMenu(categoryIndexMap);
}

private void setEvent() {
    if (getActivity() != null) {
        View buttonShow = getActivity().findViewById(R.id.buttonShow);
        if (buttonShow != null) {
            buttonShow.setOnClickListener(v -> {
                // coupons() is evaluated at click time, so the activity gets the list from the
                // latest load.
                Intent intent = AvailableCouponActivity.newInstance(getActivity(), coupons(), AvailableCouponActivity.From.Coupon);
                startActivity(intent);
            });
        }
    }
}

private void showUsageConfirmDialog(String title, CharSequence msg) {
    // Request code 1 with this fragment as callback routes the buttons to
    // onClickConfirmDialogPositiveButton or the negative handler.
    BaseDialog dialog = ConfirmDialog.getInstance(1, title, msg, getString(R.string.use), getString(R.string.not_use));
    dialog.setCallback(this);
    showDialog(dialog);
}

private void showBenefitCoupon() {
    // The benefit screen is created with 0 and replaces this fragment through the host's listener.
    Fragment benefitCouponFragment = BenefitCouponFragment.newInstance(0);
    callbackListener.replaceMainContent(BenefitCouponFragment.getTAG(), benefitCouponFragment);
}

/**
 * The tag set by setContents or onLoadFinishedCouponUse picks the animated drawable, 21 the blank
 * variant and any other value the filled one; the drawable is cast to Animatable and started.
 */
private void animShowIcon() {
    if (getActivity() == null) return;
    ImageButton buttonShow = getActivity().findViewById(R.id.buttonShow);
    int icon = R.drawable.ic_available_coupon_anim;
    if ((int) buttonShow.getTag() == 21) {
        icon = R.drawable.ic_available_coupon_blank_anim;
    }
    buttonShow.setImageResource(icon);
    Animatable animatable = (Animatable) buttonShow.getDrawable();
    animatable.start();
}

/**
 * Keeps, in list order, only rows whose getCoupon() is non-null; returns an empty list when there
 * is no list.
 */
private List<Coupon> coupons() {
    if (couponsWithCategories == null) {
        return Collections.emptyList();
    }

    return couponsWithCategories.stream()
            .map(new Function<CouponRecyclerAdapter.RowData, Coupon>() {
                @Override
                public Coupon apply(CouponRecyclerAdapter.RowData rowData) {
                    return rowData.getCoupon();
                }
            })
            .filter(new Predicate<Coupon>() {
                @Override
                public boolean test(Coupon coupon) {
                    return coupon != null;
                }
            })
            .collect(Collectors.toList());
}

/**
 * Makes the first coupon row with the pending id the position; the id is cleared either way so the
 * jump happens once. If no row matches, the list scrolls to the unchanged position.
 */
private void showTargetCoupon() {
    if (couponsWithCategories == null || couponId == 0) return;
    for (int i = 0; i < couponsWithCategories.size(); i++) {
        Coupon data = couponsWithCategories.get(i).getCoupon();
        if (data == null) continue;
        if (data.getId() == couponId) {
            position = i;
            break;
        }
    }
    couponId = 0;
    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewCoupon);
    recyclerView.scrollToPosition(position);
}

/**
 * Each non-Other category that has a row index gets a visible button that highlights itself and
 * scrolls to that row; the other categories' buttons are hidden.
 */
private void updateCategoryMenu(Map<CouponCategory, Integer> categoryIndexMap) {
    HorizontalScrollView menuScroll = rootView.findViewById(R.id.categoriesHorizontalScrollView);
    menuScroll.setVisibility(View.VISIBLE);

    RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewCoupon);

    // SNAP_TO_START puts the target row at the top of the list instead of just bringing it into
    // view.
    final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
        @Override
        protected int getVerticalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    };

    for (CouponCategory category : CouponCategory.values()) {
        if (category == CouponCategory.Other) {
            continue;
        }

        Button button = getCategoryMenuViews().get(category);
        // An empty listener first replaces any from a previous load; the branch below sets a
        // working one only for categories present now.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (categoryIndexMap.containsKey(category)) {
            int index = categoryIndexMap.get(category);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button selectedButton = (Button) v;
                    // Every cached button, hidden ones included, is reset to the unselected style
                    // before the tapped one is highlighted.
                    for (Button categoryMenu : getCategoryMenuViews().values()) {
                        // Unselected
                        categoryMenu.setBackground(null);
                        categoryMenu.setTextColor(getResources().getColor(R.color.text_title));
                    }
                    // Selected
                    selectedButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.coupon_category_select_bg));
                    selectedButton.setTextColor(getResources().getColor(R.color.text_light));

                    // smooth moving
                    smoothScroller.setTargetPosition(index);
                    recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);

                    // smooth moving horizontal scrollview
                    int scrollX = v.getLeft() + (v.getWidth() / 2) - (menuScroll.getWidth() / 2);
                    menuScroll.smoothScrollTo(scrollX, 0);
                }
            });
        } else {
            button.setVisibility(View.GONE);
        }
    }
}

/**
 * Looks up each non-Other button once by the id name "menuCategory" plus the category's raw value;
 * the map is reused afterwards because rootView is kept.
 */
private Map<CouponCategory, Button> getCategoryMenuViews() {
    if (categoryMenuViews.isEmpty()) {
        for (CouponCategory category : CouponCategory.values()) {
            if (category == CouponCategory.Other) {
                continue;
            }
            Button button = rootView.findViewById(AndroidUtils.findViewId("menuCategory" + category.getRawValue()));
            categoryMenuViews.put(category, button);
        }
    }
    return categoryMenuViews;
}

public int getDisplayCouponId() {
    // Returns the id of the coupon at position; if the list is null or that row has no coupon, the
    // pending couponId is returned instead, which may be 0.
    if (couponsWithCategories != null && couponsWithCategories.get(position).getCoupon() != null)
        return couponsWithCategories.get(position).getCoupon().getId();
    return couponId;
}

 /**
  * Tells the host activity to show all three header buttons for this screen.
  */
 static final class CouponMenuProvider implements BaseFragmentActivity.MenuProvider {

    @Override
    public boolean displayStorePointButton() {
        return true;
    }

    @Override
    public boolean displayShowCouponButton() {
        return true;
    }

    @Override
    public boolean displayLoginButton() {
        return true;
    }
}
}
