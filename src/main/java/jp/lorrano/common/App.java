/*
 * Holds process-wide app state in static fields, most of which mirror values in shared
 * preferences. Each URL or flag getter loads its value from preferences on first use when a
 * context is available, then serves the cached field. Each setter writes to preferences and then
 * updates the cache. The context is captured once in onCreate, so calls made before then fall back
 * to null or false. The API call flags are plain in-memory booleans that AppLifecycleObserver sets
 * to true each time the app returns to the foreground.
 */
package jp.lorrano.common;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

import jp.lorrano.R;
import jp.lorrano.model.result.ReadEmergencyTopic;
import jp.lorrano.model.result.ShopData;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.CrashlyticsUtils;
import jp.lorrano.util.JsonUtils;
import jp.lorrano.util.PreferenceName;
import jp.lorrano.util.PreferenceUtils;
import jp.lorrano.util.StringUtils;

/**
 * アプリのデータを保持するクラス
 */
public class App extends Application {

    /**
     * Not persisted; starts false in each process and is set to true by AppLifecycleObserver on
     * every foreground resume.
     */
    private static boolean callAgreementCheckApiFlg;

    private static boolean callCouponApiFlg;

    private static boolean callEmergencyTopicApiFlg;

    private static boolean callHomeApiFlg;

    /**
     * Cache for the preference-backed URLs and code; null means not yet loaded, and the getters
     * use null as the trigger to read preferences.
     */
    private static String contactUrl = null;

    private static String corporateUrl = null;

    private static String faqUrl = null;

    private static String menuUrl = null;

    private static String myCode = null;

    private static String policyUrl = null;

    private static String ruleUrl = null;

    private static String s3Url = null;

    private static String searchUrl = null;

    private static String shareUrl = null;

    private static String storeUrl = null;

    /**
     * Decoded shop lists; null until read from preferences or saved, and they stay null while the
     * stored JSON is blank.
     */
    private static ArrayList<ShopData> shopList = null;

    private static ArrayList<ShopData> shopListForSearch = null;

    /** Google Analytics　SingletonTracker */
    private Tracker tracker;

    /**
     * Preference reads and writes below go through this context, and most of them skip the
     * preference step when it is null.
     */
    private static Context mContext = null;

    /**
     * Boxed so that null can mean not yet loaded, separate from a stored false.
     */
    private static Boolean isLogin = null;

    /**
     * Fixed host returned by getHost; no setter changes it.
     */
    private static String mHost = "https://shop-app.example";

    private static Boolean noMoreExternalSiteViewDialogFlg = null;

    /**
     * Read marks for emergency topics, decoded from preferences by isReadEmergencyTopic and
     * appended to by addReadEmergencyTopic.
     */
    private static ArrayList<ReadEmergencyTopic> readEmergencyTopics = null;

    /**
     * Analytics Reporterシングルトン
     *
     * @return com.google.android.gms.analytics.Tracker
     */
    public synchronized Tracker getGATracker() {
        // Created on the first request only; synchronized keeps two threads from building separate
        // trackers.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.ga_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that the static getters and setters can reach
        // preferences.
        setContext(getApplicationContext());
        CrashlyticsUtils.init();
        AppLifecycleObserver lifecycleObserver = new AppLifecycleObserver();
        // Observing the process lifecycle rather than an activity means the flags are raised when
        // the whole app comes to the foreground, not on each screen change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * 緊急お知らせを既読リストに追加する。
     *
     * @param topicData 緊急お知らせ
     */
    public static void addReadEmergencyTopic(TopicData topicData) {
        try {
            ReadEmergencyTopic readEmergencyTopic = new ReadEmergencyTopic(topicData.getId(), topicData.getModified());
            // Requires the list to have been loaded by isReadEmergencyTopic first; if it is still
            // null the add throws, the catch prints it and nothing is stored.
            App.readEmergencyTopics.add(readEmergencyTopic);
            Context context = App.getContext();
            if (context != null) {
                // Rewrites the whole list as JSON on each add, so the stored value matches the
                // in-memory list after every successful call.
                PreferenceUtils.save(context, "read_emergency_topic_ids", JsonUtils.toString(App.readEmergencyTopics));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getContactUrl() {
        // When no context is set yet, the field stays null and null is returned, so the next call
        // tries again. Once read, the value is cached (an empty string if the key is missing) and
        // only the setter changes it.
        if (contactUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                contactUrl = PreferenceUtils.get(context, "contact_url", "");
            }
        }
        return contactUrl;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getCorporateUrl() {
        if (corporateUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                corporateUrl = PreferenceUtils.get(context, "corporate_url", "");
            }
        }
        return corporateUrl;
    }

    public static String getFaqUrl() {
        if (faqUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                faqUrl = PreferenceUtils.get(context, "faq_url", "");
            }
        }
        return faqUrl;
    }

    public static String getHost() {
        return mHost;
    }

    public static String getMenuUrl() {
        if (menuUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                menuUrl = PreferenceUtils.get(context, "menu_url", "");
            }
        }
        return menuUrl;
    }

    public static String getMyCode() {
        if (myCode == null) {
            Context context = App.getContext();
            if (context != null) {
                myCode = PreferenceUtils.get(context, "my_code", "");
            }
        }
        return myCode;
    }

    public static String getPolicyUrl() {
        if (policyUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                policyUrl = PreferenceUtils.get(context, "policy_url", "");
            }
        }
        return policyUrl;
    }

    public static String getRuleUrl() {
        if (ruleUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                ruleUrl = PreferenceUtils.get(context, "rule_url", "");
            }
        }
        return ruleUrl;
    }

    public static String getS3Url() {
        if (s3Url == null) {
            Context context = App.getContext();
            if (context != null) {
                s3Url = PreferenceUtils.get(context, "s3_url", "");
            }
        }
        return s3Url;
    }

    public static String getSearchUrl() {
        if (searchUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                searchUrl = PreferenceUtils.get(context, "search_url", "");
            }
        }
        return searchUrl;
    }

    public static String getShareUrl() {
        if (shareUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                // Reads the android_ prefixed key; setShareUrl writes the same key.
                shareUrl = PreferenceUtils.get(context, "android_share_url", "");
            }
        }
        return shareUrl;
    }

    public static ArrayList<ShopData> getShopList() throws IOException {
        if (shopList == null) {
            Context context = App.getContext();
            // Blank stored JSON leaves the field null, so null is returned and preferences are
            // read again on each call until saveShopList stores a list.
            String shopListJson = PreferenceUtils.get(context, "shop_list", "");
            if (shopList == null && StringUtils.isNotBlank(shopListJson)) {
                // If decoding throws, the IOException reaches the caller and the field stays null.
                shopList = JsonUtils.toObject(shopListJson, new TypeReference<ArrayList<ShopData>>() {});
            }
        }
        return shopList;
    }

    public static ArrayList<ShopData> getShopListForSearch() throws IOException {
        if (shopListForSearch == null) {
            Context context = App.getContext();
            String shopListForSearchJson = PreferenceUtils.get(context, "shop_list_for_search", "");
            if (shopListForSearch == null && StringUtils.isNotBlank(shopListForSearchJson)) {
                // Same loading rule as getShopList, but for the separate search list stored under
                // its own key.
                shopListForSearch = JsonUtils.toObject(shopListForSearchJson, new TypeReference<ArrayList<ShopData>>() {});
            }
        }
        return shopListForSearch;
    }

    public static String getStoreUrl() {
        if (storeUrl == null) {
            Context context = App.getContext();
            if (context != null) {
                storeUrl = PreferenceUtils.get(context, "android_store_url", "");
            }
        }
        return storeUrl;
    }

    public static boolean isCallAgreementCheckApiFlg() {
        return callAgreementCheckApiFlg;
    }

    public static boolean isCallCouponApiFlg() {
        return callCouponApiFlg;
    }

    public static boolean isCallEmergencyTopicApiFlg() {
        return callEmergencyTopicApiFlg;
    }

    public static boolean isLogin() {
        if (isLogin == null) {
            Context context = App.getContext();
            if (context != null) {
                isLogin = PreferenceUtils.get(context, "is_login", false);
            } else {
                // Without a context false is cached, so this returns false until setLogin runs,
                // even after the context has been set.
                isLogin = false;
            }
        }
        return isLogin;
    }

    public static boolean isNoMoreExternalSiteViewDialogFlg() {
        if (noMoreExternalSiteViewDialogFlg == null) {
            Context context = App.getContext();
            if (context != null) {
                noMoreExternalSiteViewDialogFlg = PreferenceUtils.get(context, "no_more_external_site_view_dialog_flg", false);
            } else {
                // Same as isLogin: false is cached when no context exists and is kept until the
                // setter runs.
                noMoreExternalSiteViewDialogFlg = false;
            }
        }
        return noMoreExternalSiteViewDialogFlg;
    }

    public static boolean isReadEmergencyTopic(TopicData topicData) {
        try {
            if (App.readEmergencyTopics == null) {
                Context context = App.getContext();
                if (context != null) {
                    String readEmergencyTopicJson = PreferenceUtils.get(context, "read_emergency_topic_ids", "");
                    // A missing or empty stored value starts a fresh empty list instead of
                    // decoding.
                    if (readEmergencyTopicJson == null || readEmergencyTopicJson.length() == 0) {
                        App.readEmergencyTopics = new ArrayList<>();
                    } else {
                        App.readEmergencyTopics = JsonUtils.toObject(readEmergencyTopicJson, new TypeReference<ArrayList<ReadEmergencyTopic>>() {});
                    }
                }
            }
            // If no context was available the list is still null here; the resulting exception is
            // caught below and the method returns false.
            if (App.readEmergencyTopics.size() == 0) {
                return false;
            }
            for (ReadEmergencyTopic readEmergencyTopic : App.readEmergencyTopics) {
                // A match needs both the id and the modification value to equal the topic's, so a
                // topic whose modified value changes reads as unread again.
                if (readEmergencyTopic.getId() == topicData.getId() && readEmergencyTopic.getModified() == topicData.getModifiedMillis()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when nothing matched or any step threw, so failures count as unread.
        return false;
    }

    public static void saveShopList(ArrayList<ShopData> shopList) throws IOException {
        Context context = App.getContext();
        if (context != null) {
            // If serialising throws, the IOException propagates before the cache is touched;
            // without a context the cache is still updated, but nothing is persisted.
            PreferenceUtils.save(context, "shop_list", JsonUtils.toString(shopList));
        }
        App.shopList = shopList;
    }

    public static void saveShopListForSearch(ArrayList<ShopData> shopListForSearch) throws IOException {
        Context context = App.getContext();
        if (context != null) {
            // Mirrors saveShopList for the search list key.
            PreferenceUtils.save(context, "shop_list_for_search", JsonUtils.toString(shopListForSearch));
        }
        App.shopListForSearch = shopListForSearch;
    }

    public static void setCallAgreementCheckApiFlg(boolean callAgreementCheckApiFlg) {
        App.callAgreementCheckApiFlg = callAgreementCheckApiFlg;
    }

    public static void setCallCouponApiFlg(boolean callCouponApiFlg) {
        App.callCouponApiFlg = callCouponApiFlg;
    }

    public static void setCallEmergencyTopicApiFlg(boolean callEmergencyTopicApiFlg) {
        App.callEmergencyTopicApiFlg = callEmergencyTopicApiFlg;
    }

    public static void setCallHomeApiFlg(boolean callHomeApiFlg) {
        App.callHomeApiFlg = callHomeApiFlg;
    }

    public static void setContactUrl(String contactUrl) {
        Context context = App.getContext();
        if (context != null) {
            // Like every URL setter here, it persists first when a context exists, then updates
            // the cache that the matching getter returns.
            PreferenceUtils.save(context, "contact_url", contactUrl);
        }
        App.contactUrl = contactUrl;
    }

    public static void setContext(Context mContext) {
        // Only the first context is kept and later calls are ignored, so the application context
        // from onCreate stays in place.
        if (App.mContext == null) App.mContext = mContext;
    }

    public static void setCorporateUrl(String corporateUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "corporate_url", corporateUrl);
        }
        App.corporateUrl = corporateUrl;
    }

    public static void setFaqUrl(String faqUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "faq_url", faqUrl);
        }
        App.faqUrl = faqUrl;
    }

    public static void setLogin(boolean isLoginState) {
        Context context = App.getContext();
        if (context != null) {
            // Without a context only the in-memory value changes, and the stored login state stays
            // as it was for the next process.
            PreferenceUtils.save(context, "is_login", isLoginState);
        }
        App.isLogin = isLoginState;
        // ログアウト時はCookieとログイン中の保存値を削除する
        if (!isLoginState) {
            AppUtils.clearCookie(App.getContext());
            PreferenceUtils.delete(PreferenceName.ALERTED_POINT_LIMIT);
            PreferenceUtils.delete(PreferenceName.ALERTED_STAGE_LIMIT);
            PreferenceUtils.delete(PreferenceName.ACQUIRED_NEW_BENEFIT);
            PreferenceUtils.delete(PreferenceName.POINT_APP);
        }
    }

    public static void setMenuUrl(String menuUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "menu_url", menuUrl);
        }
        App.menuUrl = menuUrl;
    }

    public static void setMyCode(String myCode) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "my_code", myCode);
        }
        App.myCode = myCode;
    }

    public static void setNoMoreExternalSiteViewDialogFlg(boolean noMoreExternalSiteViewDialogFlg) {
        Context context = App.getContext();
        if (context != null) {
            // Persisted so the flag survives process restarts; isNoMoreExternalSiteViewDialogFlg
            // reads it back on first use.
            PreferenceUtils.save(context, "no_more_external_site_view_dialog_flg", noMoreExternalSiteViewDialogFlg);
        }
        App.noMoreExternalSiteViewDialogFlg = noMoreExternalSiteViewDialogFlg;
    }

    public static void setPolicyUrl(String policyUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "policy_url", policyUrl);
        }
        App.policyUrl = policyUrl;
    }

    public static void setRuleUrl(String ruleUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "rule_url", ruleUrl);
        }
        App.ruleUrl = ruleUrl;
    }

    public static void setS3Url(String s3Url) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "s3_url", s3Url);
        }
        App.s3Url = s3Url;
    }

    public static void setSearchUrl(String searchUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "search_url", searchUrl);
        }
        App.searchUrl = searchUrl;
    }

    public static void setShareUrl(String shareUrl) {
        Context context = App.getContext();
        if (context != null) {
            PreferenceUtils.save(context, "android_share_url", shareUrl);
        }
        App.shareUrl = shareUrl;
    }

    public static void setStoreUrl(String storeUrl) {
        Context context = App.getContext();
        if (context != null) {
            // Uses the same android_ prefixed key that getStoreUrl reads.
            PreferenceUtils.save(context, "android_store_url", storeUrl);
        }
        App.storeUrl = storeUrl;
    }
}
