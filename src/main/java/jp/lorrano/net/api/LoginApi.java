/*
 * Logs in by posting the given LoginRequest as JSON to /api/users/login; no action header is
 * added, and the reply is parsed as LoginResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.LoginRequest;
import jp.lorrano.model.response.LoginResponse;

/**
 * ログインAPI
 *
 */
public class LoginApi extends BaseApi<LoginResponse> {
    /**
     * Final and set once, so repeated execute calls send the same body.
     */
    private final LoginRequest request;

    public LoginApi(int tag, LoginRequest request) {
        super(tag);
        this.request = request;
    }

    @Override
    protected String getPath() {
        return "/api/users/login";
    }

    @Override
    protected Object getRequestObject() {
        return request;
    }

    @Override
    protected Class<LoginResponse> getResponseClass() {
        return LoginResponse.class;
    }

    @Override
    protected LoginResponse emptyResponse() {
        return new LoginResponse();
    }
}
