/*
 * Carries the app's delivery settings as a Data payload holding twelve URL strings, each with a
 * plain getter and setter. data is null until setData is called, and no field inside Data is
 * formatted, checked or defaulted here, so callers get back exactly what was stored, including
 * null.
 */
package jp.lorrano.model.response;

import java.io.Serializable;

/**
 * アプリ配信情報取得APIレスポンスクラス
 */
public class UrlResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** アプリ配信情報 */
	private Data data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * A static nested class, so it can be created and filled without a UrlResponse instance. It
	 * implements Serializable so it travels with the Serializable response. Every field is an
	 * independent String that starts as null.
	 */
	public static class Data implements Serializable {
	/*****************************************************************
	 *  フィールド
	 ****************************************************************/

		/** お問い合わせURL */
		private String contact;
		/** 会社概要URL */
		private String corporate;
		/** FAQのURL */
		private String faq;
		/** おススメ商品・メニューURL */
		private String menu;
		/** プライバシーポリシーURL */
		private String policy;
		/** ルール・マナーURL */
		private String rule;
		/** S3格納URL */
		private String s3;
		/** サイトサーチURL */
		private String search;
		/** シェア機能URL（Android） */
		private String shareAndroid;
		/** シェア機能URL（iOS） */
		private String shareIos;
		/** ストアURL（Android） */
		private String storeAndroid;
		/** ストアURL（iOS） */
		private String storeIos;

	/*****************************************************************
	 *  アクセッサ
	 ****************************************************************/

		public String getContact() {
			return contact;
		}

		public String getCorporate() {
			return corporate;
		}

		public String getFaq() {
			return faq;
		}

		public String getMenu() {
			return menu;
		}

		public String getPolicy() {
			return policy;
		}

		public String getRule() {
			return rule;
		}

		public String getS3() {
			return s3;
		}

		public String getSearch() {
			return search;
		}

		/**
		 * The Android and iOS share and store URLs are stored separately, so callers must choose
		 * the field that matches their platform.
		 */
		public String getShareAndroid() {
			return shareAndroid;
		}

		public String getShareIos() {
			return shareIos;
		}

		public String getStoreAndroid() {
			return storeAndroid;
		}

		public String getStoreIos() {
			return storeIos;
		}

		public void setContact(String contact) {
			this.contact = contact;
		}

		public void setCorporate(String corporate) {
			this.corporate = corporate;
		}

		public void setFaq(String faq) {
			this.faq = faq;
		}

		public void setMenu(String menu) {
			this.menu = menu;
		}

		public void setPolicy(String policy) {
			this.policy = policy;
		}

		public void setRule(String rule) {
			this.rule = rule;
		}

		public void setS3(String s3) {
			this.s3 = s3;
		}

		public void setSearch(String search) {
			this.search = search;
		}

		public void setShareAndroid(String shareAndroid) {
			this.shareAndroid = shareAndroid;
		}

		public void setShareIos(String shareIos) {
			this.shareIos = shareIos;
		}

		public void setStoreAndroid(String storeAndroid) {
			this.storeAndroid = storeAndroid;
		}

		public void setStoreIos(String storeIos) {
			this.storeIos = storeIos;
		}

	}

}
