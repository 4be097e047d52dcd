/*
 * Holds the postal-code lookup reply as one list of ZipSearchAddress entries under the name
 * result. getResult returns the stored list itself, or null until setResult runs, and the class is
 * Serializable so the reply can be passed where serialization is required.
 */
package jp.lorrano.model.response;

import java.io.Serializable;
import java.util.List;

import jp.lorrano.model.result.ZipSearchAddress;

/**
 * 郵便番号検索サービスのレスポンス(アプリのAPIとは形が違うのでBaseResponseを継承しない)
 */
public class ZipSearchApiOrgResponse implements Serializable {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** 住所一覧 */
	private List<ZipSearchAddress> result;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public List<ZipSearchAddress> getResult() {
		return result;
	}

	public void setResult(List<ZipSearchAddress> result) {
		this.result = result;
	}

}
