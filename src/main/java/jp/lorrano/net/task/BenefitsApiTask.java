/*
 * Fetches through BenefitsApi as a loader; the only input is the tag, and each loadInBackground
 * call returns a fresh API object's execute result.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.BenefitsResponse;
import jp.lorrano.net.api.BenefitsApi;
import jp.lorrano.util.LogUtils;

public class BenefitsApiTask extends TaskLoaders.BackgroundLoader<BenefitsResponse> {

    public static final String TAG = "BenefitsApiTask";
    private int tag;

    public BenefitsApiTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }
    @Override
    public BenefitsResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new BenefitsApi(tag).execute();
    }
}
