package jp.lorrano.model.response;

/**
 * 端末情報登録APIレスポンスクラス
 */
public class DeviceInfoResponse extends BaseResponse {

/*****************************************************************
 *  コンストラクタ
 ****************************************************************/

	public DeviceInfoResponse() {
		// APIレスポンスデータ項目なし
	}

}
