package jp.lorrano.model.response;

/**
 * パスワード再設定URL確認APIレスポンスクラス
 */
public class PwReminderCheckResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public PwReminderCheckResponse() {
		// APIレスポンスデータ項目なし
	}

}
