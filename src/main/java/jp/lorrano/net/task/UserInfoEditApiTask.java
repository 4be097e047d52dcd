/*
 * Loader that sends a UserInfoEditRequest through one UserInfoEditApi call and returns that call's
 * response unchanged as the load result.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.UserInfoEditRequest;
import jp.lorrano.model.response.UserInfoEditResponse;
import jp.lorrano.net.api.UserInfoEditApi;
import jp.lorrano.util.LogUtils;

public class UserInfoEditApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "UserInfoEditApiTask";
    private int tag;
    private UserInfoEditRequest body;

    /**
     * コンストラクタ
     * @param tag
     * @param body
     */
    public UserInfoEditApiTask(int tag, UserInfoEditRequest body) {
        super(App.getContext());
        this.tag = tag;
        this.body = body;
    }

    @Override
    public UserInfoEditResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // Success here changes no App state, and the body given to the constructor is passed as it
        // is on every load.
        return new UserInfoEditApi(tag, this.body).execute();
    }


}
