/*
 * Gathers home data into one HomeApiSetResponse by running calls in order: UrlApi when started
 * from the splash path, an agreement check and emergency topics when App flags ask, banners and
 * topics, then user status for logged-in users. A main-looper handler raises a timeout flag after
 * 100 seconds, and each stage returns E99003 once it is set. Only a fully accepted run clears the
 * home flag and cancels the timeout itself; deliverResult cancels it for every other outcome.
 */
package jp.lorrano.net.task;

import android.os.Handler;
import android.os.Looper;

import jp.lorrano.common.App;
import jp.lorrano.model.response.PolicyAgreementCheckResponse;
import jp.lorrano.model.response.TopicResponse;
import jp.lorrano.model.response.set.HomeApiSetResponse;
import jp.lorrano.net.api.BannerApi;
import jp.lorrano.net.api.PolicyAgreementCheckApi;
import jp.lorrano.net.api.TopicApi;
import jp.lorrano.net.api.TopicEmergencyApi;
import jp.lorrano.net.api.UrlApi;
import jp.lorrano.net.api.UserStatusApi;
import jp.lorrano.util.LogUtils;

public class HomeApiSetTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "HomeApiSetTask";
    private final int tag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by timeoutChecker on the main thread and read by the loader, hence volatile.
     */
    private volatile boolean timeoutFlg = false;
    private final boolean fromSplashFlg;
    /**
     * Kept as a field so the same runnable can be passed to removeCallbacks once the set succeeds
     * or its result is delivered.
     */
    private final Runnable timeoutChecker;

    public HomeApiSetTask(int tag, boolean fromSplashFlg) {
        super(App.getContext());
        this.tag = tag;
        this.fromSplashFlg = fromSplashFlg;
        this.timeoutChecker = () -> {
            LogUtils.d(TAG, "Api Task timeout!!!!!!!!!!");
            timeoutFlg = true;
        };
    }

    @Override
    public HomeApiSetResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");

        // A reload starts with no timeout left over from an earlier load.
        handler.removeCallbacks(timeoutChecker);
        timeoutFlg = false;

        // タイムアウト監視用ハンドラ
        handler.postDelayed(timeoutChecker, 100 * 1000);

        HomeApiSetResponse res = new HomeApiSetResponse();
        res.setTag(tag);

        // Only a load flagged as from the splash path fetches UrlApi, and a rejected result stops
        // the chain before any other call.
        if (fromSplashFlg) {
            // URLを取得
            res.setUrl(new UrlApi(tag).executeAndSave());
            if (timeoutFlg) {
                res.setResult("E99003");
                return res;
            }
            if (!res.isAccepted()) {
                // 取得に失敗した場合
                return res;
            }
        }

        if (App.isLogin() && App.isCallAgreementCheckApiFlg()) {
            // 規約同意チェック
            PolicyAgreementCheckResponse agreementCheck = new PolicyAgreementCheckApi(tag).execute();
            if (timeoutFlg) {
                res.setResult("E99003");
                return res;
            }
            // Cleared only after the check returns within time, so a timeout leaves it pending for
            // the next load.
            App.setCallAgreementCheckApiFlg(false);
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

        // バナーを取得
        res.setBanner(new BannerApi(tag).execute());
        // お知らせを取得
        res.setTopics(new TopicApi(tag).execute());
        // Banners and topics both run before this single check, so a timeout during the banner
        // call still waits for the topic call.
        if (timeoutFlg) {
            res.setResult("E99003");
            return res;
        }

        // A rejected banner or topic result skips user status and keeps the home flag set; the
        // timeout stays pending until deliverResult removes it.
        if (res.isAccepted()) {
            if (App.isLogin()) {
                res.setUserStatus(new UserStatusApi(tag).execute());
                if (timeoutFlg) {
                    res.setResult("E99003");
                    return res;
                }
                if (!res.isAccepted()) {
                    // 取得に失敗した場合
                    return res;
                }
            }
            // Reached only when every stage is accepted, including user status for a logged-in
            // user.
            App.setCallHomeApiFlg(false);

            // タイムアウト監視をキャンセル
            handler.removeCallbacks(timeoutChecker);
        }
        return res;
    }

    @Override
    public void deliverResult(Object data) {
        // タイムアウト監視をキャンセル
        handler.removeCallbacks(timeoutChecker);
        super.deliverResult(data);
    }
}
