/*
 * Defines the user-info view call for BaseApi with a path, the response class and an empty
 * fallback response; it supplies no request object of its own.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.UserInfoViewResponse;

public class UserInfoViewApi extends BaseApi<UserInfoViewResponse> {

    public UserInfoViewApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/users/view";
    }

    @Override
    protected Class<UserInfoViewResponse> getResponseClass() {
        return UserInfoViewResponse.class;
    }

    @Override
    protected UserInfoViewResponse emptyResponse() {
        return new UserInfoViewResponse();
    }
}
