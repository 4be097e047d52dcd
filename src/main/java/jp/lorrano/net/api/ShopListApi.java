/*
 * Fetches a map from shop code to shop name with a GET to /api/shops/get_list and, through
 * executeAndSave, merges it into the shop list stored on the device. Each stored entry whose code
 * is a key of the map gets that name and is kept; the kept entries are saved as the search list.
 * Nothing is saved when the reply is not accepted, has no data, or the stored list is empty.
 */
package jp.lorrano.net.api;

import java.io.IOException;
import java.util.ArrayList;

import jp.lorrano.common.App;
import jp.lorrano.model.response.ShopListResponse;
import jp.lorrano.model.result.ShopData;

/**
 * API通信：店舗名含む店舗一覧 GET
 *
 */
public class ShopListApi extends BaseApi<ShopListResponse> {
    public ShopListApi(int tag) {
        super(tag);
    }

    /**
     * 端末側に保存されている店舗リストの店舗名を取得した店舗名に置換えて保存
     *
     * @param responseEntity API通信結果
     */
    private void saveShopList(ShopListResponse responseEntity) {
        // データがあれば保存
        if (!responseEntity.isAccepted()) { return;  }
        if (responseEntity.getData() == null || responseEntity.getData().size() == 0) {  return; }

        ArrayList<ShopData> userList = new ArrayList<>();
        try {
            // 端末側に保存されているリスト取得
            ArrayList<ShopData> shopList = App.getShopList();
            // With no stored list there is nothing to rename, so the search list is left as it
            // was.
            if (shopList == null || shopList.size() == 0) { return; }

            // Example: stored codes A, B, C and a reply of {A: "North", C: "East"} save A and C
            // with those names; B is dropped from the search list.
            for (ShopData data: shopList) {
                // ShopListResponse と code が一致したらレスポンスデータに含まれる店舗名を設定
                if (responseEntity.getData().containsKey(data.getCode())) {
                    String shopName = responseEntity.getData().get(data.getCode());
                    // Names are set on the objects read from App.getShopList before they are saved
                    // through saveShopListForSearch.
                    data.setShopName(shopName);
                    userList.add(data);
                }
            }

            // 店舗リストを端末側にキャッシュ
            App.saveShopListForSearch(userList);
        } catch (IOException e) {
            // An IOException from reading or saving is only printed; the caller still gets the
            // response.
            e.printStackTrace();
        }
    }

    /**
     * API実行 + 取得した店舗情報を端末側に保存
     *
     * @return API通信結果
     */
    public ShopListResponse executeAndSave() {
        ShopListResponse responseEntity = super.execute();
        saveShopList(responseEntity);
        return responseEntity;
    }

    @Override
    protected String getPath() {
        return "/api/shops/get_list";
    }

    @Override
    protected Class<ShopListResponse> getResponseClass() {
        return ShopListResponse.class;
    }

    @Override
    protected ShopListResponse emptyResponse() {
        return new ShopListResponse();
    }
}
