/*
 * Describes the user-info edit call for BaseApi: the endpoint path, the request body handed over
 * at construction, the response class and an empty fallback response, with the tag passed to the
 * base constructor.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.UserInfoEditRequest;
import jp.lorrano.model.response.UserInfoEditResponse;

public class UserInfoEditApi extends BaseApi<UserInfoEditResponse> {

    private UserInfoEditRequest requestEntity;

    public UserInfoEditApi(int tag, UserInfoEditRequest requestEntity) {
        super(tag);
        this.requestEntity = requestEntity;
    }

    /**
     * Returns "edit" to the base class's encrypting-action hook, which the view, status and
     * validate calls do not override.
     */
    @Override
    protected String encryptingActionName() {
        return "edit";
    }

    @Override
    protected String getPath() {
        return "/api/users/edit";
    }

    @Override
    public Object getRequestObject() {
        return requestEntity;
    }

    @Override
    protected Class<UserInfoEditResponse> getResponseClass() {
        return UserInfoEditResponse.class;
    }

    @Override
    protected UserInfoEditResponse emptyResponse() {
        return new UserInfoEditResponse();
    }
}
