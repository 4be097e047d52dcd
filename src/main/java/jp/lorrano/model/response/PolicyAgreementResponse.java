package jp.lorrano.model.response;

/**
 * 規約同意APIレスポンスクラス
 */
public class PolicyAgreementResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public PolicyAgreementResponse() {
		// APIレスポンスデータ項目なし
	}

}
