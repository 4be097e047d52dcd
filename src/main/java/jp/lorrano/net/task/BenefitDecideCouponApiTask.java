/*
 * Runs BenefitDecideCouponApi as a loader with a request object supplied at construction. Every
 * loadInBackground call builds a new API instance around the same stored request and returns its
 * response without touching App state, so a repeated load sends the same request again.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.BenefitDecideCouponRequest;
import jp.lorrano.model.response.BenefitDecideCouponResponse;
import jp.lorrano.net.api.BenefitDecideCouponApi;
import jp.lorrano.util.LogUtils;

public class BenefitDecideCouponApiTask extends TaskLoaders.BackgroundLoader<BenefitDecideCouponResponse> {

    public static final String TAG = "BenefitDecideCouponApiTask";
    private int tag;
    private BenefitDecideCouponRequest request;

    public BenefitDecideCouponApiTask(int tag, BenefitDecideCouponRequest request) {
        super(App.getContext());
        this.tag = tag;
        this.request = request;
    }
    @Override
    public BenefitDecideCouponResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new BenefitDecideCouponApi(tag, request).execute();
    }
}
