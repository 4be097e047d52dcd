/*
 * Pre-registration check response whose data carries the email address that was pre-registered.
 */
package jp.lorrano.model.response;

import java.io.Serializable;

/**
 * 仮登録確認APIレスポンスクラス
 */
public class RegisterCheckResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 仮登録データ */
	private Data data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public Data getData() {
		// Returns null until setData has been called, so reaching the email requires checking data
		// first.
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 仮登録したメールアドレス
	 */
	public static class Data implements Serializable {

		/** メールアドレス */
		private String email;

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}

}
