/*
 * Static helpers over the FirebaseCrashlytics singleton: init switches crash collection on, and
 * send records a caught exception as a non-fatal report.
 */
package jp.lorrano.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Firebase Crashlytics ラッパークラス
 */
public abstract class CrashlyticsUtils {

    /**
     * 不具合情報を保存するかどうかを設定する
     */
    public static void init() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static void send(Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
    }
}
