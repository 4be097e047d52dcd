/*
 * Sends a request to /api/benefits/check/{date}/{point} with the encrypted action name "check" in
 * the Request-action header; with no request object it goes out as a GET.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.BenefitCheckResponse;

/**
 * API通信：動的クーポン・ポイント GET
 *
 */
public class BenefitCheckApi extends BaseApi<BenefitCheckResponse> {
    private String date;
    private int point;

    public BenefitCheckApi(int tag, String date, int point) {
        super(tag);
        this.date = date;
        this.point = point;
    }

    @Override
    protected String encryptingActionName() {
        return "check";
    }

    @Override
    protected String getPath() {
        // Both values are concatenated as given, without URL encoding.
        return "/api/benefits/check/" + date + "/" + point;
    }

    @Override
    protected Class<BenefitCheckResponse> getResponseClass() {
        return BenefitCheckResponse.class;
    }

    @Override
    protected BenefitCheckResponse emptyResponse() {
        return new BenefitCheckResponse();
    }
}
