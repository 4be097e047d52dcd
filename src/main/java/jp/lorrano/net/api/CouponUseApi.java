/*
 * Marks one coupon as used by sending to /api/coupons/use/{couponId} with the encrypted action
 * name "use" in the Request-action header.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.CouponUseResponse;

/**
 * API通信：クーポン使用 POST
 *
 */
public class CouponUseApi extends BaseApi<CouponUseResponse> {
    private int couponId;

    public CouponUseApi(int tag, int couponId) {
        super(tag);
        this.couponId = couponId;
    }

    @Override
    protected String encryptingActionName() {
        return "use";
    }

    @Override
    protected String getPath() {
        return "/api/coupons/use/" + couponId;
    }

    @Override
    protected Object getRequestObject() {
        // An empty string rather than null, so BaseApi serializes it instead of skipping the body;
        // a non-null result makes the request a POST.
        return "";
    }

    @Override
    protected Class<CouponUseResponse > getResponseClass() {
        return CouponUseResponse.class;
    }

    @Override
    protected CouponUseResponse emptyResponse() {
        return new CouponUseResponse();
    }
}
