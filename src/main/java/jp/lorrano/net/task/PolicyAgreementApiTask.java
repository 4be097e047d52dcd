/*
 * Loader that makes one PolicyAgreementApi call on its background thread and returns that call's
 * response unchanged as the load result; the int tag given to the constructor is passed straight
 * to the API object.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.PolicyAgreementResponse;
import jp.lorrano.net.api.PolicyAgreementApi;
import jp.lorrano.util.LogUtils;

public class PolicyAgreementApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "PolicyAgreementApiTask";
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     */
    public PolicyAgreementApiTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }

    @Override
    public PolicyAgreementResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // A new API object is built on every load, so a reload repeats the call.
        return new PolicyAgreementApi(tag).execute();
    }


}
