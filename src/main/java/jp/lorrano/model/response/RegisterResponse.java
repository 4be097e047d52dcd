package jp.lorrano.model.response;

import java.io.Serializable;

/**
 * 会員登録APIレスポンスクラス
 */
public class RegisterResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 会員データ */
	private Data data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 会員コード
	 */
	public static class Data implements Serializable {

		/** 会員コード */
		private String bscId;

		public String getBscId() {
			return bscId;
		}

		public void setBscId(String bscId) {
			this.bscId = bscId;
		}
	}

}
