/*
 * Runs CouponUseApi as a loader for the coupon id given at construction; each loadInBackground
 * call creates a new API object with the stored tag and id and returns its response with no App
 * state changed.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.CouponUseResponse;
import jp.lorrano.net.api.CouponUseApi;
import jp.lorrano.util.LogUtils;

public class CouponUseApiTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "CouponUseApiTask";
    private int tag;
    private int couponId;

    public CouponUseApiTask(int tag, int couponId) {
        super(App.getContext());
        this.tag = tag;
        this.couponId = couponId;
    }
    @Override
    public CouponUseResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new CouponUseApi(tag, couponId).execute();
    }
}
