/*
 * Fetches coupons through CouponApi as a loader; unlike CouponApiSetTask it runs no timeout or
 * agreement check and leaves App flags unchanged.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.CouponResponse;
import jp.lorrano.net.api.CouponApi;
import jp.lorrano.util.LogUtils;

public class CouponApiTask extends TaskLoaders.BackgroundLoader<CouponResponse> {

    public static final String TAG = "CouponApiTask";
    private int tag;

    public CouponApiTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }
    @Override
    public CouponResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new CouponApi(tag).execute();
    }
}
