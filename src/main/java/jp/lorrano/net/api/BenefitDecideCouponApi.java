/*
 * Posts a coupon decision: the given request object is serialized to JSON as the body, which makes
 * BaseApi send a POST to /api/benefits/decide-coupon/, and the Request-action header carries the
 * encrypted name "decideCoupon".
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.BenefitDecideCouponRequest;
import jp.lorrano.model.response.BenefitDecideCouponResponse;

/**
 * API通信：クーポン選択 POST
 *
 */
public class BenefitDecideCouponApi extends BaseApi<BenefitDecideCouponResponse> {
    private BenefitDecideCouponRequest request;

    public BenefitDecideCouponApi(int tag, BenefitDecideCouponRequest request) {
        super(tag);
        this.request = request;
    }

    @Override
    protected String encryptingActionName() {
        return "decideCoupon";
    }

    @Override
    protected String getPath() {
        return "/api/benefits/decide-coupon/";
    }

    @Override
    protected Object getRequestObject() {
        // If the caller passed null, no body is attached and the call goes out as a GET.
        return request;
    }

    @Override
    protected Class<BenefitDecideCouponResponse > getResponseClass() {
        return BenefitDecideCouponResponse.class;
    }

    @Override
    protected BenefitDecideCouponResponse emptyResponse() {
        return new BenefitDecideCouponResponse();
    }
}
