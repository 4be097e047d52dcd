package jp.lorrano.model.request;

import java.util.List;

import jp.lorrano.model.partial.Birth;
import jp.lorrano.model.partial.FamilyBirth;

/**
 * USER情報バリデーション用Requestインターフェース
 *
 * @see ApiRequest
 */
public interface UserValidateRequest extends ApiRequest {

    /**
     * USER ADDRESS情報を取得するメソッド
     */
    String getAddress();

    /**
     * USER誕生日情報を取得するメソッド
     */
    Birth getBirth();

    /**
     * USER EMAIL情報を取得するメソッド
     */
    String getEmail();

    /**
     * 家族誕生日情報を取得するメソッド
     */
    List<FamilyBirth> getFamilies();

    /**
     * USER メールマガジン配信ステータス情報を取得するメソッド
     */
    Integer getMagazineDeliveryStatus();

    /**
     * USER PASSWORD情報を取得するメソッド
     */
    String getPassword();

    /**
     * USER 都道府県ID情報を取得するメソッド
     */
    Integer getPrefId();

    /**
     * USER 性別情報を取得するメソッド
     */
    Integer getSex();


    /**
     * USER お気に入り店舗情報を取得するメソッド
     * @return お気に入り店舗情報Listオブジェクト
     */
    List<UserFavoriteShopRequest> getUserFavoliteShops();

    /**
     * USER 郵便番号上3桁を取得するメソッド
     */
    String getZip1();

    /**
     * USER 郵便番号下4桁を取得するメソッド
     */
    String getZip2();

    /**
     * USER お気に入り店舗情報を設定するメソッド
     */
    void setUserFavoliteShops(List<UserFavoriteShopRequest> userFavoliteShops);

}
