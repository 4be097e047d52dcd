/*
 * Holds the shop-name list API result as the BaseResponse fields plus a map from shop code to shop
 * name. A HashMap keeps no order, so a caller that needs a fixed order must sort the entries
 * itself.
 */
package jp.lorrano.model.response;

import java.util.HashMap;

/**
 * 店舗名一覧APIレスポンスクラス
 */
public class ShopListResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 店舗コードと店舗名 */
	private HashMap<Integer, String> data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public HashMap<Integer, String> getData() {
		return data;
	}

	public void setData(HashMap<Integer, String> data) {
		this.data = data;
	}

}
