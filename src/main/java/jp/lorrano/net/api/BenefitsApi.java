/*
 * Fetches the benefits list with a plain GET to /api/benefits; no body or action header is added,
 * and the reply is parsed as BenefitsResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.BenefitsResponse;

/**
 * API通信：動的クーポン・ポイント GET
 *
 */
public class BenefitsApi extends BaseApi<BenefitsResponse> {
    public BenefitsApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/benefits";
    }

    @Override
    protected Class<BenefitsResponse> getResponseClass() {
        return BenefitsResponse.class;
    }

    @Override
    protected BenefitsResponse emptyResponse() {
        return new BenefitsResponse();
    }
}
