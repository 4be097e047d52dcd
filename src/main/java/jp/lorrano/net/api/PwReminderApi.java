/*
 * Requests a password reminder by posting the caller's PwReminderRequest as JSON to
 * /api/users/reminder, parsed as PwReminderResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.PwReminderRequest;
import jp.lorrano.model.response.PwReminderResponse;

/**
 * API通信：パスワードを忘れた方 POST
 *
 */
public class PwReminderApi extends BaseApi<PwReminderResponse> {
    private PwReminderRequest requestEntity;

    public PwReminderApi(int tag, PwReminderRequest requestEntity) {
        super(tag);
        this.requestEntity = requestEntity;
    }

    @Override
    protected String getPath() {
        return "/api/users/reminder";
    }

    @Override
    public Object getRequestObject() {
        // Widened to public here; BaseApi still reads it through getRequestBody, and a null entity
        // drops the body so the call becomes a GET.
        return requestEntity;
    }

    @Override
    protected Class<PwReminderResponse> getResponseClass() {
        return PwReminderResponse.class;
    }

    @Override
    protected PwReminderResponse emptyResponse() {
        return new PwReminderResponse();
    }
}
