/*
 * The fragment runs a registration form. On resume while mail is unset, it runs a pre-registration
 * check with the "url" argument to get the email address, then fills the spinners and reveals the
 * form. Confirm checks the address fields, asking through a dialog if any is blank. It then builds
 * a RegisterRequest from every input and sends it to a validation loader. On acceptance the
 * request goes to the host activity's listener; otherwise field errors are shown. mail, register,
 * shops, errors and errorMessage are saved in the instance state and reapplied when the view is
 * rebuilt, and loader results are dispatched by their tag.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.common.Const;
import jp.lorrano.common.RegisterControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.ConfirmDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.dialog.SelectShopDialog;
import jp.lorrano.model.partial.FamilyBirth;
import jp.lorrano.model.request.RegisterRequest;
import jp.lorrano.model.request.UserFavoriteShopRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.PreRegisterCheckApiSetResponse;
import jp.lorrano.model.response.UserInfoValidateResponse;
import jp.lorrano.model.response.ZipSearchApiResponse;
import jp.lorrano.model.result.ShopData;
import jp.lorrano.net.task.PreRegisterCheckApiSetTask;
import jp.lorrano.net.task.UserInfoValidateApiTask;
import jp.lorrano.net.task.ZipSearchApiTask;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;

/**
 * 新規登録画面フラグメント
 */
public class RegisterFragment extends UserInfoInputBaseFragment implements LoaderManager.LoaderCallbacks<BaseResponse>, SelectShopDialog.CallbackListener, ConfirmDialog.CallbackListener {

    /**
     * Used as the log prefix and, on first creation, as the screen name sent to analytics.
     */
    public static final String TAG = "RegisterFragment";

    /**
     * Loader IDs come from the API enum codes, and results are routed by comparing the response
     * tag with them; both must differ from each other and from 1, which onCreateLoader and
     * onLoadFinished treat as the zip search.
     */
    private static final int CHECK_API_ID = Const.API.CheckSignup.getCode();
    private static final int VALIDATE_API_ID = Const.API.Validate.getCode();

    /**
     * Kept across onCreateView calls and inflated only while null, so the same view, its listeners
     * and its entered values are reused when the fragment is shown again.
     */
    private View rootView;

    /* メールアドレス */
    private String mail;

    /* 会員データ */
    private RegisterRequest register;

    /* よく行く店舗 */
    private ArrayList<ShopData> shops = new ArrayList<>();

    /* バリデーションエラー(キー:項目、値:エラーメッセージ) */
    private HashMap<String, String> errors = new HashMap<>();
    /* メインエラーメッセージ */
    private String errorMessage = null;

    /**
     * Set in onAttach only when the host activity implements the interface; it stays null
     * otherwise, which is why every use is null-checked.
     */
    private RegisterControlListenerInterface callbackListener;

    /** 本会員登録画面のインスタンスを作成
     * @return RegisterFragment(本会員登録画面フラグメント)
     */
    public static Fragment newInstance(String strUrl) {
        // The URL is stored under "url"; onResume passes these arguments to the check loader,
        // which reads that key.
        Bundle arguments = new Bundle();
        arguments.putString("url", strUrl);
        UserInfoInputBaseFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(arguments);
        return registerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreateView(inflater, container, savedInstanceState);
        this.setHasOptionsMenu(true);

        // Inflation and setup run once per view; without this guard the web view transaction would
        // repeat and shops would grow by three nulls on every call.
        if (this.rootView == null) {
            // インスタンス生成
            this.rootView = inflater.inflate(R.layout.fragment_register, container, false);

            this.rootView.findViewById(R.id.textViewMailMagazineAttention).setVisibility(View.GONE);   // 注意文を表示しない
            this.rootView.findViewById(R.id.textViewPwEditMessage).setVisibility(View.GONE);
            // The rules page address is a fixed host plus the path from App, shown in a child
            // WebViewFragment inside the form.
            String url = "https://members.example" + App.getRuleUrl();
            this.getChildFragmentManager().beginTransaction().replace(R.id.frameLayoutWebView, WebViewFragment.newInstance(url)).commit();

            /* よく行く店舗初期化 */
            this.shops.add(null);
            // Three null slots, one per favourite-shop button; later code reads indexes 0 to 2
            // directly, so the list must hold exactly three entries, and null means no shop is
            // chosen.
            this.shops.add(null);
            this.shops.add(null);

        }

        // The saved state replaces the fields, including the shops list built above; the casts
        // rely on the types written by onSaveInstanceState.
        if (savedInstanceState != null) {
            // Activity、ViewPagerより復帰した場合はインスタンス保持して再設定
            this.mail = savedInstanceState.getString("mail");
            this.register = (RegisterRequest) savedInstanceState.getSerializable("registerRequest");
            this.errors = (HashMap<String, String>) savedInstanceState.getSerializable("errors");
            this.errorMessage = savedInstanceState.getString("error_msg");
            this.shops = (ArrayList<ShopData>) savedInstanceState.getSerializable("shops");

            // Spinners are filled before the shop buttons and error messages are reapplied from
            // the restored fields.
            this.setContent();
            this.setShopForButton(this.rootView, this.shops, 0, this.shops.get(0));
            this.setShopForButton(this.rootView, this.shops,1, this.shops.get(1));
            this.setShopForButton(this.rootView, this.shops,2, this.shops.get(2));
            this.setErrors(this.rootView, this.errors, this.errorMessage);

            // Runs after every layout pass and is never removed, so the confirm button follows the
            // agree checkbox as it stands once the restored views are laid out, not as it is
            // during onCreateView.
            this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
                @Override
                public void onGlobalLayout() {
                    setConfirmButtonEnabled();
                }
            });

        } else {
            // Analytics is sent only on a fresh creation, not when restoring.
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }

        /* イベント設定 */
        this.setEvent();

        // Returns the same root view on every call.
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.callbackListener != null) {
            this.callbackListener.setCloseButtonToolbar();
        }
        // A null mail means the check has not succeeded yet; once it succeeds, mail is set and
        // saved, so later resumes and restores skip the check, while a failed check leaves it null
        // and the next resume runs it again.
        if (this.mail == null) {
            LoaderManager.getInstance(RegisterFragment.this).initLoader(CHECK_API_ID, getArguments(), this);
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the listener stays null and navigation
        // after validation does nothing.
        if (context instanceof RegisterControlListenerInterface) {
            this.callbackListener = (RegisterControlListenerInterface) context;
        }
    }

    /**
     * インスタンス保持用
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read back in onCreateView.
        outState.putString("mail", this.mail);
        outState.putSerializable("registerRequest", this.register);
        outState.putSerializable("shops", this.shops);
        outState.putSerializable("errors", this.errors);
        outState.putString("error_msg", this.errorMessage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<BaseResponse> onCreateLoader(int id, Bundle bundle) {
        // The zip search (ID 1) starts without a progress dialog; every other ID shows one first.
        // forceLoad starts each task at once, and an unknown ID gets null.
        LogUtils.d(TAG + "[onCreateLoader]:" + id);
        // 郵便番号検索(ID:1)
        if (id == 1) {
            ZipSearchApiTask zipSearchApiTask = new ZipSearchApiTask(1, bundle.getString("zip"));
            zipSearchApiTask.forceLoad();
            return zipSearchApiTask;
        }
        showProgressDialog();
        if (id == CHECK_API_ID) {
            PreRegisterCheckApiSetTask checkApiSetTask = new PreRegisterCheckApiSetTask(CHECK_API_ID, bundle.getString("url"));
            checkApiSetTask.forceLoad();
            return checkApiSetTask;
        }
        if (id == VALIDATE_API_ID) {
            // Hides the keyboard before the validation request is sent.
            AndroidUtils.closeSoftKeyboard(getActivity());
            // Reads the request that validate() put in the bundle.
            RegisterRequest param = (RegisterRequest) bundle.getSerializable("registerRequest");
            UserInfoValidateApiTask validateApiTask = new UserInfoValidateApiTask(VALIDATE_API_ID, param);
            validateApiTask.forceLoad();
            return validateApiTask;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<BaseResponse> loader, BaseResponse data) {
        // The dialog is dismissed for every result, including the zip search.
        this.dismissProgressDialog();
        // Destroying the loader lets the same ID be used again later; initLoader with a live ID
        // would reuse the old loader and its old arguments, so a second confirm would not send the
        // new request.
        LoaderManager.getInstance(RegisterFragment.this).destroyLoader(data.getTag());

        // The tag picks the handler, and each branch casts to the response type that loader
        // returns.
        if (data.getTag() == CHECK_API_ID) {
            this.onLoadCheckFinished((PreRegisterCheckApiSetResponse) data);
        } else if (data.getTag() == VALIDATE_API_ID) {
            this.onLoadValidateFinished((UserInfoValidateResponse) data);
        } else if (data.getTag() == 1) {
            this.onLoadZipSearchFinished(this.rootView, (ZipSearchApiResponse) data);
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResponse> loader) {
        LogUtils.d(TAG + "[onLoaderReset]:" + loader);
    }

    @Override
    public void onClickShop(int wichType, ShopData shop) {
        // wichType is the slot index 0 to 2; the shop is written into that slot of shops and shown
        // on its button.
        this.setShopForButton(this.rootView, this.shops, wichType, shop);
    }

    /**
     * 本会員登録確認後バリデーションAPI（実行ボタン押下時）
     */
    @Override
    public void onClickConfirmDialogPositiveButton(int which) {
        // Only the blank-address dialog (ID 2) sets this fragment as its callback, so OK there
        // goes on to validate despite the blank fields.
        this.validate();
    }

    /**
     * Cancel leaves the form as it is so the user can fill the address.
     */
    @Override
    public void onClickConfirmDialogNegativeButton(int which) {
    }

    /**
     * 登録前チェックAPI完了時の処理
     * @param response ApiResponse
     */
    private void onLoadCheckFinished(PreRegisterCheckApiSetResponse response) {
        // On success the email comes from the nested check-signup data and setContent reveals the
        // form; on failure the error dialog is the finishing variant.
        if (response.isAccepted()) {
            this.mail = response.getCheckSignUp().getData().getEmail();
            this.setContent();
        } else {
            this.showHttpErrorFinishDialog(response);
        }
    }

    /* バリデーションAPI完了時の処理 */
    private void onLoadValidateFinished(UserInfoValidateResponse response) {
        if (response.isAccepted()) {
            // Posting to the main looper defers clearing the errors and handing the request to the
            // host until onLoadFinished has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    clearError(rootView);
                    if (callbackListener != null) {

                        // Passes the request built by the latest validate() call.
                        callbackListener.replaceFragment(register);
                    }
                }
            });
        } else {
            // A non-null error map means field errors, shown with a generic notice; a null map
            // means an HTTP or server failure. Either way the map and message are stored, even
            // when null, so they survive a state save.
            if(response.getErrors() != null) {
                this.showDialog(NoticeDialog.getInstance(1, this.getString(R.string.validation_error)));
            } else {
                this.showHttpErrorDialog(response);
            }
            this.errors = response.getErrors();
            this.errorMessage = response.getMessage();
            this.setErrors(this.rootView, this.errors, this.errorMessage);
        }
    }

    /**
     * 本会員登録確認ボタン有効化
     */
    private void setConfirmButtonEnabled() {
        Button button = this.rootView.findViewById(R.id.button_confirm);

        // The confirm button is enabled only while the agree checkbox is checked.
        boolean isEnabled = ((CheckBox) this.rootView.findViewById(R.id.checkBoxAgree)).isChecked();
        button.setEnabled(isEnabled);
    }

    /**
     * 必須項目が全て記入されているかチェック
     */
    private boolean checkPersonalDataInputted() {
        // バリデーションチェック
        EditText zipcode1st = this.rootView.findViewById(R.id.editTextZipcode1st);
        EditText zipcode2nd = this.rootView.findViewById(R.id.editTextZipcode2nd);
        Spinner prefecturesSpinner = this.rootView.findViewById(R.id.spinnerPrefectures);
        TextView address = this.rootView.findViewById(R.id.editTextAddress);

        // Only the two zip parts, the prefecture (position 0 counts as unselected) and the address
        // are checked. If any is blank, a confirm dialog with ID 2 is shown and false is returned;
        // its OK button then calls validate.
        if (zipcode1st.getText().toString().isEmpty() || zipcode2nd.getText().toString().isEmpty() ||
                (prefecturesSpinner.getSelectedItemPosition() == 0) || address.getText().toString().isEmpty()) {
            BaseDialog resultDialog = ConfirmDialog.getInstance(2, "", getString(R.string.no_input_confirm), getString(R.string.ok), getString(R.string.cancel));
            resultDialog.setCallback(this);
            this.showDialog(resultDialog);
            return false;
        }

        return true;
    }

    /**
     * セットコンテンツ
     */
    private void setContent() {
        // パスワード説明を非表示
        this.rootView.findViewById(R.id.textView_password_explain).setVisibility(View.GONE);
        // Called after a successful check and on restore; it stops the password field's hint
        // animation.
        AppUtils.notPasswordHintAnim((TextInputLayout) this.rootView.findViewById(R.id.passwordLayout));

        // メール表示
        TextView textViewMail = this.rootView.findViewById(R.id.textViewMail);
        // Shows the email obtained from the check; it cannot be edited here.
        textViewMail.setText(this.mail);

        // 性別
        Spinner spinnerSex = this.rootView.findViewById(R.id.spinnerSex);
        AppUtils.setSexSpinner(getActivity(), spinnerSex);

        // 誕生年
        Spinner spinnerFamilyYear1 = this.rootView.findViewById(R.id.spinnerYear);
        AppUtils.setBirthYearSpinner(getActivity(), spinnerFamilyYear1);

        // 家族誕生日
        Spinner spinnerFamilyYear18 = this.rootView.findViewById(R.id.spinnerFamilyYear1);
        AppUtils.setBirthYearSpinner(getActivity(), spinnerFamilyYear18);
        Spinner spinnerFamilyYear2 = this.rootView.findViewById(R.id.spinnerFamilyYear2);
        AppUtils.setBirthYearSpinner(getActivity(), spinnerFamilyYear2);
        Spinner spinnerFamilyYear3 = this.rootView.findViewById(R.id.spinnerFamilyYear3);
        AppUtils.setBirthYearSpinner(getActivity(), spinnerFamilyYear3);

        // The form stays hidden until content is set, so the user never sees empty spinners or a
        // blank email.
        View layout = this.rootView.findViewById(R.id.scrollView);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * イベント設定
     */
    private void setEvent() {
        // 郵便番号入力イベント
        setZipSearchEvent(this.rootView);

        // 店舗入力
        setFavoriteShopEvent(this.rootView, this.shops, this);

        // カード所持にチェック時に番号入力可能
        RadioGroup bscCardGroup = this.rootView.findViewById(R.id.radioGroupBscCard);
        // The card number field is enabled only when the checked button's tag equals the resource
        // string for holding a card; any other choice disables it.
        bscCardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = rootView.findViewById(checkedId);
                boolean editTextEnable = radioButton.getTag().toString().equals(getString(R.string.bsc_card_have_id));
                rootView.findViewById(R.id.editTextBscCardNumber).setEnabled(editTextEnable);
            }
        });

        // ホームページ遷移
        setShopHpEvent(this.rootView, this.shops);

        // Clear handlers share the same shops list, so clearing a slot affects what validate
        // sends.
        setShopChoiceClearEvent(this.rootView, this.shops);

        Button buttonConfirm = this.rootView.findViewById(R.id.button_confirm);
        // Validation runs only when the address fields are filled; otherwise the confirm dialog
        // path above takes over.
        buttonConfirm.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(checkPersonalDataInputted()) {
                    validate();
                }
            }
        });

        // 同意チェック
        CheckBox checkBoxAgree = this.rootView.findViewById(R.id.checkBoxAgree);
        // Tied to clicks, so a programmatic check does not update the button; the layout listener
        // in onCreateView covers restores.
        checkBoxAgree.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                setConfirmButtonEnabled();
            }
        });
    }

    /*
     * 本会員登録バリデーション
     */
    private void validate() {
        // 名前カナ
        EditText nameKanaInput = this.rootView.findViewById(R.id.editTextNameKana);
        // 電話番号
        EditText phoneInput = this.rootView.findViewById(R.id.editTextPhoneNumber);

        //パスワード
        EditText passwordInput = this.rootView.findViewById(R.id.editTextPw);

        // 性別
        Spinner sexSpinner = this.rootView.findViewById(R.id.spinnerSex);

        // 誕生年
        Spinner yearSpinner = this.rootView.findViewById(R.id.spinnerYear);
        // 誕生月
        Spinner monthSpinner = this.rootView.findViewById(R.id.spinnerMonth);
        // 家族誕生年1
        Spinner familyYearSpinner1 = this.rootView.findViewById(R.id.spinnerFamilyYear1);
        // 家族誕生月1
        Spinner familyMonthSpinner1 = this.rootView.findViewById(R.id.spinnerFamilyMonth1);
        // 家族誕生年2
        Spinner familyYearSpinner2 = this.rootView.findViewById(R.id.spinnerFamilyYear2);
        // 家族誕生月2
        Spinner familyMonthSpinner2 = this.rootView.findViewById(R.id.spinnerFamilyMonth2);
        // 家族誕生年3
        Spinner familyYearSpinner3 = this.rootView.findViewById(R.id.spinnerFamilyYear3);
        // 家族誕生月3
        Spinner familyMonthSpinner3 = this.rootView.findViewById(R.id.spinnerFamilyMonth3);
        // カードラジオグループ
        RadioGroup bscCardGroup = this.rootView.findViewById(R.id.radioGroupBscCard);
        // カード番号
        EditText bscCardInput = this.rootView.findViewById(R.id.editTextBscCardNumber);
        // 郵便番号１
        EditText zipcode1stInput = this.rootView.findViewById(R.id.editTextZipcode1st);
        // 郵便番号２
        EditText zipcode2ndInput = this.rootView.findViewById(R.id.editTextZipcode2nd);
        // 都道府県
        Spinner prefecturesSpinner = this.rootView.findViewById(R.id.spinnerPrefectures);
        // 住所
        TextView addressInput = this.rootView.findViewById(R.id.editTextAddress);

        // 会員登録 メールマガジン選択
        RadioGroup mailMagazineGroup = this.rootView.findViewById(R.id.radioGroupMailMagazine);
        // With no button checked, the ID is -1 and findViewById returns null, which the null
        // checks near the end handle.
        int radioId = mailMagazineGroup.getCheckedRadioButtonId();
        RadioButton magazineButton = this.rootView.findViewById(radioId);

        int radioId_bscCard = bscCardGroup.getCheckedRadioButtonId();
        RadioButton bscCardButton = this.rootView.findViewById(radioId_bscCard);

        // ユーザーお気に入り店情報作成
        ArrayList<UserFavoriteShopRequest> userFavoliteShops = new ArrayList<>();
        // Always three entries, one per slot, including empty slots.
        userFavoliteShops.add(this.setShopForPostApi(this.shops, 0));
        userFavoliteShops.add(this.setShopForPostApi(this.shops, 1));
        userFavoliteShops.add(this.setShopForPostApi(this.shops, 2));

        // 性別
        Integer sex = (sexSpinner.getSelectedItemPosition() != 0) ? sexSpinner.getSelectedItemPosition() : null;
        // 年(誕生)
        Integer year = (yearSpinner.getSelectedItemPosition() != 0) ? Integer.parseInt(yearSpinner.getSelectedItem().toString()) : null;
        // 月(誕生)
        Integer month = (monthSpinner.getSelectedItemPosition() != 0) ? Integer.parseInt(monthSpinner.getSelectedItem().toString()) : null;

        // 家族誕生（リスト）
        ArrayList<FamilyBirth> families = new ArrayList<>();
        // 年(家族誕生1)
        Integer familyYear1 = (familyYearSpinner1.getSelectedItemPosition() != 0) ? Integer.parseInt(familyYearSpinner1.getSelectedItem().toString()) : null;
        // 月(家族誕生1)
        Integer familyMonth1 = (familyMonthSpinner1.getSelectedItemPosition() != 0) ? Integer.parseInt(familyMonthSpinner1.getSelectedItem().toString()) : null;
        // Spinner position 0 means not selected and gives null; otherwise the item text is parsed,
        // so an item "1990" gives 1990. Each family entry is added even when both parts are null,
        // so families always holds three.
        families.add(setFamilyForPostApi(familyYear1, familyMonth1));
        // 年(家族誕生2)
        Integer familyYear2 = (familyYearSpinner2.getSelectedItemPosition() != 0) ? Integer.parseInt(familyYearSpinner2.getSelectedItem().toString()) : null;
        // 月(家族誕生2)
        Integer familyMonth2 = (familyMonthSpinner2.getSelectedItemPosition() != 0) ? Integer.parseInt(familyMonthSpinner2.getSelectedItem().toString()) : null;
        families.add(setFamilyForPostApi(familyYear2, familyMonth2));
        // 年(家族誕生3)
        Integer familyYear3 = (familyYearSpinner3.getSelectedItemPosition() != 0) ? Integer.parseInt(familyYearSpinner3.getSelectedItem().toString()) : null;
        // 月(家族誕生3)
        Integer familyMonth3 = (familyMonthSpinner3.getSelectedItemPosition() != 0) ? Integer.parseInt(familyMonthSpinner3.getSelectedItem().toString()) : null;
        families.add(setFamilyForPostApi(familyYear3, familyMonth3));

        // 都道府県
        Integer prefectures = (prefecturesSpinner.getSelectedItemPosition() != 0) ? prefecturesSpinner.getSelectedItemPosition() : null;

        //新規会員登録リクエスト作成
        this.register = new RegisterRequest();
        // A new request replaces the previous one each time; it is kept in the field so it can be
        // saved and passed on after validation succeeds. Sex and prefecture send the position
        // itself, so position 2 sends 2.
        this.register.setNameKana(nameKanaInput.getText().toString());
        this.register.setEmail(this.mail);
        this.register.setTel(phoneInput.getText().toString());
        this.register.setPassword(passwordInput.getText().toString());   //パスワード
        this.register.setSex(sex);
        this.register.getBirth().setYear(year);
        this.register.getBirth().setMonth(month);
        this.register.setFamilies(families);
        this.register.setBscId(bscCardInput.getText().toString());    // ポイントカードＩＤ
        this.register.setZip1(zipcode1stInput.getText().toString());  // 郵便番号１
        this.register.setZip2(zipcode2ndInput.getText().toString());  // 郵便番号２
        this.register.setPrefId(prefectures);
        this.register.setAddress(addressInput.getText().toString());
        this.register.setUserFavoliteShops(userFavoliteShops);
        // Set to 1 without reading the checkbox, since this runs only after confirm is pressed,
        // which is enabled only while agree is checked.
        this.register.setAgreed(1);    // 規約同意
        if (magazineButton != null) {
            // The tags of these radio buttons must be numeric strings, because they are parsed as
            // integers.
            this.register.setMagazineDeliveryStatus(Integer.parseInt(magazineButton.getTag().toString()));
        }
        if (bscCardButton != null) {
            this.register.setWantToBeBsc(Integer.parseInt(bscCardButton.getTag().toString()));

        }

        // The request travels to onCreateLoader in this bundle; a fresh loader is created because
        // the previous validation loader was destroyed when it finished.
        Bundle params = new Bundle();
        params.putSerializable("registerRequest", this.register);

        // バリデーションAPI実行
        LoaderManager.getInstance(RegisterFragment.this).initLoader(VALIDATE_API_ID, params, this);
    }
}
