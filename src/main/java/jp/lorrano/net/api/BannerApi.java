/*
 * Fetches banner data with a plain GET to /api/banners, since no body or action name is supplied;
 * BaseApi.execute parses the reply as BannerResponse.
 */
package jp.lorrano.net.api;

import jp.lorrano.model.response.BannerResponse;

/**
 * API通信：バナー情報 GET
 *
 */
public class BannerApi extends BaseApi<BannerResponse> {
    public BannerApi(int tag) {
        super(tag);
    }

    @Override
    protected String getPath() {
        return "/api/banners";
    }

    @Override
    protected Class<BannerResponse> getResponseClass() {
        return BannerResponse.class;
    }

    @Override
    protected BannerResponse emptyResponse() {
        return new BannerResponse();
    }
}
