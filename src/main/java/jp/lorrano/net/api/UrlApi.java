/*
 * Fetches content URLs with a GET to /api/url; executeAndSave runs execute and, when the response
 * is accepted, copies each URL from its data into App setters for later use.
 */
package jp.lorrano.net.api;

import jp.lorrano.common.App;
import jp.lorrano.model.response.UrlResponse;

/**
 * API通信：ContetntのURL取得 GET
 *
 */
public class UrlApi extends BaseApi<UrlResponse> {
    public UrlApi(int tag) {
        super(tag);
    }

    /**
     * API実行 + 取得したURLを端末側に保存
     *
     * @return API通信結果
     */
    public UrlResponse executeAndSave() {
        UrlResponse responseEntity = super.execute();
        // データがあれば保存
        if (responseEntity.isAccepted()) {
            // Each field is copied unconditionally, so every stored URL is replaced by the latest
            // accepted reply's value; only the Android share and store URLs are taken.
            App.setCorporateUrl(responseEntity.getData().getCorporate());
            App.setFaqUrl(responseEntity.getData().getFaq());
            App.setContactUrl(responseEntity.getData().getContact());
            App.setPolicyUrl(responseEntity.getData().getPolicy());
            App.setMenuUrl(responseEntity.getData().getMenu());
            App.setSearchUrl(responseEntity.getData().getSearch());
            App.setRuleUrl(responseEntity.getData().getRule());
            App.setS3Url(responseEntity.getData().getS3());
            App.setShareUrl(responseEntity.getData().getShareAndroid());
            App.setStoreUrl(responseEntity.getData().getStoreAndroid());
        }
        // Rejected or failed responses are returned without touching the stored URLs.
        return responseEntity;
    }

    @Override
    protected String getPath() {
        return "/api/url";
    }

    @Override
    protected Class<UrlResponse> getResponseClass() {
        return UrlResponse.class;
    }

    @Override
    protected UrlResponse emptyResponse() {
        return new UrlResponse();
    }
}
