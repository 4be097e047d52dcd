/*
 * Listens to the process lifecycle registered in App.onCreate. Each time the app comes back to the
 * foreground, it sets four App flags to true: agreement check, emergency topic, home and coupon,
 * marking those API calls as due.
 */
package jp.lorrano.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import jp.lorrano.util.LogUtils;

/**
 * アプリのライフサイクルを監視するクラス
 */
public class AppLifecycleObserver  implements LifecycleObserver {

    public static final String TAG = AppLifecycleObserver.class.getSimpleName();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtils.d(TAG, "AppLifecycleObserver.onResume!!!!!");

        // フォアグランド復帰時にフラグ操作すべき処理を追加

        App.setCallAgreementCheckApiFlg(true);
        App.setCallEmergencyTopicApiFlg(true);
        App.setCallHomeApiFlg(true);
        App.setCallCouponApiFlg(true);
    }
}
