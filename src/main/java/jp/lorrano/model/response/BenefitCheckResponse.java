/*
 * Carries the combination-check result as its data payload, next to the result code and message
 * inherited from BaseResponse, and data stays null until setData stores one.
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.BenefitCheckData;

/**
 * 特典組合せチェックAPIレスポンスクラス
 */
public class BenefitCheckResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 特典組合せチェック結果 */
	private BenefitCheckData data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/
	
	public BenefitCheckData getData() {
		return data;
	}

	public void setData(BenefitCheckData data) {
		this.data = data;
	}

}
