/*
 * Runs BenefitUseApi as a loader: the constructor stores the request object, and each
 * loadInBackground call hands it to a new API instance and returns that instance's execute result
 * directly, with no App state changed.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.BenefitUseRequest;
import jp.lorrano.model.response.BenefitUseResponse;
import jp.lorrano.net.api.BenefitUseApi;
import jp.lorrano.util.LogUtils;

public class BenefitUseApiTask extends TaskLoaders.BackgroundLoader<BenefitUseResponse> {

    public static final String TAG = "BenefitUseApiTask";
    private int tag;
    private BenefitUseRequest request;

    public BenefitUseApiTask(int tag, BenefitUseRequest request) {
        super(App.getContext());
        this.tag = tag;
        this.request = request;
    }
    @Override
    public BenefitUseResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new BenefitUseApi(tag, request).execute();
    }
}
