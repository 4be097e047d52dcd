/*
 * Carries the coupon record returned by the coupon-use call as data, and it depends on
 * BaseResponse for its accepted, error and success checks.
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.CouponData;

/**
 * クーポン利用APIレスポンスクラス
 */
public class CouponUseResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** クーポンデータ */
	private CouponData data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/
	
	public CouponData getData() {
		return data;
	}

	public void setData(CouponData data) {
		this.data = data;
	}

}
