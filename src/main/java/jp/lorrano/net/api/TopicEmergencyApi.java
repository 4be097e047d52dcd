/*
 * Fetches emergency notices with a plain GET to /api/topics/emergency, reusing TopicResponse as
 * both the parsed type and the empty error response.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.TopicResponse;

/**
 * API通信：緊急告知 GET
 *
 */
public class TopicEmergencyApi extends BaseApi<TopicResponse> {
    public TopicEmergencyApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/topics/emergency";
    }

    @Override
    protected Class<TopicResponse> getResponseClass() {
        return TopicResponse.class;
    }

    @Override
    protected TopicResponse emptyResponse() {
        return new TopicResponse();
    }
}
