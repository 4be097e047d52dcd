/*
 * Fetches the shop master list with a GET to /api/shops and, through executeAndSave, stores it on
 * the device. executeAndSave runs the normal execute and then hands the result to saveShopList,
 * which writes only accepted responses that have at least one entry.
 */
package jp.lorrano.net.api;

import java.io.IOException;

import jp.lorrano.common.App;
import jp.lorrano.model.response.ShopResponse;

/**
 * API通信：店舗マスタ情報 GET
 *
 */
public class ShopApi extends BaseApi<ShopResponse> {
    public ShopApi(int tag) {
        super(tag);
    }

    /**
     * 店舗マスタデータを保存
     *
     * @param responseEntity API通信結果
     */
    private void saveShopList(ShopResponse responseEntity) {
        // データがあれば保存
        if (!responseEntity.isAccepted()) { return;  }
        // Null or empty data returns early, so an empty reply does not replace the stored list.
        if (responseEntity.getData() == null || responseEntity.getData().size() <= 0) {  return; }
        try {
            App.saveShopList(responseEntity.getData());
        } catch (IOException e) {
            // A failed save is only printed; the response is still returned unchanged.
            e.printStackTrace();
        }
    }

    /**
     * API実行 + 取得した店舗情報を端末側に保存
     *
     * @return API通信結果
     */
    public ShopResponse executeAndSave() {
        ShopResponse responseEntity = super.execute();
        saveShopList(responseEntity);
        return responseEntity;
    }

    @Override
    protected String getPath() {
        return "/api/shops";
    }

    @Override
    protected Class<ShopResponse> getResponseClass() {
        return ShopResponse.class;
    }

    @Override
    protected ShopResponse emptyResponse() {
        return new ShopResponse();
    }
}
