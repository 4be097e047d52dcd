/*
 * Runs BenefitCouponChoiceApi for one user benefit id as a loader; each loadInBackground call
 * creates a fresh API object from the stored tag and id and returns its response unchanged. The id
 * is a boxed Integer and is passed on even when null.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.BenefitCouponChoiceResponse;
import jp.lorrano.net.api.BenefitCouponChoiceApi;
import jp.lorrano.util.LogUtils;

public class BenefitCouponChoiceApiTask extends TaskLoaders.BackgroundLoader<BenefitCouponChoiceResponse> {

    public static final String TAG = "BenefitCouponChoiceApiTask";
    private int tag;
    private Integer userBenefitId;

    public BenefitCouponChoiceApiTask(int tag, Integer userBenefitId) {
        super(App.getContext());
        this.tag = tag;
        this.userBenefitId = userBenefitId;
    }
    @Override
    public BenefitCouponChoiceResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new BenefitCouponChoiceApi(tag, userBenefitId).execute();
    }
}
