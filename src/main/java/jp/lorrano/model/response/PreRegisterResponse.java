package jp.lorrano.model.response;

/**
 * 仮登録APIレスポンスクラス
 */
public class PreRegisterResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public PreRegisterResponse() {
		// APIレスポンスデータ項目なし
	}

}
