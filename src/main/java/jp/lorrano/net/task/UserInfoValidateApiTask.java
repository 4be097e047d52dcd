/*
 * Loader that submits a UserValidateRequest through one UserInfoValidateApi call and returns that
 * call's response as the load result. Any handling of validation errors is left to whoever
 * receives it.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.UserValidateRequest;
import jp.lorrano.model.response.UserInfoValidateResponse;
import jp.lorrano.net.api.UserInfoValidateApi;
import jp.lorrano.util.LogUtils;

public class UserInfoValidateApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "UserInfoValidateApiTask";
    private int tag;
    private UserValidateRequest bodyValidate;

    /**
     * コンストラクタ
     * @param tag
     * @param bodyValidate
     */
    public UserInfoValidateApiTask(int tag, UserValidateRequest bodyValidate) {
        super(App.getContext());
        this.tag = tag;
        this.bodyValidate = bodyValidate;
    }

    @Override
    public UserInfoValidateResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // The body is stored once at construction, so every reload sends the same body again.
        return new UserInfoValidateApi(tag, bodyValidate).execute();
    }


}
