/*
 * Static helpers around Android system services and resources. Several take no Context and read
 * App.getContext() instead, so they work only after App has stored its context. Lookups by
 * resource name return 0 for an unknown name, except getResIdFromStr, which turns that 0 into a
 * FileNotFoundException.
 */
package jp.lorrano.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.io.FileNotFoundException;

import jp.lorrano.common.App;

/**
 * Android共通処理
 */
public abstract class AndroidUtils {

    /**
     * 通信できるか
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case, and having no active network, both give
        // false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * ソフトキーボードを閉じる
     */
    public static void closeSoftKeyboard(Activity activity) {
        // Hiding needs the window token of a focused view, so a null activity or one with no
        // focused view leaves the keyboard as it is.
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 名前からリソースIDを得る
     * @throws FileNotFoundException その名前のリソースがない
     */
    public static int getResIdFromStr(Context context, String defType, String name) throws FileNotFoundException {
        int id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        // getIdentifier returns 0 when nothing matches; the message names the lookup, e.g. type
        // "drawable" and name "icon" give "drawable/icon".
        if (id == 0) {
            throw new FileNotFoundException(defType + "/" + name);
        }
        return id;
    }

    /**
     * Unlike getResIdFromStr, these return 0 for an unknown name instead of throwing, so callers
     * must check for 0.
     */
    public static int findDrawableId(String name) {
        return findId("drawable", name);
    }

    public static int findStringId(String name) {
        return findId("string", name);
    }

    public static int findViewId(String name) {
        return findId("id", name);
    }

    public static int getColorInt(String colorName) {
        return getColorInt(App.getContext(), colorName);
    }

    public static int getColorInt(Context context, String colorName) {
        // An unknown color name yields ID 0, which ContextCompat.getColor cannot resolve, so it
        // throws Resources.NotFoundException.
        return ContextCompat.getColor(context, context.getResources().getIdentifier(colorName, "color", context.getPackageName()));
    }

    public static int dpToPixel(Context context, int dp) {
        // Scales by the screen density and rounds half up; e.g. 10 dp at density 2.625 is 26.25,
        // which rounds to 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 画面の幅(px)
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * ストアのURL(/api/urlで保存したもの)
     */
    public static Uri getMarketUrl() {
        // If App.getStoreUrl() returns null, Uri.parse throws a NullPointerException.
        return Uri.parse(App.getStoreUrl());
    }

    /**
     * 通知が許可されているか
     */
    public static boolean isPushEnabled(Context context) {
        // Reflects the app-wide notification switch; a single disabled channel does not make this
        // false.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    private static int findId(String defType, String name) {
        // Uses the context held by App, so callers need not pass one, but App must have set it
        // first.
        Context context = App.getContext();
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
