/*
 * Serializable record of one discount coupon with the same fields as BenefitData, minus
 * benefitType, cocosCouponNo and userBenefitId. Setters store values as given, and two getters
 * change what they return: getBannerFilename swaps the marker "dummy" for filename, and
 * getCategory replaces a missing category with 99. Field values are not checked against each
 * other, nor against the codes listed on type and whenToShow.
 */
package jp.lorrano.model.result;

import java.io.Serializable;

/**
 * 割引券のData
 */
public class CouponData implements Serializable {

    /**
     * Integer rather than int, so an absent price stays null instead of 0; the same holds for
     * every Integer field here.
     */
    private Integer afterPrice;

    private Integer afterTaxInPrice;

    private String attention;

    /**
     * 広告バナーのデータ名
     */
    private String bannerFilename;

    private String barcode;

    private Integer beforePrice;

    private Integer beforeTaxInPrice;

    /**
     * Stored as given, possibly null; only the getter substitutes a default, so the serialized
     * form keeps the null.
     */
    private Integer category;

    private String couponNo;

    /**
     * Timestamps are kept as raw strings and never parsed by this class.
     */
    private String created;

    private String deleted;

    /**
     * Doubles as the banner name whenever bannerFilename is "dummy".
     */
    private String filename;

    private Integer id;

    private Integer isComplimentary;

    private String modified;

    private String postingStarted;

    private String secondLineTitle;

    /**
     * Any Integer, including null, is accepted; no allowed values are checked.
     */
    private Integer status;

    private String title;

    /**
     * 1：QRコード付<br/>
     * 2：QRコード無<br/>
     */
    private Integer type;

    /**
     * 広告種類を表す画像（"告知" or "紹介" or "広告"）データ名
     */
    private String typeLabel;

    /**
     * usageCnt and usageLimit are independent; nothing here compares or limits one by the other.
     */
    private Integer usageCnt;

    private String usageEnded;

    private Integer usageLimit;

    /**
     * Distinct from useTimeLimit: this one is a String and that one an Integer, and neither is
     * derived from the other.
     */
    private String usageLimitTime;

    private String usageStarted;

    private Integer useTimeLimit;

    /**
     * 0：指定の使用設定期間内に限り”とく”に表示 1：常にとくに残す（期間後も1度は見られる）
     */
    private Integer whenToShow;

    /**
     * Matched by exact, case-sensitive equals, so other spellings pass through getBannerFilename
     * unchanged.
     */
    private static final String DUMMY = "dummy";

    public Integer getAfterPrice() {
        return afterPrice;
    }

    public Integer getAfterTaxInPrice() {
        return afterTaxInPrice;
    }

    public String getAttention() {
        return attention;
    }

    /**
     * With bannerFilename "dummy" and filename "X" this returns "X"; any other value is returned
     * unchanged. bannerFilename must be set first, because equals is called on it directly.
     */
    public String getBannerFilename() {
        if (bannerFilename.equals(DUMMY)) {
            return getFilename();
        }
        return bannerFilename;
    }

    public String getBarcode() {
        return barcode;
    }

    public Integer getBeforePrice() {
        return beforePrice;
    }

    public Integer getBeforeTaxInPrice() {
        return beforeTaxInPrice;
    }

    /**
     * Never returns null: a stored null reads back as 99, while any value that was set, including
     * 0, is returned unchanged. BenefitData.getCategory has no such default.
     */
    public Integer getCategory() {
        return category == null ? 99 : category;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCreated() {
        return created;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getFilename() {
        return filename;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsComplimentary() {
        return isComplimentary;
    }

    public String getModified() {
        return modified;
    }

    public String getPostingStarted() {
        return postingStarted;
    }

    public String getSecondLineTitle() {
        return secondLineTitle;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public Integer getUsageCnt() {
        return usageCnt;
    }

    public String getUsageEnded() {
        return usageEnded;
    }

    public Integer getUsageLimit() {
        return usageLimit;
    }

    public String getUsageLimitTime() {
        return usageLimitTime;
    }

    public String getUsageStarted() {
        return usageStarted;
    }

    public Integer getUseTimeLimit() {
        return useTimeLimit;
    }

    public Integer getWhenToShow() {
        return whenToShow;
    }

    public void setAfterPrice(Integer afterPrice) {
        this.afterPrice = afterPrice;
    }

    public void setAfterTaxInPrice(Integer afterTaxInPrice) {
        this.afterTaxInPrice = afterTaxInPrice;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    /**
     * Storing "dummy" makes getBannerFilename return filename instead.
     */
    public void setBannerFilename(String bannerFilename) {
        this.bannerFilename = bannerFilename;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBeforePrice(Integer beforePrice) {
        this.beforePrice = beforePrice;
    }

    public void setBeforeTaxInPrice(Integer beforeTaxInPrice) {
        this.beforeTaxInPrice = beforeTaxInPrice;
    }

    /**
     * Null is allowed here and reads back as 99 through getCategory.
     */
    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsComplimentary(Integer isComplimentary) {
        this.isComplimentary = isComplimentary;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setPostingStarted(String postingStarted) {
        this.postingStarted = postingStarted;
    }

    public void setSecondLineTitle(String secondLineTitle) {
        this.secondLineTitle = secondLineTitle;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setUsageCnt(Integer usageCnt) {
        this.usageCnt = usageCnt;
    }

    public void setUsageEnded(String usageEnded) {
        this.usageEnded = usageEnded;
    }

    public void setUsageLimit(Integer usageLimit) {
        this.usageLimit = usageLimit;
    }

    public void setUsageLimitTime(String usageLimitTime) {
        this.usageLimitTime = usageLimitTime;
    }

    public void setUsageStarted(String usageStarted) {
        this.usageStarted = usageStarted;
    }

    public void setUseTimeLimit(Integer useTimeLimit) {
        this.useTimeLimit = useTimeLimit;
    }

    public void setWhenToShow(Integer whenToShow) {
        this.whenToShow = whenToShow;
    }

}
