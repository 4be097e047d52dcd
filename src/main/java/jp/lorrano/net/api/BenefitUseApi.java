/*
 * Records use of a benefit by posting the caller's request object as JSON to /api/benefits/use,
 * with the encrypted action name "use" in the Request-action header.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.BenefitUseRequest;
import jp.lorrano.model.response.BenefitUseResponse;

/**
 * API通信：クーポン使用 POST
 *
 */
public class BenefitUseApi extends BaseApi<BenefitUseResponse> {
    private BenefitUseRequest request;

    public BenefitUseApi(int tag, BenefitUseRequest request) {
        super(tag);
        this.request = request;
    }

    @Override
    protected String encryptingActionName() {
        return "use";
    }

    @Override
    protected String getPath() {
        return "/api/benefits/use";
    }

    @Override
    protected Object getRequestObject() {
        // A null request leaves the body off and turns the call into a GET.
        return request;
    }

    @Override
    protected Class<BenefitUseResponse > getResponseClass() {
        return BenefitUseResponse.class;
    }

    @Override
    protected BenefitUseResponse emptyResponse() {
        return new BenefitUseResponse();
    }
}
