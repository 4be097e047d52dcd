/*
 * A serializable banner record holding an ID, a numeric kind, a link URL, an image file name and
 * an update time, plus an optional linked coupon and notice. The setters store any value,
 * including null, and nothing ties the type code to which link fields are filled.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

/**
 * バナーデータ
 */
public class BannerData implements Serializable {

    /** バナーID */
    private Integer id;
    /** 種別(1:広告 2:クーポン 3:お知らせ) */
    private Integer type;
    /** リンク先URL */
    private String url;
    /** 画像ファイル名 */
    private String filename;
    /** 更新日時 */
    private String modified;
    /** リンク先クーポン */
    private CouponData coupons;
    /** リンク先お知らせ */
    private TopicData topics;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Kept as raw text, not parsed; AppUtils.getBannerImageUrl appends it after "?" so an updated
     * image gets a new URL and is not read from cache.
     */
    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public CouponData getCoupons() {
        return coupons;
    }

    public void setCoupons(CouponData coupons) {
        this.coupons = coupons;
    }

    public TopicData getTopics() {
        return topics;
    }

    public void setTopics(TopicData topics) {
        this.topics = topics;
    }
}
