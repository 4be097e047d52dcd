package jp.lorrano.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.lorrano.common.App;

/**
 * プリファレンス ミドルウェアクラス
 * アプリ内の設定値を設定・取得するメソッドを提供する
 */
public abstract class PreferenceUtils {

    /**
     * プリファレンスを取得する汎用メソッド
     * @param context コンテキスト
     * @return インスタンス
     */
    private static SharedPreferences getSharedPreferences(final Context context) {
        // Every method uses the default shared preferences file. String-key and PreferenceName
        // overloads therefore share one namespace: save(ctx, "is_login", true) is visible to
        // getBoolean(IS_LOGIN).
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * String値を取得
     * @param context Context
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public static String get(final Context context, final String key, final String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Boolean値を取得
     * @param context Context
     * @param key String
     * @param defaultValue Boolean
     * @return Boolean
     */
    public static Boolean get(final Context context, final String key, final boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * String値を保存
     * @param context Context
     * @param key String
     * @param value String
     */
    public static void save(final Context context, final String key, final String value) {
        // apply() updates memory at once and writes to disk in the background. A read right after
        // sees the new value.
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Boolean値を保存
     * @param context Context
     * @param key String
     * @param value Boolean
     */
    public static void save(final Context context, final String key, final Boolean value) {
        // The Boolean is unboxed, so a null value throws NullPointerException.
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * プリファレンスのString値を取得(デフォルト値はブランク)
     * @param name PreferenceName
     * @return String
     */
    public static String getString(final PreferenceName name) {
        // A missing key yields "" rather than null.
        return getSharedPreferences(App.getContext()).getString(name.toPrefName(), "");
    }

    /**
     * プリファレンスのBoolean値を取得(デフォルト値はFalse)
     * @param name PreferenceName
     * @return Boolean
     */
    public static boolean getBoolean(final PreferenceName name) {
        return getSharedPreferences(App.getContext()).getBoolean(name.toPrefName(), false);
    }

    /**
     * プリファレンスのBoolean値を取得
     * @param name PreferenceName
     * @return Boolean
     */
    public static boolean getBoolean(final PreferenceName name, final boolean defaultValue) {
        return getSharedPreferences(App.getContext()).getBoolean(name.toPrefName(), defaultValue);
    }

    /**
     * プリファレンスのInt値を取得(デフォルト値は0)
     * @param name PreferenceName
     * @return Int
     */
    public static int getInt(final PreferenceName name) {
        // A missing key yields 0. Reading a key stored as another type throws ClassCastException.
        return getSharedPreferences(App.getContext()).getInt(name.toPrefName(), 0);
    }

    /**
     * プリファレンスのItem値をString形式で設定
     * @param key PreferenceName 値を保存するキー
     * @param value String 保存する値
     */
    public static void save(final PreferenceName key, final String value) {
        getSharedPreferences(App.getContext()).edit().putString(key.toPrefName(), value).apply();
    }

    /**
     * プリファレンスのItem値をBoolean形式で設定
     * @param key PreferenceName 値を保存するキー
     * @param value boolean 保存する値
     */
    public static void save(final PreferenceName key, final boolean value) {
        getSharedPreferences(App.getContext()).edit().putBoolean(key.toPrefName(), value).apply();
    }

    /**
     * プリファレンスのItem値をInt形式で設定
     * @param key PreferenceName 値を保存するキー
     * @param value int 保存する値
     */
    public static void save(final PreferenceName key, final int value) {
        getSharedPreferences(App.getContext()).edit().putInt(key.toPrefName(), value).apply();
    }

    public static void delete(final PreferenceName key) {
        // After removal, the getters return their defaults for this key.
        getSharedPreferences(App.getContext()).edit().remove(key.toPrefName()).apply();
    }
}
