/*
 * Sets a new password by posting the given PwResetRequest to /api/users/reset/{hash}; the hash
 * goes in the path and the entity in the JSON body.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.request.PwResetRequest;
import jp.lorrano.model.response.PwResetResponse;

/**
 * API通信：パスワード更新 POST
 *
 */
public class PwResetApi extends BaseApi<PwResetResponse> {
    private String hash;
    private PwResetRequest requestEntity;

    public PwResetApi(int tag, String hash, PwResetRequest requestEntity) {
        super(tag);
        this.hash = hash;
        this.requestEntity = requestEntity;
    }

    @Override
    protected String getPath() {
        // hash is appended without encoding as the last path segment.
        return "/api/users/reset/" + hash;
    }

    @Override
    public Object getRequestObject() {
        return requestEntity;
    }

    @Override
    protected Class<PwResetResponse> getResponseClass() {
        return PwResetResponse.class;
    }

    @Override
    protected PwResetResponse emptyResponse() {
        return new PwResetResponse();
    }
}
