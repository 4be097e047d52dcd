/*
 * Carries the user status record as its data payload. This type is the one HomeApiSetResponse
 * checks by instanceof when it decides how to handle "E20400".
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.UserStatusData;

/**
 * ユーザー情報取得APIレスポンスクラス
 */
public class UserStatusResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** ユーザー情報 */
	private UserStatusData data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/
	
	public UserStatusData getData() {
		return data;
	}

	public void setData(UserStatusData data) {
		this.data = data;
	}

}
