/*
 * Calls LogoutApi as a loader and, only when the response is accepted, sets App's login state to
 * false before returning it; a rejected logout leaves the state unchanged.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.LogoutResponse;
import jp.lorrano.net.api.LogoutApi;
import jp.lorrano.util.LogUtils;

public class LogoutApiTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "LogoutApiTask";
    private int tag;


    public LogoutApiTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }

    @Override
    public LogoutResponse loadInBackground() {

        LogUtils.d(TAG + " [loadInBackground]");

        LogoutResponse res = new LogoutApi(tag).execute();
        if (res.isAccepted()) {
            App.setLogin(false);
        }
        return res;
    }
}
