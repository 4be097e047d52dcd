/*
 * Fetches display text for a point amount with a GET whose query string carries point and
 * passport.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.BenefitPointTextResponse;

/**
 * API通信：ポイント文言取得 GET
 *
 */
public class BenefitPointTextApi extends BaseApi<BenefitPointTextResponse> {
    private int point;
    private String passport;

    public BenefitPointTextApi(int tag, int point, String passport) {
        super(tag);
        this.point = point;
        this.passport = passport;
    }

    @Override
    protected String getPath() {
        // Query values are appended without URL encoding, e.g. point 50 and passport "abc" give
        // ?point=50&passport=abc.
        return "/api/benefits/get-point-text?point=" + point + "&passport=" + passport;
    }

    @Override
    protected Class<BenefitPointTextResponse > getResponseClass() {
        return BenefitPointTextResponse.class;
    }

    @Override
    protected BenefitPointTextResponse emptyResponse() {
        return new BenefitPointTextResponse();
    }
}
