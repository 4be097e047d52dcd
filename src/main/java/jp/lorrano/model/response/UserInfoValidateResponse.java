package jp.lorrano.model.response;

/**
 * 会員情報入力チェックAPIレスポンスクラス
 */
public class UserInfoValidateResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public UserInfoValidateResponse() {
		// APIレスポンスデータ項目なし
	}

}
