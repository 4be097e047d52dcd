/*
 * Names the keys used for app preferences; each constant is stored under its lowercased name.
 */
package jp.lorrano.util;

import java.util.Locale;

/**
 * プリファレンス項目
 */

public enum PreferenceName {
    IS_LOGIN,
    MY_CODE,
    READ_EMERGENCY_TOPIC_IDS,
    NO_MORE_EXTERNAL_SITE_VIEW_DIALOG_FLG,
    TUTORIAL_READ_FLG,
    ALERTED_POINT_LIMIT,
    ALERTED_STAGE_LIMIT,
    LAST_BENEFIT_CHECKED_DATE, // 同期日
    ACQUIRED_NEW_BENEFIT, // 新しい特典を獲得している状態か否か
    POINT_RESET,
    FIRST_CAMERA_ACCESS,

    // Setting get data
    CORPORATE_URL,
    FAQ_URL ,
    CONTACT_URL,
    POLICY_URL,
    MENU_URL ,
    SEARCH_URL,
    RULE_URL,
    S3_URL,
    ENDPOINT_ARN,
    ANDROID_SHARE_URL,
    ANDROID_STORE_URL,
    SHOP_LIST,
    SHOP_LIST_FOR_SEARCH,
    LAST_FETCHED_POINT,
    POINT_LIMIT,
    PASSPORT_TYPE,
    PASSPORT_LIMIT,
    STAGE_NOW,
    POINT_APP; // アプリ全体のポイントマスタ

    /**
     * プリファレンス名を小文字に変換する
     * @return プリファレンス名（小文字）
     */
    String toPrefName() {
        // Locale.ROOT keeps the key the same on every device locale, so IS_LOGIN becomes
        // "is_login". Renaming a constant changes its stored key, and values saved under the old
        // name are no longer read.
        return name().toLowerCase(Locale.ROOT);
    }
}
