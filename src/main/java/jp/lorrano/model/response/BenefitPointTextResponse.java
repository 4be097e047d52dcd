/*
 * Carries the point-text benefit list as its data payload, next to the inherited result code and
 * message, and data stays null until setData stores one.
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.BenefitPointTextData;

/**
 * 特典リスト（ポイントテキスト）APIレスポンスクラス
 */
public class BenefitPointTextResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 特典リスト取得結果 */
	private BenefitPointTextData data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/
	
	public BenefitPointTextData getData() {
		return data;
	}

	public void setData(BenefitPointTextData data) {
		this.data = data;
	}

}
