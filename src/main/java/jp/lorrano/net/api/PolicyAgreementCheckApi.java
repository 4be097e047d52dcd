/*
 * Asks whether the terms of use have been agreed to, with a plain GET to /api/terms-of-use/check,
 * parsed as PolicyAgreementCheckResponse and tagged with the constructor's tag.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.PolicyAgreementCheckResponse;

/**
 * API通信：利用規約同意チェック GET
 *
 */
public class PolicyAgreementCheckApi extends BaseApi<PolicyAgreementCheckResponse> {
    public PolicyAgreementCheckApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/terms-of-use/check";
    }

    @Override
    protected Class<PolicyAgreementCheckResponse> getResponseClass() {
        return PolicyAgreementCheckResponse.class;
    }

    @Override
    protected PolicyAgreementCheckResponse emptyResponse() {
        return new PolicyAgreementCheckResponse();
    }
}
