/*
 * Carries the address found by a postal code lookup as data, next to the inherited result code and
 * message, and data stays null until setData stores one.
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.ZipSearchAddress;

/**
 * 郵便番号検索APIレスポンスクラス
 */
public class ZipSearchApiResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 住所データ */
	private ZipSearchAddress data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public ZipSearchAddress getData() {
		return data;
	}

	public void setData(ZipSearchAddress data) {
		this.data = data;
	}

}
