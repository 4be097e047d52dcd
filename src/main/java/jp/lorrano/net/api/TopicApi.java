/*
 * Fetches banners and notices with a plain GET to /api/topics, parsing the reply as TopicResponse
 * tagged with the constructor's tag.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.TopicResponse;

/**
 * API通信：バナー・お知らせ GET
 *
 */
public class TopicApi extends BaseApi<TopicResponse> {
    public TopicApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/topics";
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
