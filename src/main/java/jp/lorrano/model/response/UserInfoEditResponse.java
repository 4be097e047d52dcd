package jp.lorrano.model.response;

/**
 * 会員情報変更APIレスポンスクラス
 */
public class UserInfoEditResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public UserInfoEditResponse() {
		// APIレスポンスデータ項目なし
	}

}
