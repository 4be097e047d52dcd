package jp.lorrano.model.response;

/**
 * パスワードリマインダーAPIレスポンスクラス
 */
public class PwReminderResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public PwReminderResponse() {
		// APIレスポンスデータ項目なし
	}

}
