/*
 * Shows the edited member details from a UserInfoEditRequest for confirmation, and sends them with
 * a UserInfoEditApiTask through LoaderManager when the register button is tapped. newInstance puts
 * the request and the member code into the arguments, and setContent copies them into read-only
 * TextViews, using the family, shop and sex helpers and maps inherited from
 * UserInfoInputBaseFragment. onLoadFinished handles the result: on success it shows an
 * uncancelable dialog whose button pops both this screen and the screen below it off the back
 * stack, and on failure it shows one of two error dialogs.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.Map;

import jp.lorrano.R;
import jp.lorrano.common.Const;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.model.request.UserInfoEditRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.task.UserInfoEditApiTask;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.StringUtils;

/**
 * メンバー情報編集確認画面クラス。
 */
public class UserInfoEditConfirmFragment extends UserInfoInputBaseFragment implements LoaderManager.LoaderCallbacks, NoticeDialog.CallbackListener {
    public static final String TAG = UserInfoEditConfirmFragment.class.getSimpleName();
    /**
     * Serves as the loader id, and onLoadFinished compares the response tag against it to accept
     * only this request's result.
     */
    public static final int API_ID = Const.API.Edit.getCode();

    private View rootView;
    private MainContentsControlListenerInterface callbackListener;

    /**
     * コンストラクタ。
     */
    public UserInfoEditConfirmFragment() {
        //do nothing
    }

    /**
     * 新しいインスタンスを生成する。
     *
     * @param entity リクエストデータ
     * @param bscId  会員コード
     * @return フラグメント
     */
    public static Fragment newInstance(UserInfoEditRequest entity, String bscId) {
        // The keys "entity" and "bsc_id" must match the ones that setContent and the register
        // button read.
        Bundle args = new Bundle();
        args.putSerializable("entity", entity);
        args.putString("bsc_id", bscId);
        Fragment fragment = new UserInfoEditConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainContentsControlListenerInterface) {
            this.callbackListener = (MainContentsControlListenerInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");

        // The base onCreateView is called only for its side effects; the view it returns is not
        // used.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated on every call, unlike the topic screens, so setContent refills the fields from
        // the arguments each time the view is rebuilt.
        rootView = inflater.inflate(R.layout.fragment_user_info_edit_confirm, container, false);

        setContent();

        rootView.findViewById(R.id.button_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // メンバー情報編集
                Bundle bundle = new Bundle();
                // Passes the same request object shown on screen as the loader argument "param",
                // which onCreateLoader unpacks; while a request is still running, another tap
                // reuses that loader instead of sending a second request.
                bundle.putSerializable("param", getArguments().getSerializable("entity"));
                LoaderManager.getInstance(UserInfoEditConfirmFragment.this).initLoader(API_ID, bundle, UserInfoEditConfirmFragment.this);
            }
        });

        return rootView;
    }

    private void setContent() {

        // Without arguments, every field keeps its layout text.
        if (getArguments() == null) {
            return;
        }
        UserInfoEditRequest data = (UserInfoEditRequest) getArguments().getSerializable("entity");

        ((TextView) rootView.findViewById(R.id.textViewNameKana)).setText(data.getNameKana());
        ((TextView) rootView.findViewById(R.id.textViewMail)).setText(data.getEmail());
        ((TextView) rootView.findViewById(R.id.textViewPhoneNumber)).setText(data.getTel());

        final TextView textViewPw = rootView.findViewById(R.id.textViewPw);
        // Only a mask string is shown, never the password itself; a blank password shows an empty
        // field.
        if (StringUtils.isNotBlank(data.getPassword())) {
            textViewPw.setText(getString(R.string.mask_pw));
        } else {
            textViewPw.setText("");
        }

        TextView textViewSex = rootView.findViewById(R.id.textViewSex);
        Map<Integer, String> sexItems = SEX_SELECT_ITEMS;
        // A sex code that is missing from SEX_SELECT_ITEMS leaves the field with its layout text.
        if (sexItems.containsKey(data.getSex())) {
            textViewSex.setText(sexItems.get(data.getSex()));
        }

        ((TextView) rootView.findViewById(R.id.textViewBirth)).setText(data.getBirth().getYear() + getString(R.string.year) + data.getBirth().getMonth() + getString(R.string.month));

        // Fills the three family birth rows, indexes 0 to 2, with the inherited helper.
        setConfirmFamilyBirth(rootView, data.getFamilies(), 0);
        setConfirmFamilyBirth(rootView, data.getFamilies(), 1);
        setConfirmFamilyBirth(rootView, data.getFamilies(), 2);

        ((TextView) rootView.findViewById(R.id.textViewBsc)).setText(AppUtils.createDisplayMyCode(getArguments().getString("bsc_id")));

        TextView textViewZipcode = rootView.findViewById(R.id.textViewZipcode);
        // The zip code is shown only when both parts are non-empty: "123" and "4567" give "123 -
        // 4567", and an empty part gives an empty field.
        if (!data.getZip1().isEmpty() && !data.getZip2().isEmpty()) {
            textViewZipcode.setText(data.getZip1() + " - " + data.getZip2());
        } else {
            textViewZipcode.setText("");
        }

        TextView textViewAddress = rootView.findViewById(R.id.textViewAddress);
        // prefId is used directly as an index into prefectures_list, so prefId 0 picks the first
        // entry; the prefecture name is placed in front of the address text.
        if (data.getPrefId() != null && !data.getAddress().isEmpty()) {
            textViewAddress.setText(getResources().getStringArray(R.array.prefectures_list)[data.getPrefId()] + data.getAddress());
        } else {
            textViewAddress.setText("");
        }

        // Compares the string form of the status with the hope_id resource: a match hides
        // buttonNotHope and leaves buttonHope, and any other value hides buttonHope.
        if (getString(R.string.hope_id).equals(data.getMagazineDeliveryStatus().toString())) {
            rootView.findViewById(R.id.buttonNotHope).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.buttonHope).setVisibility(View.GONE);
        }

        // Fills the three favorite shop rows, indexes 0 to 2, with the inherited helper.
        setConfirmShopName(rootView, data.getUserFavoliteShops(), 0);
        setConfirmShopName(rootView, data.getUserFavoliteShops(), 1);
        setConfirmShopName(rootView, data.getUserFavoliteShops(), 2);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != this.callbackListener) {
            this.callbackListener.resettingHeaderAndFooter(TAG);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        LogUtils.d(TAG + "[onCreateLoader]:");

        // The progress dialog is shown for any id, including an id that is not handled and returns
        // a null loader.
        showProgressDialog();

        Loader loader;
        if (id == API_ID) {
            loader = new UserInfoEditApiTask(id, (UserInfoEditRequest) args.getSerializable("param"));
            loader.forceLoad();
        } else {
            loader = null;
        }
        return loader;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        LogUtils.d(TAG + "[onLoaderReset]:" + loader);

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onLoadFinished(loader, (BaseResponse) data);
    }

    public void onLoadFinished(Loader loader, BaseResponse body) {
        LogUtils.d(TAG + "[onLoadFinished]:" + body);

        dismissProgressDialog();

        // Destroying the loader lets the next register tap start a new request through initLoader.
        LoaderManager.getInstance(this).destroyLoader(body.getTag());

        // A response from any other loader is ignored after this cleanup.
        if (body.getTag() != API_ID) {
            return;
        }

        if (body.isAccepted()) {

            // ダイアログ種別 401: 編集完了
            BaseDialog normalConfirmDialog = NoticeDialog.getInstance(401, getString(R.string.userinfo_edit_finish));
            normalConfirmDialog.setCallback(this);
            showUnCancelDialog(normalConfirmDialog);

        } else {
            // This result code goes to showHttpErrorLogoutHomeDialog; every other failure goes to
            // the plain error dialog.
            if (body.getResult().equals("E00501")) {
                showHttpErrorLogoutHomeDialog(body);
            } else {
                showHttpErrorDialog(body);
            }
        }
    }

    @Override
    public void onClickNoticeDialogButton(int dialogTag) {
        switch (dialogTag) {
            case 401:
                // 確認画面と入力画面を閉じる
                FragmentManager manager = getParentFragmentManager();
                // popBackStackImmediate runs at once, so the second pop acts on a stack that no
                // longer holds this screen and removes the entry directly below it.
                manager.popBackStackImmediate();
                manager.popBackStackImmediate();

                break;

            default:
        }
    }
}
