/*
 * Records agreement to the terms of use at /api/terms-of-use/agreement, with the encrypted action
 * name "agreement" in the Request-action header.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.PolicyAgreementResponse;

/**
 * API通信：利用規約同意選択 POST
 *
 */
public class PolicyAgreementApi extends BaseApi<PolicyAgreementResponse> {
    public PolicyAgreementApi(int tag) {
        super(tag);
    }

    @Override
    protected String encryptingActionName() {
        return "agreement";
    }

    @Override
    protected String getPath() {
        return "/api/terms-of-use/agreement";
    }

    @Override
    protected Object getRequestObject() {
        // An empty string rather than null, so a body is serialized and attached, making this a
        // POST when serialization yields a string.
        return "";
    }

    @Override
    protected Class<PolicyAgreementResponse > getResponseClass() {
        return PolicyAgreementResponse.class;
    }

    @Override
    protected PolicyAgreementResponse emptyResponse() {
        return new PolicyAgreementResponse();
    }
}
