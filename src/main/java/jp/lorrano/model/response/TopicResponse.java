/*
 * Holds the notice API result as the BaseResponse fields plus a list of TopicData. The field stays
 * null until setData is called, so a caller reading it earlier gets null rather than an empty
 * list.
 */
package jp.lorrano.model.response;

import java.util.ArrayList;
import jp.lorrano.model.result.TopicData;

/**
 * お知らせAPIレスポンスクラス
 */
public class TopicResponse extends BaseResponse {

/*****************************************************************
 *  フィールド
 ****************************************************************/

	/** お知らせ一覧 */
	private ArrayList<TopicData> data;

/*****************************************************************
 *  アクセッサ
 ****************************************************************/

	public ArrayList<TopicData> getData() {
		return data;
	}

	public void setData(ArrayList<TopicData> data) {
		this.data = data;
	}

}
