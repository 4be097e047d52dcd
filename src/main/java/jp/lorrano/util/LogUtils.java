/*
 * Logging entry points that pass messages to private methods with empty bodies, so no call
 * produces any output. isLoggable reports false for every priority.
 */
package jp.lorrano.util;

public abstract class LogUtils {

    public static final String TAG = "LogUtils";

    public static boolean isLoggable(final int priority) {
        // Returns false for every priority value.
        return false;
    }

    /**
     * Error Log
     * @param message Object
     */
    public static void e(final Object message) {
        errorLog(TAG, message);
    }

    private static void errorLog(final String tag, final Object message) {
        // Logging is disabled.
    }

    public static void d(final Object message) {
        debugLog(TAG, message);
    }

    private static void debugLog(final String tag, final Object message) {
        // Logging is disabled.
    }

    public static void d(final String tag, final Object message) {
        debugLog(tag, message);
    }
}
