/*
 * Combines the device info, policy agreement check and login responses for the login screen into
 * one result. getFinalEntity returns the first non-null member in the order deviceInfo,
 * agreementCheck, login, without rewriting any failure, so a failing member's code and message go
 * straight to the caller. getMessage, getResult and isAccepted all go through it on each call, and
 * the set's own code is used only when it is "E99003".
 */
package jp.lorrano.model.response.set;

import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.DeviceInfoResponse;
import jp.lorrano.model.response.LoginResponse;
import jp.lorrano.model.response.PolicyAgreementCheckResponse;

/**
 * ログイン画面用のAPIセットレスポンス
 */
public class LoginApiSetResponse extends BaseResponse {

	/*****************************************************************
	 *  フィールド
	 ****************************************************************/

	private DeviceInfoResponse deviceInfo;
	private PolicyAgreementCheckResponse agreementCheck;
	private LoginResponse login;


	/*****************************************************************
	 *  振る舞い
	 ****************************************************************/

	/**
	 * 優先順位に基づいてレスポンスを選択する
	 */
	private BaseResponse getFinalEntity() {

		// Used only for "E99003" or when no member is set, and in the second case the set reports
		// "E99007".
		BaseResponse entity = new BaseResponse();

		// 強制ログアウト
		if (super.getResult().equals("E99003")) {
			entity.setResult("E99003");

		} else {
			// The first non-null member wins outright: while deviceInfo is set, the agreement
			// check and login results are never examined, even when deviceInfo succeeded.
			if (deviceInfo != null) {
				entity = deviceInfo;
			} else if (agreementCheck != null) {
				entity = agreementCheck;
			} else if (login != null) {
				entity = login;
			}
		}

		// Unlike the other sets, this one never turns a failure into "S99000", so every error code
		// from the chosen member is passed through as is.
		return entity;
	}

	/*****************************************************************
	 *  アクセッサ
	 ****************************************************************/

	public PolicyAgreementCheckResponse getAgreementCheck() {
		return agreementCheck;
	}

	public DeviceInfoResponse getDeviceInfo() {
		return deviceInfo;
	}

	public LoginResponse getLogin() {
		return login;
	}

	@Override
	public String getMessage() {
		return getFinalEntity().getMessage();
	}

	@Override
	public String getResult() {
		return getFinalEntity().getResult();
	}

	/**
	 * Recomputed on every call. isError and isSuccess read the same code through
	 * getResult.
	 */
	@Override
	public boolean isAccepted() {
		return getFinalEntity().isAccepted();
	}

	public void setAgreementCheck(PolicyAgreementCheckResponse agreementCheck) {
		this.agreementCheck = agreementCheck;
	}

	public void setDeviceInfo(DeviceInfoResponse deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setLogin(LoginResponse login) {
		this.login = login;
	}

}
