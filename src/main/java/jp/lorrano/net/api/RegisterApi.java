/*
 * Completes registration by posting the given RegisterRequest as JSON to /api/users/register; the
 * reply is parsed as RegisterResponse and tagged.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.RegisterRequest;
import jp.lorrano.model.response.RegisterResponse;

/**
 * API通信：本登録 POST
 *
 */
public class RegisterApi extends BaseApi<RegisterResponse> {
    private RegisterRequest requestEntity;

    public RegisterApi(int tag, RegisterRequest requestEntity) {
        super(tag);
        this.requestEntity = requestEntity;
    }

    @Override
    protected String getPath() {
        return "/api/users/register";
    }

    @Override
    public Object getRequestObject() {
        return requestEntity;
    }

    @Override
    protected Class getResponseClass() {
        return RegisterResponse.class;
    }

    @Override
    protected RegisterResponse emptyResponse() {
        return new RegisterResponse();
    }
}
