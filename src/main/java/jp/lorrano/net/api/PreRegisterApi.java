/*
 * Starts sign-up by posting an email address as JSON to /api/users/sign-up, parsed as
 * PreRegisterResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.PreRegisterRequest;
import jp.lorrano.model.response.PreRegisterResponse;

/**
 * API通信：仮登録 POST
 *
 */
public class PreRegisterApi extends BaseApi<PreRegisterResponse> {
    private String email;

    public PreRegisterApi(int tag, String email) {
        super(tag);
        this.email = email;
    }

    @Override
    protected String getPath() {
        return "/api/users/sign-up";
    }

    @Override
    protected Object getRequestObject() {
        // Builds a fresh entity on each call from the stored email, so BaseApi always has an
        // object to serialize, even when the email is null.
        PreRegisterRequest requestEntity = new PreRegisterRequest();
        requestEntity.setEmail(email);
        return requestEntity;
    }

    @Override
    protected Class<PreRegisterResponse> getResponseClass() {
        return PreRegisterResponse.class;
    }

    @Override
    protected PreRegisterResponse emptyResponse() {
        return new PreRegisterResponse();
    }
}
