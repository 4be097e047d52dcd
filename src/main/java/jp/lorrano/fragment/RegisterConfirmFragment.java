/*
 * Shows the entered registration data read-only and, when the register button is tapped, sends it
 * to the Register API through a RegisterApiTask loader. The request is kept in the arguments under
 * "entity", and that same Bundle is passed to the loader, so onCreateLoader reads it back from
 * args. On success a non-cancelable notice dialog appears, and its button reopens MainActivity as
 * a new task. Result E00501 gets the logout-and-home error dialog, and any other failure gets the
 * plain one. On each resume, a host that implements RegisterControlListenerInterface is asked for
 * the back-arrow toolbar.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.Const;
import jp.lorrano.common.RegisterControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.model.request.RegisterRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.task.RegisterApiTask;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.StringUtils;

/**
 * 会員登録確認画面クラス。
 */
public class RegisterConfirmFragment extends UserInfoInputBaseFragment implements LoaderManager.LoaderCallbacks<BaseResponse>, NoticeDialog.CallbackListener {
    public static final String TAG = RegisterConfirmFragment.class.getSimpleName();
    /**
     * Used both as the loader ID and as the tag expected on the response.
     */
    public static final int API_ID = Const.API.Register.getCode();

    /** ダイアログ種別: 登録完了 */
    private static final int DIALOG_REGISTER_COMPLETE = 1;

    private View rootView;
    /**
     * Stays null when the host does not implement the interface; onResume then leaves the toolbar
     * alone.
     */
    private RegisterControlListenerInterface callbackListener;

    /**
     * 新しいインスタンスを生成する。
     *
     * @param request 入力された登録内容
     * @return フラグメント
     */
    public static Fragment newInstance(RegisterRequest request) {
        Bundle args = new Bundle();
        args.putSerializable("entity", request);
        Fragment fragment = new RegisterConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RegisterControlListenerInterface) {
            this.callbackListener = (RegisterControlListenerInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        rootView = inflater.inflate(R.layout.fragment_register_confirm, container, false);

        setContent();

        // Passing getArguments() as the loader args is what lets onCreateLoader find the request,
        // and restartLoader makes each tap send it again.
        rootView.findViewById(R.id.button_regist).setOnClickListener(v ->
                LoaderManager.getInstance(RegisterConfirmFragment.this).restartLoader(API_ID, getArguments(), RegisterConfirmFragment.this));

        return rootView;
    }

    private void setContent() {
        // Reads the same arguments on every view creation, so the screen is rebuilt the same way
        // after recreation.
        RegisterRequest data = (RegisterRequest) getArguments().getSerializable("entity");

        ((TextView) rootView.findViewById(R.id.textViewNameKana)).setText(data.getNameKana());
        ((TextView) rootView.findViewById(R.id.textViewMail)).setText(data.getEmail());
        ((TextView) rootView.findViewById(R.id.textViewPhoneNumber)).setText(data.getTel());
        ((TextView) rootView.findViewById(R.id.textViewPw)).setText(getString(R.string.mask_pw));

        // Looks up the sex label in SEX_SELECT_ITEMS; an unknown value leaves the view as the
        // layout defines it.
        if (SEX_SELECT_ITEMS.containsKey(data.getSex())) {
            ((TextView) rootView.findViewById(R.id.textViewSex)).setText(SEX_SELECT_ITEMS.get(data.getSex()));
        }

        // Shown only when both year and month are set. For example, 1990 and 4 appear as 1990, the
        // year suffix, 4 and then the month suffix.
        if (data.getBirth().getYear() != null && data.getBirth().getMonth() != null) {
            ((TextView) rootView.findViewById(R.id.textViewBirth)).setText(data.getBirth().getYear() + getString(R.string.year) + data.getBirth().getMonth() + getString(R.string.month));
        }

        // Fills family slots 0, 1 and 2 through the base class helper.
        setConfirmFamilyBirth(rootView, data.getFamilies(), 0);
        setConfirmFamilyBirth(rootView, data.getFamilies(), 1);
        setConfirmFamilyBirth(rootView, data.getFamilies(), 2);

        // Only the chosen card answer stays visible; the card number is shown for "have".
        if (data.getWantToBeBsc() != null && getString(R.string.bsc_card_have_id).equals(data.getWantToBeBsc().toString())) {
            rootView.findViewById(R.id.buttonDontHaveBscCard).setVisibility(View.GONE);
        } else {
            // Also reached when the answer is null, so a missing answer displays as the don't-have
            // choice.
            rootView.findViewById(R.id.buttonHaveBscCard).setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.textViewBsc)).setText(
                StringUtils.isNotBlank(data.getBscId()) ? data.getBscId() : getString(R.string.userinfo_edit_hyphen));

        // Shown as "zip1 - zip2" only when both halves are non-empty.
        if (StringUtils.isNotEmpty(data.getZip1()) && StringUtils.isNotEmpty(data.getZip2())) {
            ((TextView) rootView.findViewById(R.id.textViewZipcode)).setText(data.getZip1() + " - " + data.getZip2());
        }
        // prefId indexes R.array.prefectures_list directly, so it must be within that array's
        // bounds; the prefecture name is placed before the address.
        if (data.getPrefId() != null && StringUtils.isNotEmpty(data.getAddress())) {
            ((TextView) rootView.findViewById(R.id.textViewAddress)).setText(getResources().getStringArray(R.array.prefectures_list)[data.getPrefId()] + data.getAddress());
        }

        if (data.getMagazineDeliveryStatus() != null && getString(R.string.hope_id).equals(data.getMagazineDeliveryStatus().toString())) {
            rootView.findViewById(R.id.buttonNotHope).setVisibility(View.GONE);
        } else {
            // A null or different delivery status hides the hope button, so the not-hope choice is
            // shown.
            rootView.findViewById(R.id.buttonHope).setVisibility(View.GONE);
        }

        // Fills favourite-shop slots 0 to 2 in the same way as the family slots.
        setConfirmShopName(rootView, data.getUserFavoliteShops(), 0);
        setConfirmShopName(rootView, data.getUserFavoliteShops(), 1);
        setConfirmShopName(rootView, data.getUserFavoliteShops(), 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.callbackListener != null) {
            // Repeated on every resume, so the back arrow returns when this fragment comes back to
            // the front.
            this.callbackListener.setBackArrowToolbar();
        }
    }

    @Override
    public Loader<BaseResponse> onCreateLoader(int id, Bundle args) {
        // The progress dialog opens with the loader and is closed in onLoadFinished.
        showProgressDialog();
        RegisterApiTask loader = new RegisterApiTask(id, (RegisterRequest) args.getSerializable("entity"));
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<BaseResponse> loader, BaseResponse body) {
        LogUtils.d(TAG + "[onLoadFinished]:" + body);

        dismissProgressDialog();
        // Destroying the loader keeps a finished response from being delivered again, which would
        // show the completion or error dialog twice.
        LoaderManager.getInstance(this).destroyLoader(API_ID);

        if (body.isSuccess()) {
            BaseDialog dialog = NoticeDialog.getInstance(DIALOG_REGISTER_COMPLETE, getString(R.string.register_complete));
            dialog.setCallback(this);
            // Non-cancelable, so the only way on is its button, which reaches
            // onClickNoticeDialogButton.
            showUnCancelDialog(dialog);
        } else if (body.getResult().equals("E00501")) {
            showHttpErrorLogoutHomeDialog(body);
        } else {
            showHttpErrorDialog(body);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResponse> loader) {
        LogUtils.d(TAG + "[onLoaderReset]:" + loader);
    }

    @Override
    public void onClickNoticeDialogButton(int dialogTag) {
        // The tag check limits navigation to the completion dialog, and the getActivity() check
        // skips it once the fragment is detached.
        if (dialogTag == DIALOG_REGISTER_COMPLETE && getActivity() != null) {
            // 登録してログインした状態でホームを開き直す
            Intent intent = MainActivity.newInstance(getActivity(), false, null, null);
            // Clearing the task means back cannot return to the registration screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
