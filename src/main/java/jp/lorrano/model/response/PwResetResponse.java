package jp.lorrano.model.response;

/**
 * パスワード再設定APIレスポンスクラス
 */
public class PwResetResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public PwResetResponse() {
		// APIレスポンスデータ項目なし
	}

}
