/*
 * Loader that chains three calls in one background load: a pre-registration check with the given
 * param, then ShopApi and ShopListApi through executeAndSave. It gathers their results in a single
 * PreRegisterCheckApiSetResponse. A 100-second timer posted to the main looper sets a volatile
 * flag, and the load reads that flag between calls. A timeout therefore ends the chain early with
 * result "E99003" rather than interrupting a call already in progress. deliverResult removes the
 * timer once a result is handed on.
 */
package jp.lorrano.net.task;

import android.os.Handler;
import android.os.Looper;

import jp.lorrano.common.App;
import jp.lorrano.model.response.PreRegisterCheckApiSetResponse;
import jp.lorrano.model.response.RegisterCheckResponse;
import jp.lorrano.net.api.PreRegisterCheckApi;
import jp.lorrano.net.api.ShopApi;
import jp.lorrano.net.api.ShopListApi;
import jp.lorrano.util.LogUtils;

public class PreRegisterCheckApiSetTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "PreRegisterCheckApiSetTask";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The main-thread timer writes this flag and the loader thread reads it, so it must be
     * volatile for the write to be seen.
     */
    private volatile boolean timeoutFlg = false;
    private int tag;
    private String param;

    /**
     * コンストラクタ
     * @param tag
     * @param param
     */
    public PreRegisterCheckApiSetTask(int tag, String param) {
        super(App.getContext());
        this.tag = tag;
        this.param = param;
    }

    @Override
    public PreRegisterCheckApiSetResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // A reload starts with no timeout left over from an earlier load.
        handler.removeCallbacksAndMessages(null);
        timeoutFlg = false;
        // タイムアウト処理
        this.handler.postDelayed(() -> {
            LogUtils.d(TAG, "Api Task timeout!!!!!!!!!!");
            this.timeoutFlg = true;
        }, 100000L);

        PreRegisterCheckApiSetResponse response = new PreRegisterCheckApiSetResponse();
        response.setTag(tag);

        RegisterCheckResponse checkResponse
                = new PreRegisterCheckApi(tag, this.param).execute();
        if (checkResponse.isAccepted()) {
            // An accepted check clears the app's login state before any later step runs, even if a
            // timeout follows.
            App.setLogin(false);
        }
        response.setCheckSignUp(checkResponse);

        if (this.timeoutFlg) {
            response.setResult("E99003");
            return response;
        }

        // Each later call runs only while the combined response reports accepted; otherwise the
        // response is returned as it stands, without the timeout code.
        if (response.isAccepted()) {
            response.setShop(new ShopApi(tag).executeAndSave());
        } else {
            return response;
        }

        if (this.timeoutFlg) {
            response.setResult("E99003");
            return response;
        }

        if (response.isAccepted()) {
            response.setShopList(new ShopListApi(tag).executeAndSave());
        } else {
            return response;
        }

        // The flag is checked after the last call too, so a timeout during ShopListApi still
        // yields "E99003" even though that call has already run.
        if (this.timeoutFlg) {
            response.setResult("E99003");
            return response;
        }

        return response;
    }

    @Override
    public void deliverResult(Object data) {
        // タイムアウト監視をキャンセル
        handler.removeCallbacksAndMessages(null);
        super.deliverResult(data);
    }
}
