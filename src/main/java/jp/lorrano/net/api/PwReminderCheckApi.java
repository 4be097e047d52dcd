/*
 * Checks a password-reset link value with a GET to /api/users/check-reminder/{param}, parsed as
 * PwReminderCheckResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.PwReminderCheckResponse;

/**
 * API通信：パスワードリセット URLチェック GET
 *
 */
public class PwReminderCheckApi extends BaseApi<PwReminderCheckResponse> {
    private String param;

    public PwReminderCheckApi(int tag, String param) {
        super(tag);
        this.param = param;
    }

    @Override
    protected String getPath() {
        // param becomes the final path segment unencoded, e.g. "abc" gives
        // /api/users/check-reminder/abc.
        return "/api/users/check-reminder/" + param;
    }

    @Override
    protected Class<PwReminderCheckResponse> getResponseClass() {
        return PwReminderCheckResponse.class;
    }

    @Override
    protected PwReminderCheckResponse emptyResponse() {
        return new PwReminderCheckResponse();
    }
}
