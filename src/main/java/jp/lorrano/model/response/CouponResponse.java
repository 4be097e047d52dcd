/*
 * Coupon list response whose data nests the coupon list together with couponInterval. Data
 * implements Serializable, as Bundle.putSerializable needs, so the payload can travel in a Bundle
 * or an Intent.
 */
package jp.lorrano.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import jp.lorrano.model.result.CouponData;

/**
 * クーポン一覧APIレスポンスクラス
 */
public class CouponResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** クーポンデータ */
	private Data data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public Data getData() {
		// Returns null until setData has been called, so the coupon list can only be reached after
		// checking data.
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * クーポン一覧と利用後の表示時間
	 */
	public static class Data implements Serializable {

		/** クーポン一覧 */
		private ArrayList<CouponData> coupons;
		/** 利用後の表示時間(分) */
		private int couponInterval;

		public ArrayList<CouponData> getCoupons() {
			return coupons;
		}

		public void setCoupons(ArrayList<CouponData> coupons) {
			this.coupons = coupons;
		}

		/**
		 * A primitive int, so it stays 0 unless set, unlike a nullable Integer that could show a
		 * missing value.
		 */
		public int getCouponInterval() {
			return couponInterval;
		}

		public void setCouponInterval(int couponInterval) {
			this.couponInterval = couponInterval;
		}
	}

}
