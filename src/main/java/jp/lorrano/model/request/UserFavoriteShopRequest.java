/*
 * One favourite-shop entry that pairs a shop code with its display name; both fields are nullable
 * and set independently.
 */
package jp.lorrano.model.request;

/**
 * よく行く店舗
 */
public class UserFavoriteShopRequest implements ApiRequest {

    /** 店舗コード */
    private Integer shopId;
    /** 店舗名 */
    private String shopName;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
