/*
 * Checks a sign-up with a GET to /api/users/check-sign-up/{param}, parsed as RegisterCheckResponse
 * and tagged with the constructor's tag.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.RegisterCheckResponse;

/**
 * API通信：本登録確認
 *
 */
public class PreRegisterCheckApi extends BaseApi<RegisterCheckResponse> {
    private String param;

    public PreRegisterCheckApi(int tag, String param) {
        super(tag);
        this.param = param;
    }

    @Override
    protected String getPath() {
        // param is appended as given, without encoding, as the last path segment.
        return "/api/users/check-sign-up/" + param;
    }

    @Override
    protected Class<RegisterCheckResponse> getResponseClass() {
        return RegisterCheckResponse.class;
    }

    @Override
    protected RegisterCheckResponse emptyResponse() {
        return new RegisterCheckResponse();
    }
}
