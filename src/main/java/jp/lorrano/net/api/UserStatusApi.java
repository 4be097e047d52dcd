/*
 * Defines the user-status call for BaseApi with only its path, response class and empty fallback
 * response; HomeApiSetTask runs it for logged-in users once banners and topics are accepted.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.UserStatusResponse;

public class UserStatusApi extends BaseApi<UserStatusResponse> {

    public UserStatusApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/users/status";
    }

    @Override
    protected Class<UserStatusResponse> getResponseClass() {
        return UserStatusResponse.class;
    }

    @Override
    protected UserStatusResponse emptyResponse() {
        return new UserStatusResponse();
    }
}
