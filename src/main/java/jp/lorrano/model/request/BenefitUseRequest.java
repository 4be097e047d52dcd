/*
 * Serializable request holding a coupon id and a user benefit id, set by the constructor and
 * replaceable through setters.
 */
package jp.lorrano.model.request;

/**
 * クーポンの使用用クラス
 *
 * @see ApiRequest
 */
public class BenefitUseRequest implements ApiRequest {

    /**
     * Being primitive ints, these ids can never be null.
     */
    private int couponId;
    private int userBenefitId;

    public BenefitUseRequest(int couponId, int userBenefitId) {
        this.couponId = couponId;
        this.userBenefitId = userBenefitId;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getUserBenefitId() {
        return userBenefitId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public void setUserBenefitId(int userBenefitId) {
        this.userBenefitId = userBenefitId;
    }
}
