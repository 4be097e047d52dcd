/*
 * Fetches coupon choices for one user benefit with a GET to /api/benefits/coupon-choice/{id},
 * parsed as BenefitCouponChoiceResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.BenefitCouponChoiceResponse;

/**
 * API通信：クーポン情報 GET
 *
 */
public class BenefitCouponChoiceApi extends BaseApi<BenefitCouponChoiceResponse> {
    private String userBenefitId;

    public BenefitCouponChoiceApi(int tag, Integer userBenefitId) {
        super(tag);
        // A null id becomes an empty string, so 12 gives .../coupon-choice/12 while null gives
        // .../coupon-choice/ with nothing after the slash.
        this.userBenefitId = (userBenefitId == null) ? "" : userBenefitId.toString();
    }

    @Override
    protected String getPath() {
        return "/api/benefits/coupon-choice/" + userBenefitId;
    }

    @Override
    protected Class<BenefitCouponChoiceResponse > getResponseClass() {
        return BenefitCouponChoiceResponse.class;
    }

    @Override
    protected BenefitCouponChoiceResponse emptyResponse() {
        return new BenefitCouponChoiceResponse();
    }
}
