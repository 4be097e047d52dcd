/*
 * Shared UI and data helpers. Both spinner builders go through setSpinnerItems and put a prompt at
 * position 0, so position 0 means nothing chosen. The four image URL builders differ only in the
 * path segment they pass to getImageUrl. Some helpers read App.getContext() or App's S3 base URL,
 * so App must be set up before they run.
 */
package jp.lorrano.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.net.AppOkHttp;

/**
 * アプリ共通処理
 */
public abstract class AppUtils {

    /** 生年の選択肢の年数 */
    private static final int BIRTH_YEARS = 100;

    private static final String ROBOTO_SLAB_FONT = "fonts/RobotoSlab-Regular.ttf";

    /**
     * セッションのクッキーを破棄する
     */
    public static void clearCookie(Context context) {
        // Clearing only the saved cookies would leave the existing AppOkHttp instance alone, so
        // that is cleared as well.
        new SharedPrefsCookiePersistor(context).clear();
        AppOkHttp.clearInstance();
    }

    /**
     * パスワード欄のヒントのアニメーションを止める
     */
    public static void notPasswordHintAnim(TextInputLayout layout) {
        layout.setHintAnimationEnabled(false);
    }

    /**
     * 生年のスピナー。先頭は未選択、以降は今年から古い順の西暦。
     */
    public static void setBirthYearSpinner(Context context, Spinner spinner) {
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.year));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = thisYear; year > thisYear - BIRTH_YEARS; year--) {
            items.add(String.valueOf(year));
        }
        setSpinnerItems(context, spinner, items);
    }

    /**
     * 背景を変えた後にスピナーの余白を戻す
     */
    public static void reSetSpinnerPadding(Context context, View view) {
        // The left, top and bottom sides share spinnerPadding; only the right side takes
        // spinnerPaddingRight.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.spinnerPadding);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.spinnerPaddingRight);
        view.setPadding(padding, padding, paddingRight, padding);
    }

    /**
     * 性別のスピナー。位置が性別の値になる(0は未選択)。
     */
    public static void setSexSpinner(Context context, Spinner spinner) {
        List<String> items = new ArrayList<>();
        // getSexSelectItems keeps keys 1 to 4 in insertion order, so after the prompt at 0 the
        // value for key n lands at position n.
        items.add(context.getString(R.string.please_select_sex));
        items.addAll(getSexSelectItems().values());
        setSpinnerItems(context, spinner, items);
    }

    public static void setSexSpinner(Context context, Spinner spinner, Integer sex) {
        setSexSpinner(context, spinner);
        // The position is the stored sex value: 0 keeps the prompt, and a null sex throws
        // NullPointerException on unboxing.
        spinner.setSelection(sex);
    }

    /**
     * 性別の値と表示名
     */
    public static Map<Integer, String> getSexSelectItems() {
        Context context = App.getContext();
        // A LinkedHashMap keeps insertion order, which the spinner positions in setSexSpinner
        // depend on.
        Map<Integer, String> items = new LinkedHashMap<>();
        items.put(1, context.getString(R.string.man));
        items.put(2, context.getString(R.string.woman));
        items.put(3, context.getString(R.string.other));
        items.put(4, context.getString(R.string.no_answer));
        return items;
    }

    public static String getBannerImageUrl(Integer id, String filename, String modified) {
        return getImageUrl("banners", id, filename, modified);
    }

    public static String getCouponImageUrl(Integer id, String filename, String modified) {
        return getImageUrl("coupons", id, filename, modified);
    }

    public static String getTopicImageUrl(Integer id, String filename, String modified) {
        return getImageUrl("topics", id, filename, modified);
    }

    public static String getBenefitImageUrl(Integer id, String filename, String modified) {
        return getImageUrl("benefits", id, filename, modified);
    }

    public static void setRobotoSlabFont(Context context, TextView textView) {
        // Loads the font asset on every call; a missing asset makes createFromAsset throw a
        // RuntimeException.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), ROBOTO_SLAB_FONT));
    }

    public static void setRobotoSlabFont(TextView textView) {
        // Takes the context from the view itself.
        setRobotoSlabFont(textView.getContext(), textView);
    }

    /**
     * 読込中のアニメーションを開始する
     */
    public static void startDrawableAnim(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Only an Animatable drawable can start; other drawables and null (instanceof is false for
        // null) are left alone.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * 表示用の会員コード(4桁ごとに空白で区切る)
     */
    public static String createDisplayMyCode(String myCode) {
        // The chunks returned by splitByNumber are joined with single spaces, e.g. chunks "1234"
        // and "5678" become "1234 5678".
        return String.join(" ", StringUtils.splitByNumber(myCode, 4));
    }

    /**
     * 画像のURL。更新日時を付けて、更新された画像をキャッシュから読まないようにする。
     */
    private static String getImageUrl(String kind, Integer id, String filename, String modified) {
        // Parts are joined with no separator after App.getS3Url(), so that base must end with a
        // slash; e.g. kind "coupons", id 12, file "a.png" and modified "X" give base +
        // "coupons/12/a.png?X". A null id becomes the text "null".
        return App.getS3Url() + kind + "/" + id + "/" + filename + "?" + StringUtils.valueOf(modified);
    }

    private static void setSpinnerItems(Context context, Spinner spinner, List<String> items) {
        // simple_spinner_item lays out the closed spinner and the dropdown resource lays out the
        // open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
