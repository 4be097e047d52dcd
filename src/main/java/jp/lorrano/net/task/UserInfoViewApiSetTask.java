/*
 * Loader that fetches user info with UserInfoViewApi, then calls ShopApi and ShopListApi through
 * executeAndSave, and collects all three results in one UserInfoViewApiSetResponse. Each shop call
 * runs only while the combined response is accepted. A 100-second timer on the main looper sets a
 * volatile flag, which is checked between calls. When the flag is set, the load stops and returns
 * result "E99003" without interrupting a call in progress. deliverResult cancels the timer.
 */
package jp.lorrano.net.task;

import android.os.Handler;
import android.os.Looper;

import jp.lorrano.common.App;
import jp.lorrano.model.response.UserInfoViewApiSetResponse;
import jp.lorrano.net.api.ShopApi;
import jp.lorrano.net.api.ShopListApi;
import jp.lorrano.net.api.UserInfoViewApi;
import jp.lorrano.util.LogUtils;

public class UserInfoViewApiSetTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "UserInfoViewApiSetTask";
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The timer sets this flag on the main thread and the loader thread reads it.
     */
    private volatile boolean timeoutFlg = false;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     */
    public UserInfoViewApiSetTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }

    @Override
    public UserInfoViewApiSetResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // A reload starts with no timeout left over from an earlier load.
        handler.removeCallbacksAndMessages(null);
        timeoutFlg = false;
        // タイムアウト処理
        this.handler.postDelayed(() -> {
            LogUtils.d(TAG, "Api Task timeout!!!!!!!!!!");
            this.timeoutFlg = true;
        }, 100000L);

        UserInfoViewApiSetResponse response = new UserInfoViewApiSetResponse();
        response.setTag(tag);

        // This first step changes no login state, unlike the check in the pre-registration chain.
        response.setUserInfo(new UserInfoViewApi(tag).execute());

        if (this.timeoutFlg) {
            response.setResult("E99003");
            return response;
        }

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

        // A timeout during ShopListApi is reported as "E99003" even though that call has already
        // finished.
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
