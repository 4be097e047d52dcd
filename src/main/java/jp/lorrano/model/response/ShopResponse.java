/*
 * Holds the shop API result as the BaseResponse fields plus a list of ShopData. getData returns
 * the stored list itself, not a copy, so changes made through it show up here.
 */
package jp.lorrano.model.response;

import java.util.ArrayList;
import jp.lorrano.model.result.ShopData;

/**
 * 店舗APIレスポンスクラス
 */
public class ShopResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 店舗一覧 */
	private ArrayList<ShopData> data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public ArrayList<ShopData> getData() {
		return data;
	}

	public void setData(ArrayList<ShopData> data) {
		this.data = data;
	}

}
