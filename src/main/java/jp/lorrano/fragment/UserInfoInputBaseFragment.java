/*
 * Shared base for the user-info input screens: it shows and clears per-field validation errors,
 * fills the prefecture and address from a postal-code lookup, renders family birth months and
 * favourite shops on confirm and edit layouts, and builds request objects from the form. The
 * favourite-shop methods share one caller-owned list of three slots, where index 0-2 maps to views
 * suffixed 1-3. setShopForButton writes a slot, while the click handlers, the dialog and
 * setShopForPostApi read it. The postal-code path runs from the text watchers through
 * callZipSearchApi to a loader whose callbacks belong to the fragment in container_main, which
 * hands the response to onLoadZipSearchFinished. setErrors always calls clearError first, and both
 * end by restoring spinner padding.
 */
package jp.lorrano.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.lorrano.R;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.SelectShopDialog;
import jp.lorrano.model.partial.FamilyBirth;
import jp.lorrano.model.request.UserFavoriteShopRequest;
import jp.lorrano.model.response.ZipSearchApiResponse;
import jp.lorrano.model.result.ShopData;
import jp.lorrano.model.result.UserInfoData;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.StringUtils;

/**
 * Subclasses call the protected methods after inflating a layout that has these view ids. Most
 * lookups are unguarded, so the name kana, phone, password, family, zip, address, mail-magazine
 * and favourite-shop views must exist. Only the email, sex, birth and BSC groups, and some
 * spinners, are checked for null first.
 */
public class UserInfoInputBaseFragment extends BaseFragment {

    /** 性別選択肢 */
    protected final static Map<Integer, String> SEX_SELECT_ITEMS = AppUtils.getSexSelectItems();

    /** 最後に検索した郵便番号 */
    protected String prevSearchZip = "";

    /**
     * 郵便番号検索APIを呼び出す
     * @param zipCode
     */
    private void callZipSearchApi(String zipCode) {
        // Only the full concatenation of both fields passes. For example "123" plus "456" has 6
        // characters and is ignored, while "123" plus "4567" proceeds once. Typing away and back
        // to the same code does not query again. Only the length is checked, not whether the
        // characters are digits.
        if (zipCode.length() != 7 || zipCode.equals(prevSearchZip)) {
            return;
        }
        // Recorded before the container check below, so a code is marked as searched even when no
        // callback fragment is found, and the same code is not retried.
        prevSearchZip = zipCode;

        // The callbacks come from whichever fragment currently fills container_main in the parent
        // manager, not from this instance. Any fragment other than the two accepted types ends the
        // lookup silently.
        Fragment fragment = getParentFragmentManager().findFragmentById(R.id.container_main);
        if (!(fragment instanceof UserInfoEditFragment || fragment instanceof RegisterFragment)) {
            return;
        }

        Bundle args = new Bundle();
        args.putString("zip", zipCode);
        // Loader id 1 is reused, and restartLoader discards any earlier loader under that id, so
        // only the latest code's result is delivered. The loader lives in this fragment's
        // LoaderManager, while the results go to the container fragment through the raw cast. The
        // code travels in the bundle under "zip".
        LoaderManager.getInstance(this).restartLoader(1, args, (LoaderManager.LoaderCallbacks) fragment);
    }

    /**
     * お気に入り店舗ボタンタップ時の処理
     * @param view
     * @param shops
     * @param index
     * @param callback
     */
    private void onClickFavoriteShop(View view, ArrayList<ShopData> shops, int index, SelectShopDialog.CallbackListener callback) {
        // Moves focus onto the tapped button so that any text field being edited loses focus
        // before the dialog opens.
        view.requestFocusFromTouch();
        // A slot is null when no shop is chosen or it was cleared, and then both the id and the
        // name passed to the dialog are null. The shops list must have at least index+1 entries,
        // otherwise get throws.
        Integer shopSelectConditions = (shops.get(index) != null) ? shops.get(index).getId(): null;
        String shopSelectConditionsName = (shops.get(index) != null) ? shops.get(index).getShopName(): null;
        BaseDialog dialog = SelectShopDialog.getInstance(index, shopSelectConditions, shopSelectConditionsName);
        dialog.setCallback(callback);
        showDialog(dialog);
    }

    /**
     * スピナーのpaddingをセットし直す
     * @param view
     */
    private void reSetSpinnerPadding(View view) {
        // The year and month spinners for the user and each family member are checked for null
        // because some layouts lack them. The prefecture spinner and the three shop buttons below
        // are not checked, so they must exist. A View takes its padding from a newly set
        // background drawable, so this re-applies padding after clearError or setErrors swap
        // backgrounds.
        if (view.findViewById(R.id.spinnerYear) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerYear));
        }
        if (view.findViewById(R.id.spinnerFamilyYear1) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerFamilyYear1));
        }
        if (view.findViewById(R.id.spinnerFamilyYear2) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerFamilyYear2));
        }
        if (view.findViewById(R.id.spinnerFamilyYear3) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerFamilyYear3));
        }
        if (view.findViewById(R.id.spinnerMonth) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerMonth));
        }
        if (view.findViewById(R.id.spinnerFamilyMonth1) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerFamilyMonth1));
        }
        if (view.findViewById(R.id.spinnerFamilyMonth2) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerFamilyMonth2));
        }
        if (view.findViewById(R.id.spinnerFamilyMonth3) != null) {
            AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerFamilyMonth3));
        }
        AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.spinnerPrefectures));

        // The shop buttons use spinner backgrounds in clearError and setErrors, so they get the
        // same padding treatment as the spinners.
        AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.buttonFavoriteShop1));
        AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.buttonFavoriteShop2));
        AppUtils.reSetSpinnerPadding(getContext(), view.findViewById(R.id.buttonFavoriteShop3));
    }

    /**
     * エラーをクリアする
     * @param view
     */
    protected void clearError(View view) {
        // メールアドレス
        if (view.findViewById(R.id.textViewMailError) != null) {
            // The email group is optional. When its error view is present, the mail field is
            // assumed present too.
            view.findViewById(R.id.textViewMailError).setVisibility(View.GONE);
            view.findViewById(R.id.editTextMail).setBackgroundResource(R.xml.edittext_bg);
        }

        // 名前
        view.findViewById(R.id.textViewNameKanaError).setVisibility(View.GONE);
        view.findViewById(R.id.editTextNameKana).setBackgroundResource(R.xml.edittext_bg);

        // 電話番号
        view.findViewById(R.id.textViewPhoneNumberError).setVisibility(View.GONE);
        view.findViewById(R.id.editTextPhoneNumber).setBackgroundResource(R.xml.edittext_bg);

        // パスワード
        view.findViewById(R.id.textViewPwError).setVisibility(View.GONE);
        view.findViewById(R.id.editTextPw).setBackgroundResource(R.xml.edittext_bg);

        // 性別
        if (view.findViewById(R.id.textViewSexError) != null) {
            // The sex, birth and BSC groups follow the same pattern: the error view's presence
            // decides whether the related inputs are reset.
            view.findViewById(R.id.textViewSexError).setVisibility(View.GONE);
            view.findViewById(R.id.spinnerSex).setBackgroundResource(R.xml.spinner_bg);
        }

        // 生年月
        if (view.findViewById(R.id.textViewBirthError) != null) {
            view.findViewById(R.id.textViewBirthError).setVisibility(View.GONE);
            view.findViewById(R.id.spinnerYear).setBackgroundResource(R.xml.spinner_bg);
            view.findViewById(R.id.spinnerMonth).setBackgroundResource(R.xml.spinner_bg);
        }

        // 同居者
        view.findViewById(R.id.textViewFamilyBirth1Error).setVisibility(View.GONE);
        view.findViewById(R.id.textViewFamilyBirth2Error).setVisibility(View.GONE);
        view.findViewById(R.id.textViewFamilyBirth3Error).setVisibility(View.GONE);
        view.findViewById(R.id.spinnerFamilyYear1).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.spinnerFamilyMonth1).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.spinnerFamilyYear2).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.spinnerFamilyMonth2).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.spinnerFamilyYear3).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.spinnerFamilyMonth3).setBackgroundResource(R.xml.spinner_bg);

        // BSCカード所持
        if (view.findViewById(R.id.textViewBscCardRadioError) != null) {
            view.findViewById(R.id.textViewBscCardRadioError).setVisibility(View.GONE);
            view.findViewById(R.id.radioButtonHaveBscCard).setBackgroundResource(R.xml.btn_user_info_edit_toggle_bg);
            view.findViewById(R.id.radioButtonDontHaveBscCard).setBackgroundResource(R.xml.btn_user_info_edit_toggle_bg);
        }
        // BSCカード番号
        if (view.findViewById(R.id.textViewBscCardNumberError) != null) {
            view.findViewById(R.id.textViewBscCardNumberError).setVisibility(View.GONE);
            view.findViewById(R.id.editTextBscCardNumber).setBackgroundResource(R.xml.edittext_bg);
        }

        // 住所
        view.findViewById(R.id.textViewZipcodeError).setVisibility(View.GONE);
        view.findViewById(R.id.editTextZipcode1st).setBackgroundResource(R.xml.edittext_bg);
        view.findViewById(R.id.editTextZipcode2nd).setBackgroundResource(R.xml.edittext_bg);
        view.findViewById(R.id.textViewZipcodeError).setVisibility(View.GONE);
        view.findViewById(R.id.textViewAddressError).setVisibility(View.GONE);
        view.findViewById(R.id.spinnerPrefectures).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.editTextAddress).setBackgroundResource(R.xml.edittext_bg);

        // メールマガジン配信希望
        view.findViewById(R.id.textViewMailmagazineError).setVisibility(View.GONE);
        view.findViewById(R.id.buttonHope).setBackgroundResource(R.xml.btn_user_info_edit_toggle_bg);
        view.findViewById(R.id.buttonNotHope).setBackgroundResource(R.xml.btn_user_info_edit_toggle_bg);

        // お気に入り店舗
        view.findViewById(R.id.textViewFavoriteShop1Error).setVisibility(View.GONE);
        view.findViewById(R.id.textViewFavoriteShop2Error).setVisibility(View.GONE);
        view.findViewById(R.id.textViewFavoriteShop3Error).setVisibility(View.GONE);
        view.findViewById(R.id.buttonFavoriteShop1).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.buttonFavoriteShop2).setBackgroundResource(R.xml.spinner_bg);
        view.findViewById(R.id.buttonFavoriteShop3).setBackgroundResource(R.xml.spinner_bg);

        // Must run after every background swap above; otherwise the swapped backgrounds leave the
        // spinners and buttons with different padding.
        reSetSpinnerPadding(view);
    }

    /**
     * 郵便番号検索時の表示をセットする
     * @param view
     * @param response
     */
    protected void onLoadZipSearchFinished(View view, ZipSearchApiResponse response) {
        // A rejected response or missing data leaves the prefecture selection and address text
        // exactly as they were.
        if (!response.isAccepted() || response.getData() == null) {
            return;
        }
        Spinner spinner = view.findViewById(R.id.spinnerPrefectures);
        // The prefecture code is used directly as the spinner position, so the adapter's positions
        // must line up with the codes returned. For example, code 13 selects position 13.
        spinner.setSelection(response.getData().getPrefcode());
        TextView textView = view.findViewById(R.id.editTextAddress);
        // Concatenates address2 and address3 with no separator and overwrites whatever the user
        // had typed in the address field.
        textView.setText(response.getData().getAddress2() + response.getData().getAddress3());
    }

    /**
     * 確認画面：同居者生年月をセットする
     * @param view
     * @param familyBirth
     * @param index
     */
    protected void setConfirmFamilyBirth(View view, List<FamilyBirth> familyBirth, int index) {
        try {
            // The view id is resolved by name, so index 0 maps to "textViewFamilyBirth1". If the
            // lookup throws FileNotFoundException, it is only printed and the view is left
            // unchanged.
            int resId = AndroidUtils.getResIdFromStr(getContext(), "id", "textViewFamilyBirth" + (index + 1));
            TextView textView = view.findViewById(resId);
            FamilyBirth birth = familyBirth.get(index);
            // When birth is non-null, its getBirth() is assumed non-null. With year 1980 and month
            // 4, the text becomes "1980", the year label, "4" and then the month label. Any
            // missing part clears the text, so stale values from an earlier render do not remain.
            if (birth != null && birth.getBirth().getYear() != null && birth.getBirth().getMonth() != null) {
                textView.setText(birth.getBirth().getYear() + getString(R.string.year)
                        + birth.getBirth().getMonth() + getString(R.string.month));
            } else {
                textView.setText("");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 確認画面：お気に入り店舗名をセットする
     * @param view
     * @param favoriteShops
     * @param index
     */
    protected void setConfirmShopName(View view, List<UserFavoriteShopRequest> favoriteShops, int index) {
        try {
            int resId = AndroidUtils.getResIdFromStr(getContext(), "id", "textViewFavoriteShop" + (index + 1));
            TextView textView = view.findViewById(resId);
            // Whether the text shows is decided by shopId, but the text shown is shopName. An
            // entry with an id and a null name passes the check.
            if (favoriteShops.get(index) != null && favoriteShops.get(index).getShopId() != null) {
                textView.setText(favoriteShops.get(index).getShopName());
            } else {
                textView.setText("");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 編集画面：同居者生年月をセットする
     * @param view
     * @param familyList
     * @param index
     */
    protected void setEditFamilyBirth(View view, ArrayList<UserInfoData.UserFamily> familyList, int index) {
        try {
            // Both the unregistered and registered containers are found by the index+1 suffix,
            // like the other per-member views.
            LinearLayout unregistered = view.findViewById(AndroidUtils.getResIdFromStr(getContext(), "id", "FamilyBirthUnregistered" + (index + 1)));
            LinearLayout registered = view.findViewById(AndroidUtils.getResIdFromStr(getContext(), "id", "FamilyBirthRegistered" + (index + 1)));
            // A null list, or one shorter than index+1, counts as not registered. For example, a
            // list of size 1 with index 1 shows the input spinners. The year spinner is filled
            // only in this branch.
            if (familyList == null || familyList.size() < (index + 1)) {
                unregistered.setVisibility(View.VISIBLE);
                registered.setVisibility(View.GONE);
                Spinner spinnerYear = view.findViewById(AndroidUtils.getResIdFromStr(getContext(), "id", "spinnerFamilyYear" + (index + 1)));
                AppUtils.setBirthYearSpinner(getActivity(), spinnerYear);
            } else {
                unregistered.setVisibility(View.GONE);
                registered.setVisibility(View.VISIBLE);
                TextView textView = view.findViewById(AndroidUtils.getResIdFromStr(getContext(), "id", "textViewFamilyBirth" + (index + 1)));
                // Registered members are shown read-only, as year plus label and month plus label,
                // taken from the list entry at index.
                textView.setText(familyList.get(index).getBirthYear() + getString(R.string.year)
                        + familyList.get(index).getBirthMonth() + getString(R.string.month));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * エラーをセットする
     * @param view
     * @param errors
     * @param title
     */
    protected void setErrors(View view, HashMap<String, String> errors, String title) {
        // Clearing first removes markers left from a previous submit. A null map therefore only
        // clears, with no scroll and no title change.
        clearError(view);
        if (errors == null) {
            return;
        }
        final ScrollView scrollView = view.findViewById(R.id.scrollView);
        // The 300 ms delay gives the error views made visible below a chance to be laid out before
        // the scroll to the top runs.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 300L);
        // clearError does not restore the title text or colour, so the accent colour stays until
        // the caller sets the title again.
        TextView textView = view.findViewById(R.id.textView_content_title);
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.accent01));
        // Each key is a field name in the error map. The email branch checks for its view because
        // the email group is optional, like in clearError.
        if (errors.containsKey("email")) {
            TextView textViewMailError = view.findViewById(R.id.textViewMailError);
            if (textViewMailError != null) {
                textViewMailError.setText(errors.get("email"));
                textViewMailError.setVisibility(View.VISIBLE);
                view.findViewById(R.id.editTextMail).setBackgroundResource(R.xml.edittext_error_bg);
            }
        }
        if (errors.containsKey("password")) {
            TextView textViewPwError = view.findViewById(R.id.textViewPwError);
            textViewPwError.setText(errors.get("password"));
            textViewPwError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.editTextPw).setBackgroundResource(R.xml.edittext_error_bg);
        }
        if (errors.containsKey("sex")) {
            TextView textViewSexError = view.findViewById(R.id.textViewSexError);
            textViewSexError.setText(errors.get("sex"));
            textViewSexError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.spinnerSex).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("birth")) {
            TextView textViewBirthError = view.findViewById(R.id.textViewBirthError);
            textViewBirthError.setText(errors.get("birth"));
            textViewBirthError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.spinnerYear).setBackgroundResource(R.xml.spinner_error_bg);
            view.findViewById(R.id.spinnerMonth).setBackgroundResource(R.xml.spinner_error_bg);
        }
        // Family errors use the keys families0 to families2, which map to views numbered 1 to 3,
        // and both the year and month spinners are marked.
        if (errors.containsKey("families0")) {
            TextView textViewFamilyBirth1Error = view.findViewById(R.id.textViewFamilyBirth1Error);
            textViewFamilyBirth1Error.setText(errors.get("families0"));
            textViewFamilyBirth1Error.setVisibility(View.VISIBLE);
            view.findViewById(R.id.spinnerFamilyYear1).setBackgroundResource(R.xml.spinner_error_bg);
            view.findViewById(R.id.spinnerFamilyMonth1).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("families1")) {
            TextView textViewFamilyBirth2Error = view.findViewById(R.id.textViewFamilyBirth2Error);
            textViewFamilyBirth2Error.setText(errors.get("families1"));
            textViewFamilyBirth2Error.setVisibility(View.VISIBLE);
            view.findViewById(R.id.spinnerFamilyYear2).setBackgroundResource(R.xml.spinner_error_bg);
            view.findViewById(R.id.spinnerFamilyMonth2).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("families2")) {
            TextView textViewFamilyBirth3Error = view.findViewById(R.id.textViewFamilyBirth3Error);
            textViewFamilyBirth3Error.setText(errors.get("families2"));
            textViewFamilyBirth3Error.setVisibility(View.VISIBLE);
            view.findViewById(R.id.spinnerFamilyYear3).setBackgroundResource(R.xml.spinner_error_bg);
            view.findViewById(R.id.spinnerFamilyMonth3).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("want_to_be_bsc")) {
            TextView textViewBscCardRadioError = view.findViewById(R.id.textViewBscCardRadioError);
            textViewBscCardRadioError.setText(errors.get("want_to_be_bsc"));
            textViewBscCardRadioError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.radioButtonHaveBscCard).setBackgroundResource(R.xml.btn_userinfoedt_toggle_error_bg);
            view.findViewById(R.id.radioButtonDontHaveBscCard).setBackgroundResource(R.xml.btn_userinfoedt_toggle_error_bg);
        }
        if (errors.containsKey("bsc_id")) {
            TextView textViewBscCardNumberError = view.findViewById(R.id.textViewBscCardNumberError);
            textViewBscCardNumberError.setText(errors.get("bsc_id"));
            textViewBscCardNumberError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.editTextBscCardNumber).setBackgroundResource(R.xml.edittext_error_bg);
        }
        if (errors.containsKey("zip")) {
            TextView textViewZipcodeError = view.findViewById(R.id.textViewZipcodeError);
            textViewZipcodeError.setText(errors.get("zip"));
            textViewZipcodeError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.editTextZipcode1st).setBackgroundResource(R.xml.edittext_error_bg);
            view.findViewById(R.id.editTextZipcode2nd).setBackgroundResource(R.xml.edittext_error_bg);
        }
        // Prefecture and address share one message view. If both messages are non-blank they are
        // joined as "pref\naddress" and both inputs are marked. If only one is non-blank, only its
        // input is marked. If both keys exist but are blank, the message view is shown with empty
        // text.
        if (errors.containsKey("pref_id") || errors.containsKey("address")) {
            String error = "";
            String errorPref = errors.get("pref_id");
            String errorAddress = errors.get("address");
            if (StringUtils.isNotBlank(errorPref) && StringUtils.isNotBlank(errorAddress)) {
                error = errorPref + "\n" + errorAddress;
                view.findViewById(R.id.spinnerPrefectures).setBackgroundResource(R.xml.spinner_error_bg);
                view.findViewById(R.id.editTextAddress).setBackgroundResource(R.xml.edittext_error_bg);
            } else if (StringUtils.isNotBlank(errorPref)) {
                error = errorPref;
                view.findViewById(R.id.spinnerPrefectures).setBackgroundResource(R.xml.spinner_error_bg);
            } else if (StringUtils.isNotBlank(errorAddress)) {
                error = errorAddress;
                view.findViewById(R.id.editTextAddress).setBackgroundResource(R.xml.edittext_error_bg);
            }
            TextView textViewAddressError = view.findViewById(R.id.textViewAddressError);
            textViewAddressError.setText(error);
            textViewAddressError.setVisibility(View.VISIBLE);
        }
        if (errors.containsKey("magazine_delivery_status")) {
            TextView textViewMailmagazineError = view.findViewById(R.id.textViewMailmagazineError);
            textViewMailmagazineError.setText(errors.get("magazine_delivery_status"));
            textViewMailmagazineError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.buttonHope).setBackgroundResource(R.xml.btn_userinfoedt_toggle_error_bg);
            view.findViewById(R.id.buttonNotHope).setBackgroundResource(R.xml.btn_userinfoedt_toggle_error_bg);
        }
        // The shop error keys end in 0 to 2 and map to shop buttons 1 to 3. The keys must match
        // the map's spelling exactly.
        if (errors.containsKey("user_favolite_shops0")) {
            TextView textViewFavoriteShop1Error = view.findViewById(R.id.textViewFavoriteShop1Error);
            textViewFavoriteShop1Error.setText(errors.get("user_favolite_shops0"));
            textViewFavoriteShop1Error.setVisibility(View.VISIBLE);
            view.findViewById(R.id.buttonFavoriteShop1).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("user_favolite_shops1")) {
            TextView textViewFavoriteShop2Error = view.findViewById(R.id.textViewFavoriteShop2Error);
            textViewFavoriteShop2Error.setText(errors.get("user_favolite_shops1"));
            textViewFavoriteShop2Error.setVisibility(View.VISIBLE);
            view.findViewById(R.id.buttonFavoriteShop2).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("user_favolite_shops2")) {
            TextView textViewFavoriteShop3Error = view.findViewById(R.id.textViewFavoriteShop3Error);
            textViewFavoriteShop3Error.setText(errors.get("user_favolite_shops2"));
            textViewFavoriteShop3Error.setVisibility(View.VISIBLE);
            view.findViewById(R.id.buttonFavoriteShop3).setBackgroundResource(R.xml.spinner_error_bg);
        }
        if (errors.containsKey("name_kana")) {
            TextView textViewNameKanaError = view.findViewById(R.id.textViewNameKanaError);
            textViewNameKanaError.setText(errors.get("name_kana"));
            textViewNameKanaError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.editTextNameKana).setBackgroundResource(R.xml.edittext_error_bg);
        }
        if (errors.containsKey("tel")) {
            TextView textViewPhoneNumberError = view.findViewById(R.id.textViewPhoneNumberError);
            textViewPhoneNumberError.setText(errors.get("tel"));
            textViewPhoneNumberError.setVisibility(View.VISIBLE);
            view.findViewById(R.id.editTextPhoneNumber).setBackgroundResource(R.xml.edittext_error_bg);
        }

        // Restores padding after the error backgrounds have replaced the normal ones.
        reSetSpinnerPadding(view);
    }

    /**
     * API送信用：同居者をセットする
     * @param year
     * @param month
     */
    protected FamilyBirth setFamilyForPostApi(Integer year, Integer month) {
        // Year and month are stored as given, including null. A new FamilyBirth must already
        // return a non-null birth object from getBirth().
        FamilyBirth modelFamily = new FamilyBirth();
        modelFamily.getBirth().setYear(year);
        modelFamily.getBirth().setMonth(month);
        return modelFamily;
    }

    /**
     * お気に入り店舗選択ボタンのイベントをセットする
     * @param view
     * @param shops
     * @param callback
     */
    protected void setFavoriteShopEvent(View view, final ArrayList<ShopData> shops,
                                        final SelectShopDialog.CallbackListener callback) {
        // Each listener captures a fixed index and the shared shops list, and reads the slot only
        // at tap time, so changes made later by setShopForButton are seen.
        final Button buttonFavoriteShop1 = view.findViewById(R.id.buttonFavoriteShop1);
        buttonFavoriteShop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFavoriteShop(buttonFavoriteShop1, shops, 0, callback);
            }
        });

        final Button buttonFavoriteShop2 = view.findViewById(R.id.buttonFavoriteShop2);
        buttonFavoriteShop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFavoriteShop(buttonFavoriteShop2, shops, 1, callback);
            }
        });

        final Button buttonFavoriteShop3 = view.findViewById(R.id.buttonFavoriteShop3);
        buttonFavoriteShop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFavoriteShop(buttonFavoriteShop3, shops, 2, callback);
            }
        });
    }

    /**
     * お気に入り店舗選択解除ボタンのイベントをセットする
     * @param view
     * @param shops
     */
    protected void setShopChoiceClearEvent(View view, final ArrayList<ShopData> shops) {
        // Clearing goes through setShopForButton with null, which empties the slot and the button
        // text and disables the HP and clear buttons for that index.
        view.findViewById(R.id.buttonFavoriteShopClear1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShopForButton(view, shops, 0, null);
            }
        });
        view.findViewById(R.id.buttonFavoriteShopClear2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShopForButton(view, shops, 1, null);
            }
        });
        view.findViewById(R.id.buttonFavoriteShopClear3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShopForButton(view, shops, 2, null);
            }
        });
    }

    /**
     * お気に入り店舗ボタンにセットする
     * @param view
     * @param shops
     * @param index
     * @param shop
     */
    protected void setShopForButton(View view, ArrayList<ShopData> shops, int index, ShopData shop) {
        // The list is updated before any view lookup. set does not grow the list, so the slot must
        // already exist. If a lookup below throws, the list stays changed while the views do not.
        shops.set(index, shop);
        try {
            // Ids are built from index+1. For example, index 2 resolves "buttonFavoriteShop3",
            // "buttonFavoriteShop3HP" and "buttonFavoriteShopClear3".
            TextView textView = view.findViewById(AndroidUtils.getResIdFromStr(getContext(), "id",
                    "buttonFavoriteShop" + (index + 1)));
            int shopHpId = AndroidUtils.getResIdFromStr(getContext(), "id",
                    "buttonFavoriteShop" + (index + 1) + "HP");
            int clearId = AndroidUtils.getResIdFromStr(getContext(), "id",
                    "buttonFavoriteShopClear" + (index + 1));

            // The HP and clear buttons are enabled only when a shop is set. The HP handlers read
            // the slot's URL without a null check, so a disabled button keeps an empty slot from
            // being opened.
            if (shop != null) {
                textView.setText(shop.getShopName());
                view.findViewById(shopHpId).setEnabled(true);
                view.findViewById(clearId).setEnabled(true);
            } else {
                textView.setText("");
                view.findViewById(shopHpId).setEnabled(false);
                view.findViewById(clearId).setEnabled(false);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * API送信用：お気に入り店舗をセットする
     * @param shops
     * @param index
     */
    protected UserFavoriteShopRequest setShopForPostApi(ArrayList<ShopData> shops, int index) {
        // An empty slot yields null, so callers get null for each favourite shop that was not
        // chosen.
        if (shops.get(index) == null) {
            return null;
        }
        UserFavoriteShopRequest modelShop = new UserFavoriteShopRequest();
        // The request's shop id is taken from the shop's code, while the selection dialog is given
        // the shop's id.
        modelShop.setShopId(shops.get(index).getCode());
        modelShop.setShopName(shops.get(index).getShopName());
        return modelShop;
    }

    /**
     * お気に入り店舗のホームページボタンのイベントをセットする
     * @param view
     * @param shops
     */
    protected void setShopHpEvent(View view, final ArrayList<ShopData> shops) {
        // Each handler reads its slot at tap time and relies on setShopForButton having disabled
        // the button while the slot is null.
        view.findViewById(R.id.buttonFavoriteShop1HP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser(shops.get(0).getUrl());
            }
        });
        view.findViewById(R.id.buttonFavoriteShop2HP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser(shops.get(1).getUrl());
            }
        });
        view.findViewById(R.id.buttonFavoriteShop3HP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInBrowser(shops.get(2).getUrl());
            }
        });
    }

    /**
     * 郵便番号の2つのEditTextのイベントをセットする
     * （7桁揃ったら郵便番号検索APIを呼び出す）
     * @param view
     */
    protected void setZipSearchEvent(View view) {
        // Both watchers join the first and second fields in that order, so editing either field
        // can complete the code. For example, "123" and "4567" give "1234567". afterTextChanged
        // also fires when text is set in code, and callZipSearchApi then skips a code it has
        // already searched.
        final EditText editTextZip1 = view.findViewById(R.id.editTextZipcode1st);
        final EditText editTextZip2 = view.findViewById(R.id.editTextZipcode2nd);
        editTextZip1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String zip1 = editable.toString();
                String zip2 = editTextZip2.getText().toString();
                callZipSearchApi(zip1 + zip2);
            }
        });
        editTextZip2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String zip1 = editTextZip1.getText().toString();
                String zip2 = editable.toString();
                callZipSearchApi(zip1 + zip2);
            }
        });
    }
}
