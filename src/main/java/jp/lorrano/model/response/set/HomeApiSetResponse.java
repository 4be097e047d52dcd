/*
 * Combines six responses for the home screen into one result. getFinalEntity takes the first
 * non-null one in the order userStatus, banner, topicEmergency, agreementCheck, url, topics, and
 * then decides whether to pass its code through or replace it. getMessage, getResult and
 * isAccepted all use that result, and every call recomputes it from the fields. The set's own code
 * takes part only as "E99003", which overrides every member.
 */
package jp.lorrano.model.response.set;

import jp.lorrano.model.response.BannerResponse;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.PolicyAgreementCheckResponse;
import jp.lorrano.model.response.TopicResponse;
import jp.lorrano.model.response.UrlResponse;
import jp.lorrano.model.response.UserStatusResponse;

/**
 * ホーム画面用のAPIセットレスポンス
 */
public class HomeApiSetResponse extends BaseResponse {

	/*****************************************************************
	 *  フィールド
	 ****************************************************************/

	private PolicyAgreementCheckResponse agreementCheck;
	private BannerResponse banner;
	private TopicResponse topicEmergency;
	private TopicResponse topics;
	private UrlResponse url;
	private UserStatusResponse userStatus;


	/*****************************************************************
	 *  振る舞い
	 ****************************************************************/

	/**
	 * 優先順位に基づいてレスポンスを選択する
	 */
	private BaseResponse getFinalEntity() {

		// Kept when no member is set, so the set then reports the default "E99007".
		BaseResponse entity = new BaseResponse();

		// 強制ログアウト
		if (super.getResult().equals("E99003")) {
			entity.setResult("E99003");

		} else {
			if (userStatus != null) {
				entity = userStatus;
			} else if (banner != null) {
				entity = banner;
			} else if (topicEmergency != null) {
				entity = topicEmergency;
			} else if (agreementCheck != null) {
				entity = agreementCheck;
			} else if (url != null) {
				entity = url;
			} else if (topics != null) {
				entity = topics;
			}
		}

		// The "E00503" and "E00500" checks run before the rewrite below, so these codes survive
		// even from a banner or topic that would otherwise be rewritten. For example, with
		// userStatus null and banner at "E00500", the result stays "E00500", while the same banner
		// at any other non-accepted code becomes "S99000".
		if (entity.getResult().equals("E00503")) {
			// そのまま返す

		} else if (entity.getResult().equals("E00500")) {
			// そのまま返す

		} else if (entity.isAccepted()) {
			// 受付完了はそのまま返す

		} else if ( ((entity instanceof UserStatusResponse && entity.getResult().equals("E20400"))
						|| entity instanceof BannerResponse
						|| entity instanceof TopicResponse) ) {
			// 受付完了で統一
			entity = new BaseResponse();
			// Rewrites only a user status failing with "E20400" and any failed banner or topic.
			// Other user status errors, agreement check or url failures, "E99003" and the default
			// code pass through unchanged.
			entity.setResult("S99000");
		}

		return entity;
	}

	/*****************************************************************
	 *  アクセッサ
	 ****************************************************************/

	public PolicyAgreementCheckResponse getAgreementCheck() {
		return agreementCheck;
	}

	public BannerResponse getBanner() {
		return banner;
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

	public TopicResponse getTopics() {
		return topics;
	}

	public UrlResponse getUrl() {
		return url;
	}

	public UserStatusResponse getUserStatus() {
		return userStatus;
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

	public void setBanner(BannerResponse banner) {
		this.banner = banner;
	}

	public void setTopicEmergency(TopicResponse topicEmergency) {
		this.topicEmergency = topicEmergency;
	}

	public void setTopics(TopicResponse topics) {
		this.topics = topics;
	}

	public void setUrl(UrlResponse url) {
		this.url = url;
	}

	public void setUserStatus(UserStatusResponse userStatus) {
		this.userStatus = userStatus;
	}

}
