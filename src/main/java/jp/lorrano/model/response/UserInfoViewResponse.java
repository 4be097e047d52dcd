/*
 * Holds the member-info view API result: the BaseResponse fields plus a single UserInfoData
 * record. getData returns null until setData stores one, so readers must allow for a missing
 * record.
 */
package jp.lorrano.model.response;

import jp.lorrano.model.result.UserInfoData;

/**
 * 会員情報参照APIレスポンスクラス
 */
public class UserInfoViewResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 会員情報 */
	private UserInfoData data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public UserInfoData getData() {
		return data;
	}

	public void setData(UserInfoData data) {
		this.data = data;
	}

}
