/*
 * Returns a list of coupon choices as data, where each Choice groups a name, a target point value,
 * a benefit ID and its candidate coupons. Choice implements Serializable so that the list can
 * travel inside the Serializable response. Nothing here fills or checks the list, so data is null
 * until setData is called and may also be empty.
 */
package jp.lorrano.model.response;

import java.io.Serializable;
import java.util.List;

import jp.lorrano.model.result.BenefitCouponChoiceData;

/**
 * クーポン選択リストAPIレスポンスクラス
 */
public class BenefitCouponChoiceResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** クーポン選択結果 */
	private List<Choice> data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/
	
	public List<Choice> getData() {
		return data;
	}

	public void setData(List<Choice> data) {
		this.data = data;
	}


/*****************************************************************
 *  インナークラス
 ****************************************************************/

	/**
	 * クーポン選択データクラス
	 */
	public static class Choice implements Serializable {

	/*****************************************************************
	 *  フィールド
	 ****************************************************************/

		/** 選択クーポンリスト */
		private List<BenefitCouponChoiceData> coupons;
		/** 名称 */
		private String name;
		/** 対象ポイント */
		private Integer targetPoint;
		/** 特典ID */
		private Integer userBenefitId;
		
	/*****************************************************************
	 *  アクセッサ
	 ****************************************************************/
		
		public List<BenefitCouponChoiceData> getCoupons() {
			// Null until setCoupons is called, and a null list is kept apart from an empty one.
			return coupons;
		}

		public String getName() {
			return name;
		}

		/**
		 * Boxed Integer: this is null when no target point was set, so unboxing it straight into
		 * an int throws NullPointerException.
		 */
		public Integer getTargetPoint() {
			return targetPoint;
		}

		/**
		 * Also boxed, so it may be null, and callers comparing IDs should use equals rather than
		 * ==.
		 */
		public Integer getUserBenefitId() {
			return userBenefitId;
		}

		public void setCoupons(List<BenefitCouponChoiceData> coupons) {
			this.coupons = coupons;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTargetPoint(Integer targetPoint) {
			this.targetPoint = targetPoint;
		}

		public void setUserBenefitId(Integer userBenefitId) {
			this.userBenefitId = userBenefitId;
		}
	}

}
