/*
 * Both methods pass their string unchanged to GAUtils.sendScreenName with the context, so a view's
 * tag or a shown URL becomes the screen name.
 */
package jp.lorrano.util;

import android.content.Context;

/**
 * アプリの画面をGoogle Analyticsに送る
 */
public abstract class AppGAUtils {

    /**
     * 画面(Fragment、Activity、ダイアログ)のTAGを画面名として送る
     */
    public static void sendScreenNameFromTag(Context context, String tag) {
        GAUtils.sendScreenName(context, tag);
    }

    /**
     * 表示するURLを画面名として送る
     */
    public static void sendScreenNameFromUrl(Context context, String url) {
        GAUtils.sendScreenName(context, url);
    }
}
