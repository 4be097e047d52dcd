package jp.lorrano.common;

import androidx.fragment.app.Fragment;

/**
 * メインフラグメントからアクティビティ制御を依頼するインターフェイクラス
 */
public interface MainContentsControlListenerInterface {
    /**
     * フラグメントを置換える時に呼び出すメソッド
     * @param nextFragmentStackWeight 遷移先のフラグメントのstackWeght
     * @param currentFragment 置換えるフラグメント
     */
    void replaceMainContent(String nextFragmentStackWeight, Fragment currentFragment);

    /**
     * フラグメント置換え時に、アクティビティ側で受け取りその内容に合わせた
     * ヘッダーとフッター、アイコンなどの設定を行う。
     * @param stackWeight フラグメントの階層
     */
    void resettingHeaderAndFooter(String stackWeight);
}
