package jp.lorrano.model.response;

/**
 * 特典同期一括確定APIレスポンスクラス
 */
public class BenefitDecideCouponResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public BenefitDecideCouponResponse() {
		// APIレスポンスデータ項目なし
	}

}
