/*
 * Chains up to three calls in one load, an agreement check, an emergency topic check and the
 * coupon fetch, into one CouponApiSetResponse. The first two run only when App flags ask for them.
 * A main-looper handler raises a timeout flag after 100 seconds (100 * 1000 ms); it is read only
 * after each call returns, so the running call finishes and the chain then returns E99003.
 * deliverResult cancels the pending timeout.
 */
package jp.lorrano.net.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import jp.lorrano.common.App;
import jp.lorrano.model.response.PolicyAgreementCheckResponse;
import jp.lorrano.model.response.TopicResponse;
import jp.lorrano.model.response.set.CouponApiSetResponse;
import jp.lorrano.net.api.CouponApi;
import jp.lorrano.net.api.PolicyAgreementCheckApi;
import jp.lorrano.net.api.TopicEmergencyApi;
import jp.lorrano.util.LogUtils;

public class CouponApiSetTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "CouponApiSetTask";
    private int tag;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the handler's runnable on the main thread and read by loadInBackground, hence
     * volatile.
     */
    private volatile boolean timeoutFlg = false;

    public CouponApiSetTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }

    @Override
    public CouponApiSetResponse loadInBackground() {

        if(LogUtils.isLoggable(Log.DEBUG))
            LogUtils.d(TAG + " [loadInBackground]");

        // A reload starts with no timeout left over from an earlier load.
        handler.removeCallbacksAndMessages(null);
        timeoutFlg = false;
        // タイムアウト監視用ハンドラ
        handler.postDelayed(() -> {
            if(LogUtils.isLoggable(Log.DEBUG))
                LogUtils.d(TAG, "Api Task timeout!!!!!!!!!!");
            timeoutFlg = true;
        }, 100 * 1000);

        CouponApiSetResponse res = new CouponApiSetResponse();
        res.setTag(tag);

        if (App.isLogin() && App.isCallAgreementCheckApiFlg()) {
            // 規約同意チェック
            PolicyAgreementCheckResponse agreementCheck = new PolicyAgreementCheckApi(tag).execute();
            // Returning here, before the flag is cleared, leaves the agreement check pending for
            // the next load.
            if (timeoutFlg) {
                res.setResult("E99003");
                return res;
            }
            App.setCallAgreementCheckApiFlg(false);
            // The check is attached only when the call failed or reports I08201; if res then reads
            // as not accepted, emergency topics and coupons are skipped.
            if (!agreementCheck.isAccepted() || agreementCheck.getResult().equals("I08201")) {
                // 未同意の場合、または取得自体に失敗した場合
                res.setAgreementCheck(agreementCheck);
                if (!res.isAccepted()) {
                    return res;
                }
            }
        }

        if (App.isCallEmergencyTopicApiFlg()) {
            // 新着重要情報確認
            TopicResponse emergencyTopics = new TopicEmergencyApi(tag).execute();
            if (timeoutFlg) {
                res.setResult("E99003");
                return res;
            }
            App.setCallEmergencyTopicApiFlg(false);
            // Topics are attached when the call failed or App reports the first topic unread; an
            // accepted empty or null list attaches nothing and the chain goes on.
            if (!emergencyTopics.isAccepted() || (emergencyTopics.getData() != null && emergencyTopics.getData().size() > 0 && !App.isReadEmergencyTopic(emergencyTopics.getData().get(0)))) {
                // 未読の重要箇条が存在するか、取得自体に失敗していた場合
                res.setTopicEmergency(emergencyTopics);
                if (!res.isAccepted()) {
                    return res;
                }
            }
        }

        // クーポンをセット
        res.setCoupon(new CouponApi(tag).execute());
        if (timeoutFlg) {
            res.setResult("E99003");
            return res;
        }

        // A failed coupon fetch keeps the coupon flag set so the next load tries again.
        if (res.isAccepted()) App.setCallCouponApiFlg(false);
        return res;
    }

    @Override
    public void deliverResult(Object data) {
        // タイムアウト監視をキャンセル
        handler.removeCallbacksAndMessages(null);
        super.deliverResult(data);
    }
}
