package jp.lorrano.common;

import jp.lorrano.model.request.RegisterRequest;

/**
 * 登録フラグメントをアクティビティ制御するためのインターフェイス
 */
public interface RegisterControlListenerInterface {
    /**
     * フラグメントの置換え処理が生じた時に遷移先のフラグメントにレジスタリクエストをわたすためのメソッド
     * @param registerRequest 登録に必要な情報を一時的に保存した遷移情報
     */
    public void replaceFragment(RegisterRequest registerRequest);

    /**
     * 各フラグメントから呼び出すことで戻る矢印を表示するためのメソッド
     */
    public void setBackArrowToolbar();

    /**
     * 各フラグメントから呼び出すことで閉じるボタンを表示するためのメソッド
     */
    public void setCloseButtonToolbar();

}
