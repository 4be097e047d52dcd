/*
 * Banner API response: the common BaseResponse fields plus the list of banners in data.
 */
package jp.lorrano.model.response;

import java.util.ArrayList;
import jp.lorrano.model.result.BannerData;

/**
 * バナーAPIレスポンスクラス
 */
public class BannerResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** バナー一覧 */
	private ArrayList<BannerData> data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public ArrayList<BannerData> getData() {
		// Returns the stored list itself rather than a copy, so changes made through it also
		// change this response.
		return data;
	}

	public void setData(ArrayList<BannerData> data) {
		this.data = data;
	}

}
