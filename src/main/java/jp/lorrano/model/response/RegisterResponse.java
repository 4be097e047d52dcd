/*
 * Carries the registration API result: the inherited BaseResponse fields plus a data payload typed
 * as LoginResponse.Data, so registration and login hand back the same member-data shape, and data
 * stays null until setData runs.
 */
package jp.lorrano.model.response;

/**
 * 会員登録APIレスポンスクラス
 */
public class RegisterResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 会員データ(ログインと同じく会員コード) */
	private LoginResponse.Data data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public LoginResponse.Data getData() {
		return data;
	}

	public void setData(LoginResponse.Data data) {
		this.data = data;
	}

}
