/*
 * Serializable request carrying a coupon id and a user benefit id, both set by the constructor and
 * changeable through setters.
 */
package jp.lorrano.model.request;

/**
 * クーポンの決定用クラス
 *
 * @see ApiRequest
 */
public class BenefitDecideCouponRequest implements ApiRequest {

    /**
     * Boxed Integers, unlike the primitive ints in BenefitUseRequest, so either id may be null.
     */
    private Integer couponId;
    private Integer userBenefitId;

    public BenefitDecideCouponRequest(Integer couponId, Integer userBenefitId) {
        this.couponId = couponId;
        this.userBenefitId = userBenefitId;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public Integer getUserBenefitId() {
        return userBenefitId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public void setUserBenefitId(Integer userBenefitId) {
        this.userBenefitId = userBenefitId;
    }
}
