/*
 * Loader that submits a RegisterRequest through one RegisterApi call and, when the call succeeds,
 * records the new session in App before returning the response.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.RegisterRequest;
import jp.lorrano.model.response.RegisterResponse;
import jp.lorrano.net.api.RegisterApi;
import jp.lorrano.util.LogUtils;

public class RegisterApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "RegisterApiTask";
    private int tag;
    private RegisterRequest body;

    /**
     * コンストラクタ
     * @param tag
     * @param body
     */
    public RegisterApiTask(int tag, RegisterRequest body) {
        super(App.getContext());
        this.tag = tag;
        this.body = body;
    }

    @Override
    public RegisterResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");

        RegisterResponse response
                = new RegisterApi(tag, this.body).execute();
        // On success the app is marked logged in, and the id from the response data becomes the
        // app's own code. On failure App is left untouched and the response is still returned.
        if (response.isSuccess()) {
            App.setLogin(true);
            App.setMyCode(response.getData().getBscId());
        }
        return response;
    }


}
