/*
 * Carries the benefit record returned by the benefit-use call as data, and it depends on
 * BaseResponse for its accepted, error and success checks.
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.BenefitData;

/**
 * 特典利用APIレスポンスクラス
 */
public class BenefitUseResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 特典データ */
	private BenefitData data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/
	
	public BenefitData getData() {
		return data;
	}

	public void setData(BenefitData data) {
		this.data = data;
	}

}
