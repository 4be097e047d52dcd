/*
 * Combines the coupon, emergency topic and policy agreement check responses for the coupon screen
 * into one result. getFinalEntity picks a single response in the fixed order coupon, then
 * topicEmergency, then agreementCheck, and getMessage, getResult and isAccepted all read from that
 * pick. The set's own stored code only matters when it equals "E99003", which replaces any member.
 */
package jp.lorrano.model.response.set;

import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.CouponResponse;
import jp.lorrano.model.response.PolicyAgreementCheckResponse;
import jp.lorrano.model.response.TopicResponse;

/**
 * クーポン画面用のAPIセットレスポンス
 */
public class CouponApiSetResponse extends BaseResponse {

	/*****************************************************************
	 *  フィールド
	 ****************************************************************/

	private PolicyAgreementCheckResponse agreementCheck;
	private CouponResponse coupon;
	private TopicResponse topicEmergency;


	/*****************************************************************
	 *  振る舞い
	 ****************************************************************/

	/**
	 * 優先順位に基づいてレスポンスを選択する
	 */
	private BaseResponse getFinalEntity() {

		// Stays in use when nothing is set, so the default "E99007" is reported.
		BaseResponse entity = new BaseResponse();

		// 強制ログアウト
		if (super.getResult().equals("E99003")) {
			entity.setResult("E99003");

		} else {
			// Only the first non-null member is consulted: when coupon is present, the topic and
			// agreement results are never looked at, even if coupon was accepted.
			if (coupon != null) {
				entity = coupon;
			} else if (topicEmergency != null) {
				entity = topicEmergency;
			} else if (agreementCheck != null) {
				entity = agreementCheck;
			}
		}

		// Only a failed emergency topic is rewritten to "S99000". A failed coupon or agreement
		// check, for example one with an "E" code, is passed back unchanged.
		if (!entity.isAccepted()) {
			if (entity instanceof TopicResponse) {
				entity = new BaseResponse();
				entity.setResult("S99000");
			}
		}

		return entity;
	}

	/*****************************************************************
	 *  アクセッサ
	 ****************************************************************/

	public PolicyAgreementCheckResponse getAgreementCheck() {
		return agreementCheck;
	}

	public CouponResponse getCoupon() {
		return coupon;
	}

	@Override
	public String getMessage() {
		return getFinalEntity().getMessage();
	}

	@Override
	public String getResult() {
		return getFinalEntity().getResult();
	}

	public TopicResponse getTopicEmergency() {
		return topicEmergency;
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

	public void setCoupon(CouponResponse coupon) {
		this.coupon = coupon;
	}

	public void setTopicEmergency(TopicResponse topicEmergency) {
		this.topicEmergency = topicEmergency;
	}

}
