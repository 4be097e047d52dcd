/*
 * Loads the member's profile, fills the edit form with it, gathers the edited values into a
 * UserInfoEditRequest and sends them to a validation API, moving on to UserInfoEditConfirmFragment
 * once that API accepts them. Three kinds of loader report to this fragment: the profile fetch
 * under API_ID1 started from onResume, validation under API_ID2 started by the register button,
 * and a postcode lookup under id 1 whose result goes to onLoadZipSearchFinished. Every finished
 * loader is destroyed by its tag, so the next initLoader with that id runs a fresh request. The
 * profile, the edit request, the three shop slots and the last errors are saved in the instance
 * state and read back in onCreateView.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.common.Const;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.dialog.SelectShopDialog;
import jp.lorrano.model.partial.FamilyBirth;
import jp.lorrano.model.request.UserFavoriteShopRequest;
import jp.lorrano.model.request.UserInfoEditRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.UserInfoValidateResponse;
import jp.lorrano.model.response.UserInfoViewApiSetResponse;
import jp.lorrano.model.response.ZipSearchApiResponse;
import jp.lorrano.model.result.ShopData;
import jp.lorrano.model.result.UserInfoData;
import jp.lorrano.net.task.UserInfoValidateApiTask;
import jp.lorrano.net.task.UserInfoViewApiSetTask;
import jp.lorrano.net.task.ZipSearchApiTask;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;

/**
 * Serves as the raw loader callback for its three tasks and as the shop dialog's listener, which
 * reports a chosen shop and its slot index through onClickShop.
 */
public class UserInfoEditFragment extends UserInfoInputBaseFragment implements LoaderManager.LoaderCallbacks,
        SelectShopDialog.CallbackListener {
    /**
     * デバッグ用タグ
     */
    public static final String TAG = "UserInfoEditFragment";

    /**
     * ローダーID　店舗情報を取得するAPI
     */
    public static final int API_ID1 = Const.API.Shops.getCode();
    /**
     * ローダーID　会員情報確認API
     */
    public static final int API_ID2 = Const.API.Validate.getCode();

    /**
     * コールバック
     */
    private MainContentsControlListenerInterface callbackListener;
    /**
     * ユーザ情報
     */
    private UserInfoData userInfoData;
    /**
     * ユーザ情報編集リクエスト
     */
    private UserInfoEditRequest userInfoEdit;

    /**
     * 店舗データ
     */
    private ArrayList<ShopData> shops = new ArrayList();

    /**
     * ルートのビュー
     */
    private View rootView;

    /**
     * エラーメッセージ
     */
    private String errorMessage = null;

    /**
     * エラー
     */
    private HashMap<String, String> errors = new HashMap();

    /**
     * シンプルコンストラクタ
     *
     * @return フラグメント
     */
    public static Fragment newInstance() {
        return new UserInfoEditFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");

        super.onCreateView(inflater, container, savedInstanceState);

        // Viewを生成
        if (rootView == null) {
            // The view is inflated only once and kept in rootView, so when the fragment's view is
            // created again the same form, with what was typed into it, is returned.
            rootView = inflater.inflate(R.layout.fragment_user_info_edit, container, false);
        }
        // 復活
        if (savedInstanceState != null) {
            // Restored values replace the fields wholesale; shops must come back as a list of at
            // least three entries, because slots 0 to 2 are read just below.
            userInfoData = (UserInfoData) savedInstanceState.getSerializable("user_info");
            userInfoEdit = (UserInfoEditRequest) savedInstanceState.getSerializable("user_info_edit");
            this.shops = (ArrayList) savedInstanceState.getSerializable("shops");
            errors = (HashMap<String, String>) savedInstanceState.getSerializable("errors");
            errorMessage = savedInstanceState.getString("error_msg");

            // setContent fills the shop buttons from the stored favorites first. The restored
            // choices below then overwrite them, and the errors are drawn last so they sit on top
            // of the refilled fields. Before the first load has finished there is no user info yet,
            // and onResume loads it.
            if (userInfoData != null) {
                setContent();
            }
            setShopForButton(rootView, shops, 0, shops.get(0));
            setShopForButton(rootView, shops, 1, shops.get(1));
            setShopForButton(rootView, shops, 2, shops.get(2));
            setErrors(rootView, errors, errorMessage);
        } else {
            // nullを追加
            this.shops.add(null);
            this.shops.add(null);
            this.shops.add(null);
        }

        // Listeners are attached on every view creation, including after a restore, and they share
        // the same shops list that the restore or the null slots filled.
        setEvent();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host implementing the interface gets header and footer resets and screen
        // replacement; with any other host those calls are skipped.
        if (context instanceof MainContentsControlListenerInterface) {
            this.callbackListener = (MainContentsControlListenerInterface) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (callbackListener != null) {
            callbackListener.resettingHeaderAndFooter(TAG);
        }

        // userInfoData is also restored from the saved state, so a recreated fragment that already
        // had its profile does not fetch it again.
        if (userInfoData == null) {
            //初回起動時のみ実行
            // ユーザ情報編集用画面
            LoaderManager.getInstance(this).initLoader(API_ID1, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read in onCreateView; shops is saved with its null slots so the
        // three-entry layout survives.
        outState.putSerializable("user_info", userInfoData);
        outState.putSerializable("user_info_edit", userInfoEdit);
        outState.putSerializable("shops", shops);
        outState.putSerializable("errors", errors);
        outState.putString("error_msg", errorMessage);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader onCreateLoader(int tag, Bundle param) {
        LogUtils.d(TAG + "[onCreateLoader]:" + tag);

        // The postcode lookup under id 1 runs without the progress dialog; every other id shows it
        // first, and onLoadFinished dismisses it for each response; forceLoad starts each task at
        // once.
        Loader loader = null;
        if (tag == 1) {
            //住所検索Task
            loader = new ZipSearchApiTask(1, param.getString("zip"));
            loader.forceLoad();
        } else {
            showProgressDialog();

            if (tag == API_ID1) {
                //ユーザー情報取得Task
                loader = new UserInfoViewApiSetTask(API_ID1);
                loader.forceLoad();
            } else if (tag == API_ID2) {
                //バリデータTask
                AndroidUtils.closeSoftKeyboard(getActivity());
                // The request built by validate() arrives here through the loader args.
                UserInfoEditRequest request = (UserInfoEditRequest) param.getSerializable("param");
                loader = new UserInfoValidateApiTask(API_ID2, request);
                loader.forceLoad();
            }
        }

        return loader;
    }

    @Override
    public void onClickShop(int index, ShopData shop) {
        // ショップ情報をセット
        setShopForButton(rootView, shops, index, shop);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are used raw, so results arrive as Object and are forwarded to the typed
        // overload below; every task's result is taken to be a BaseResponse.
        onLoadFinished(loader, (BaseResponse) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        LogUtils.d(TAG + "[onLoaderReset]:" + loader);
    }

    public void onLoadFinished(Loader loader, BaseResponse data) {
        BaseResponse response = (BaseResponse) data;
        // Dismissed for every response, including postcode lookups that never showed the dialog.
        dismissProgressDialog();
        // Destroying the loader by the response's tag lets a later initLoader with the same id
        // build a new task; otherwise LoaderManager would keep the finished loader and deliver its
        // old result again instead of sending a new request.
        LoaderManager.getInstance(this).destroyLoader(response.getTag());

        // The tag carried by the response, not the loader passed in, decides which handler runs.
        if (response.getTag() == API_ID1) {
            onLoadUserInfoEditApiSetFinished((UserInfoViewApiSetResponse) response);
        } else if (response.getTag() == API_ID2) {
            // 入力情報の確認
            onLoadValidateFinished((UserInfoValidateResponse) response);
        } else if (response.getTag() == 1) {
            onLoadZipSearchFinished(rootView, (ZipSearchApiResponse) response);
        }
    }

    private void onLoadUserInfoEditApiSetFinished(UserInfoViewApiSetResponse data) {
        // On success the profile is kept and the form filled from it; otherwise the response is
        // passed to showHttpErrorBackDialog.
        if (data.isAccepted()) {
            userInfoData = data.getUserInfo().getData();
            setContent();
        } else {
            showHttpErrorBackDialog(data);
        }
    }

    private void onLoadValidateFinished(UserInfoValidateResponse data) {
        if (data.isAccepted()) {
            if (callbackListener != null) {
                // The screen switch is posted to the main looper so the fragment transaction runs
                // after this loader callback has returned rather than inside it; with no listener
                // attached, success does nothing.
                new Handler(Looper.getMainLooper())
                        .post(() -> {
                            clearError(rootView);
                            // 次画面を表示
                            Fragment fragment = UserInfoEditConfirmFragment.newInstance(userInfoEdit, userInfoData.getBsc_id());
                            callbackListener.replaceMainContent(UserInfoEditConfirmFragment.TAG, fragment);
                        });
            }
        } else {
            // Alart
            if (data.getErrors() != null) {
                // Field errors from the server get a generic validation notice, while a failure
                // with no field errors is treated as an HTTP error.
                showDialog(NoticeDialog.getInstance(1, getString(R.string.validation_error)));
            } else {
                showHttpErrorDialog(data);
            }
            // フィールドの下にエラーメッセージ表示
            errors = data.getErrors();
            errorMessage = data.getMessage();
            setErrors(rootView, errors, errorMessage);
        }
    }

    /**
     * UI設定
     */
    private void setContent() {
        // Runs only once userInfoData is set, from a finished profile load or a restore; the
        // required marker beside the password field is hidden.
        rootView.findViewById(R.id.textView_required_pw).setVisibility(View.GONE);
        TextInputLayout textInputLayout = rootView.findViewById(R.id.passwordLayout);
        AppUtils.notPasswordHintAnim(textInputLayout);

        ((EditText) rootView.findViewById(R.id.editTextNameKana)).setText(userInfoData.getNameKana());
        ((EditText) rootView.findViewById(R.id.editTextMail)).setText(userInfoData.getEmail());
        ((EditText) rootView.findViewById(R.id.editTextPhoneNumber)).setText(userInfoData.getTel());


        // 性別選択
        Spinner spinnerSex = rootView.findViewById(R.id.spinnerSex);

        // A stored sex code is preselected only when SEX_SELECT_ITEMS has it as a key; otherwise
        // the spinner is set up through the overload that takes no value.
        if (SEX_SELECT_ITEMS.containsKey(userInfoData.getSex())) {
            AppUtils.setSexSpinner(getActivity(), spinnerSex, userInfoData.getSex());
        } else {
            AppUtils.setSexSpinner(getActivity(), spinnerSex);
        }

        // 誕生月
        TextView birth = rootView.findViewById(R.id.textViewBirth);
        // Joins year and month with the unit strings from resources, e.g. 1990, the year label, 5,
        // the month label.
        String birthStr = userInfoData.getBirthYear() + getString(R.string.year) + userInfoData.getBirthMonth() +
                getString(R.string.month);
        birth.setText(birthStr);

        // 家族誕生月設定
        setEditFamilyBirth(this.rootView, userInfoData.getFamilies(), 0);
        setEditFamilyBirth(this.rootView, userInfoData.getFamilies(), 1);
        setEditFamilyBirth(this.rootView, userInfoData.getFamilies(), 2);

        // ポイントカード
        TextView pointCard = rootView.findViewById(R.id.textViewBsc);
        pointCard.setText(AppUtils.createDisplayMyCode(userInfoData.getBsc_id()));

        // UI設定
        //　郵便番号1
        TextView zip1 = rootView.findViewById(R.id.editTextZipcode1st);
        // A missing postcode part shows as an empty field, replacing any earlier text.
        if (userInfoData.getZip1() != null) {
            zip1.setText(userInfoData.getZip1());
        } else {
            zip1.setText("");
        }

        // 郵便番号2
        TextView zip2 = rootView.findViewById(R.id.editTextZipcode2nd);
        if (userInfoData.getZip2() != null) {
            zip2.setText(userInfoData.getZip2());
        } else {
            zip2.setText("");
        }

        // 都道府県
        Spinner prefecture = rootView.findViewById(R.id.spinnerPrefectures);
        if (userInfoData.getPref_id() != null) {
            // The prefecture id is used directly as the spinner position and validate() reads it
            // back the same way, with position 0 meaning no prefecture; e.g. id 13 selects
            // position 13.
            prefecture.setSelection(userInfoData.getPref_id());
        } else {
            prefecture.setSelection(0);
        }

        // 住所
        TextView address = rootView.findViewById(R.id.editTextAddress);
        address.setText(userInfoData.getAddress());

        // メルマガ
        RadioGroup mailMagazineGroup = rootView.findViewById(R.id.radioGroupMailMagazine);
        // Status 1 checks the hope button and any other value the not-hope button; with no status
        // the group is left as it was.
        if (null != userInfoData.getMagazine_delivery_status()) {
            if (userInfoData.getMagazine_delivery_status() == 1) {
                mailMagazineGroup.check(R.id.buttonHope);
            } else {
                mailMagazineGroup.check(R.id.buttonNotHope);
            }
        }

        // ショップ
        setDefaultShop(0, userInfoData);
        setDefaultShop(1, userInfoData);
        setDefaultShop(2, userInfoData);

        //イベント設定
        setZipSearchEvent(rootView);

        // ScrollView 表示
        rootView.findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
    }

    /**
     * Sets a slot only when the favourites list has an entry at that index; with two favourites,
     * index 2 is skipped and the slot keeps its previous value. A shop code not found by getShop
     * gives null, which is passed on to setShopForButton.
     */
    private void setDefaultShop(int index, UserInfoData userInfoData) {
        // ショップ
        if (userInfoData.getUserFavoliteShops() != null && userInfoData.getUserFavoliteShops().size() >= index + 1) {
            ShopData shopData = getShop(userInfoData.getUserFavoliteShops().get(index).getShopId());
            setShopForButton(this.rootView, shops, index, shopData);
        }
    }

    /**
     * The three shop handlers share the shops list, so dialog choices, clears and page links all
     * act on the same slots.
     */
    private void setEvent() {
        // 店舗選択時のイベント
        setFavoriteShopEvent(rootView, shops, this);
        // 店舗　HP選択時のイベント
        setShopHpEvent(rootView, shops);
        // 店舗選択をクリアするイベント
        setShopChoiceClearEvent(rootView, shops);

        // 仮登録ボタン
        View preBtn = rootView.findViewById(R.id.button_pre_regist);
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 遷移先に送るためにフラグメントで入力されたデータを取得する。
                validate();
            }
        });
    }

    /**
     * 入力内容を確認APIへ送信する
     */
    private void validate() {
        // 名前
        EditText name = rootView.findViewById(R.id.editTextNameKana);
        // メール
        EditText mail = rootView.findViewById(R.id.editTextMail);
        // 電話番号
        EditText phoneNumber = rootView.findViewById(R.id.editTextPhoneNumber);
        //パスワード
        EditText password = rootView.findViewById(R.id.editTextPw);
        // 性別
        Spinner sex = rootView.findViewById(R.id.spinnerSex);

        // 家族１
        Spinner familyBirth1Year = rootView.findViewById(R.id.spinnerFamilyYear1);
        Spinner familyBirth1Month = rootView.findViewById(R.id.spinnerFamilyMonth1);
        // 家族2
        Spinner familyBirth2Year = rootView.findViewById(R.id.spinnerFamilyYear2);
        Spinner familyBirth2Month = rootView.findViewById(R.id.spinnerFamilyMonth2);
        // 家族３
        Spinner familyBirth3Year = rootView.findViewById(R.id.spinnerFamilyYear3);
        Spinner familyBirth3Month = rootView.findViewById(R.id.spinnerFamilyMonth3);

        // 郵便番号
        EditText zip1 = rootView.findViewById(R.id.editTextZipcode1st);
        EditText zip2 = rootView.findViewById(R.id.editTextZipcode2nd);

        // 都道府県
        Spinner prefectures = rootView.findViewById(R.id.spinnerPrefectures);
        // 住所
        TextView address = rootView.findViewById(R.id.editTextAddress);
        // メルマガ
        RadioGroup mailMagazineStatus = rootView.findViewById(R.id.radioGroupMailMagazine);

        // 性別
        Integer iSex = null;
        // Position 0 means no choice and is sent as null; any other position is sent as the sex
        // code, e.g. position 2 sends 2.
        if (sex.getSelectedItemPosition() != 0) {
            iSex = sex.getSelectedItemPosition();
        }

        // 家族
        ArrayList<FamilyBirth> fs = new ArrayList();
        Integer iFamilyBirth1Year = null;
        // A chosen year is parsed from the spinner's text; at position 0 the stored family's year
        // is sent instead, so picking the first entry keeps a stored value. Example: with one
        // stored family and row 2 left at position 0, row 2's year is null. Reading the families
        // requires the profile to be loaded.
        if (familyBirth1Year.getSelectedItemPosition() != 0 && familyBirth1Year.getSelectedItem() != null) {
            iFamilyBirth1Year = Integer.parseInt(familyBirth1Year.getSelectedItem().toString());
        } else if (userInfoData.getFamilies().size() >= 1) {
            // 初期値をセット
            iFamilyBirth1Year = userInfoData.getFamilies().get(0).getBirthYear();
        }

        Integer iFamilyBirth1Month = null;
        if (familyBirth1Month.getSelectedItemPosition() != 0) {
            iFamilyBirth1Month = Integer.parseInt(familyBirth1Month.getSelectedItem().toString());
        } else if (userInfoData.getFamilies().size() >= 1) {
            // 初期値をセット
            iFamilyBirth1Month = userInfoData.getFamilies().get(0).getBirthMonth();
        }

        // Each row is added whatever its values, so the family list always has three entries, one
        // per row.
        fs.add(setFamilyForPostApi(iFamilyBirth1Year, iFamilyBirth1Month));


        Integer iFamilyBirth2Year = null;
        if (familyBirth2Year.getSelectedItemPosition() != 0 && familyBirth2Year.getSelectedItem() != null) {
            iFamilyBirth2Year = Integer.parseInt(familyBirth2Year.getSelectedItem().toString());
        } else if (userInfoData.getFamilies().size() >= 2) {
            // 初期値をセット
            iFamilyBirth2Year = userInfoData.getFamilies().get(1).getBirthYear();
        }

        Integer iFamilyBirth2Month = null;
        if (familyBirth2Month.getSelectedItemPosition() != 0) {
            iFamilyBirth2Month = Integer.parseInt(familyBirth2Month.getSelectedItem().toString());
        } else if (userInfoData.getFamilies().size() >= 2) {
            // 初期値をセット
            iFamilyBirth2Month = userInfoData.getFamilies().get(1).getBirthMonth();
        }
        fs.add(setFamilyForPostApi(iFamilyBirth2Year, iFamilyBirth2Month));

        Integer iFamilyBirth3Year = null;
        if (familyBirth3Year.getSelectedItemPosition() != 0 && familyBirth3Year.getSelectedItem() != null) {
            iFamilyBirth3Year = Integer.parseInt(familyBirth3Year.getSelectedItem().toString());
        } else if (userInfoData.getFamilies().size() >= 3) {
            // 初期値をセット
            iFamilyBirth3Year = userInfoData.getFamilies().get(2).getBirthYear();
        }

        Integer iFamilyBirth3Month = null;
        if (familyBirth3Month.getSelectedItemPosition() != 0) {
            iFamilyBirth3Month = Integer.parseInt(familyBirth3Month.getSelectedItem().toString());
        } else if (userInfoData.getFamilies().size() >= 3) {
            // 初期値をセット
            iFamilyBirth3Month = userInfoData.getFamilies().get(2).getBirthMonth();
        }
        fs.add(setFamilyForPostApi(iFamilyBirth3Year, iFamilyBirth3Month));


        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById then returns
        // null.
        int radioButtonId = mailMagazineStatus.getCheckedRadioButtonId();
        RadioButton radioButton = rootView.findViewById(radioButtonId);

        // 店舗
        ArrayList<UserFavoriteShopRequest> us = new ArrayList();
        // One entry per shop slot, in slot order 0 to 2, built from shops.
        us.add(setShopForPostApi(shops, 0));
        us.add(setShopForPostApi(shops, 1));
        us.add(setShopForPostApi(shops, 2));


        // 都道府県
        Integer iPrefectures = null;
        // Spinner position 0 means no prefecture and is sent as null; any other position is sent
        // as the prefecture id.
        if (prefectures.getSelectedItemPosition() != 0) {
            iPrefectures = prefectures.getSelectedItemPosition();
        }

        // A new request is built on each press and replaces the one that onLoadValidateFinished
        // passes to the confirm screen.
        userInfoEdit = new UserInfoEditRequest();

        // Birth year and month below are copied from the loaded profile, not taken from the form.
        userInfoEdit.setId(userInfoData.getId());
        // 名前
        userInfoEdit.setNameKana(name.getText().toString());
        // email
        userInfoEdit.setEmail(mail.getText().toString());
        // 電話番号
        userInfoEdit.setTel(phoneNumber.getText().toString());
        // パスワード
        userInfoEdit.setPassword(password.getText().toString());
        // 性別
        userInfoEdit.setSex(iSex);
        // 生年
        userInfoEdit.getBirth().setYear(userInfoData.getBirthYear());
        // 生月
        userInfoEdit.getBirth().setMonth(userInfoData.getBirthMonth());

        // 家族
        userInfoEdit.setFamilies(fs);
        // 郵便番号１
        userInfoEdit.setZip1(zip1.getText().toString());
        // 郵便番号2
        userInfoEdit.setZip2(zip2.getText().toString());
        //都道府県
        userInfoEdit.setPrefId(iPrefectures);
        //住所
        userInfoEdit.setAddress(address.getText().toString());
        // メルマガ
        // With no button checked, no status is sent and the validation asks for one.
        userInfoEdit.setMagazineDeliveryStatus(radioButton != null ? Integer.parseInt(radioButton.getTag().toString()) : null);
        // 店舗
        userInfoEdit.setUserFavoliteShops(us);

        // 会員情報バリデータAPI
        Bundle args = new Bundle();
        // The last validation loader was destroyed when it finished, so initLoader here creates a
        // new task; a second press while one is still running reuses that loader and ignores the
        // new args.
        args.putSerializable("param", userInfoEdit);
        LoaderManager.getInstance(this).initLoader(API_ID2, args, this);
    }

    /**
     * 店舗コード店舗データを返却する。
     *
     * @param shopCode 店舗ID
     * @return ShopData 店舗
     */
    private ShopData getShop(int shopCode) {
        // Scans the app's shop list for a matching code and returns null when the list is missing
        // or empty, has no match, or reading it throws IOException.
        try {
            if (App.getShopListForSearch() != null && App.getShopListForSearch().size() > 0) {
                for (ShopData shop : App.getShopListForSearch()) {
                    if (shop.getCode() == shopCode) {
                        return shop;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
