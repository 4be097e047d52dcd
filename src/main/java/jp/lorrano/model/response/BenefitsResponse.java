/*
 * Benefits list response whose data nests the benefit list together with couponInterval. Data
 * implements Serializable, as Bundle.putSerializable needs, so the payload can travel in a Bundle
 * or an Intent.
 */
package jp.lorrano.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import jp.lorrano.model.result.BenefitData;

/**
 * 特典一覧APIレスポンスクラス
 */
public class BenefitsResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 特典データ */
	private Data data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public Data getData() {
		// Returns null until setData has been called, so the benefit list can only be reached
		// after checking data.
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * 特典一覧と利用後の表示時間
	 */
	public static class Data implements Serializable {

		/** 特典一覧 */
		private ArrayList<BenefitData> benefits;
		/** 利用後の表示時間(分) */
		private int couponInterval;

		public ArrayList<BenefitData> getBenefits() {
			return benefits;
		}

		public void setBenefits(ArrayList<BenefitData> benefits) {
			this.benefits = benefits;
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
