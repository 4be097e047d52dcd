/*
 * Logs in, then runs the agreement check and sends device info, collecting each result into one
 * LoginApiSetResponse. An accepted login sets App's login state and stored code before anything
 * else, and a rejected one clears the login state. Unlike the other set tasks, the agreement check
 * here is not gated or cleared by an App flag. A main-looper handler raises a timeout flag after
 * 100 seconds, read after each call to return E99003; deliverResult cancels it.
 */
package jp.lorrano.net.task;

import android.os.Handler;
import android.os.Looper;

import jp.lorrano.common.App;
import jp.lorrano.model.request.DeviceInfoRequest;
import jp.lorrano.model.request.LoginRequest;
import jp.lorrano.model.response.DeviceInfoResponse;
import jp.lorrano.model.response.LoginResponse;
import jp.lorrano.model.response.PolicyAgreementCheckResponse;
import jp.lorrano.model.response.set.LoginApiSetResponse;
import jp.lorrano.net.api.LoginApi;
import jp.lorrano.net.api.PolicyAgreementCheckApi;
import jp.lorrano.net.api.UserDeviceInfoApi;
import jp.lorrano.util.LogUtils;

public class LoginApiSetTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "LoginApiSetTask";
    private int tag;
    private LoginRequest loginRequestEntity;
    private DeviceInfoRequest deviceInfoRequestEntity;
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean timeoutFlg = false;

    public LoginApiSetTask(int tag, LoginRequest loginRequestEntity, DeviceInfoRequest deviceInfoRequestEntity) {
        super(App.getContext());
        this.tag = tag;
        this.loginRequestEntity = loginRequestEntity;
        this.deviceInfoRequestEntity = deviceInfoRequestEntity;
    }

    @Override
    public LoginApiSetResponse loadInBackground() {

        LogUtils.d(TAG + " [loadInBackground]");

        // A reload starts with no timeout left over from an earlier load.
        handler.removeCallbacksAndMessages(null);
        timeoutFlg = false;
        // タイムアウト監視用ハンドラ
        handler.postDelayed(() -> {
            LogUtils.d(TAG, "Api Task timeout!!!!!!!!!!");
            timeoutFlg = true;
        }, 100 * 1000);

        LoginApiSetResponse res = new LoginApiSetResponse();
        res.setTag(tag);

        // ログイン
        LoginResponse lr = new LoginApi(tag, loginRequestEntity).execute();
        // Login state is set before the timeout check, so an accepted login is recorded even if
        // the load then returns E99003.
        if (lr.isAccepted()) {
            // ログインに成功した場合、グローバルのLOGINフラグおよびbsc_idをセット.
            App.setLogin(true);
            App.setMyCode(lr.getData().getBscId());
        }
        res.setLogin(lr);
        if (timeoutFlg) {
            res.setResult("E99003");
            return res;
        }

        if (!res.isAccepted()) {
            App.setLogin(false);
            return res;
        }

        // 規約同意チェック
        PolicyAgreementCheckResponse agreementCheck = new PolicyAgreementCheckApi(tag).execute();
        if (timeoutFlg) {
            res.setResult("E99003");
            return res;
        }

        // The check is attached only when the call failed or reports I08201; the flow stops only
        // if res then reads as not accepted.
        if (!agreementCheck.isAccepted() || agreementCheck.getResult().equals("I08201")) {
            // 未同意の場合、または取得自体に失敗した場合
            res.setAgreementCheck(agreementCheck);
            if (!res.isAccepted()) {
                return res;
            }
        }

        // ユーザー端末情報送信
        DeviceInfoResponse di = new UserDeviceInfoApi(tag, deviceInfoRequestEntity).execute();
        res.setDeviceInfo(di);
        // A rejected device-info call copies its own result code onto res and returns before the
        // timeout check, so that code wins over E99003.
        if (!di.isAccepted()) {
            res.setResult(di.getResult());
            return res;
        }
        // When device info is accepted but time ran out, res still carries all results yet reports
        // E99003.
        if (timeoutFlg) {
            res.setResult("E99003");
        }
        return res;
    }

    @Override
    public void deliverResult(Object data) {
        // タイムアウト監視をキャンセル
        handler.removeCallbacksAndMessages(null);
        super.deliverResult(data);
    }
}
