package jp.lorrano.model.response;

/**
 * 退会APIレスポンスクラス
 */
public class WithdrawResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public WithdrawResponse() {
		// APIレスポンスデータ項目なし
	}

}
