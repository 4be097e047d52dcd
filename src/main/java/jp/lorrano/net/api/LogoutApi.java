/*
 * Logs out with a plain GET to /api/users/logout, since no body or action name is supplied; the
 * reply becomes a LogoutResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.LogoutResponse;

/**
 * API通信：ログアウト GET
 *
 */
public class LogoutApi extends BaseApi<LogoutResponse> {
    public LogoutApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/users/logout";
    }

    @Override
    protected Class<LogoutResponse> getResponseClass() {
        return LogoutResponse.class;
    }

    @Override
    protected LogoutResponse emptyResponse() {
        return new LogoutResponse();
    }
}
