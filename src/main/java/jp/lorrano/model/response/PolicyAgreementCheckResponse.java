package jp.lorrano.model.response;

/**
 * 規約同意確認APIレスポンスクラス
 */
public class PolicyAgreementCheckResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public PolicyAgreementCheckResponse() {
		// APIレスポンスデータ項目なし
	}

}
