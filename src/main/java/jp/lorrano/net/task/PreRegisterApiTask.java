/*
 * Loader that makes one PreRegisterApi call with the tag and email given at construction and hands
 * back that call's response as the load result, without inspecting it.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.PreRegisterResponse;
import jp.lorrano.net.api.PreRegisterApi;
import jp.lorrano.util.LogUtils;

public class PreRegisterApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "PreRegisterApiTask";

    private String email;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     * @param email
     */
    public PreRegisterApiTask(int tag, String email) {
        super(App.getContext());
        this.tag = tag;
        this.email = email;
    }

    @Override
    public PreRegisterResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // The email goes to the API exactly as the constructor received it, and a fresh API object
        // is made on every load.
        return new PreRegisterApi(tag, this.email).execute();
    }


}
