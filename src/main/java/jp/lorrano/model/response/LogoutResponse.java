package jp.lorrano.model.response;

/**
 * ログアウトAPIレスポンスクラス
 */
public class LogoutResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public LogoutResponse() {
		// APIレスポンスデータ項目なし
	}

}
