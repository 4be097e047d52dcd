package jp.lorrano.model.result

import java.io.Serializable

import jp.lorrano.model.coupon.CouponType

interface AvailableCouponData: Serializable {
    fun getBarcode(): String?
    fun getCouponNo(): String?
    fun getType() : CouponType?
    fun getId(): Int
    fun getTitle(): String?
    fun getFilename(): String?
    fun getUsageLimitTime() : String?
    fun getSecondLineTitle(): String?
    fun getAttention(): String?
    fun getBeforePrice(): Int?
    fun getAfterPrice(): Int?
    fun getBeforeTaxInPrice(): Int?
    fun getAfterTaxInPrice(): Int?
    fun getWhenToShow(): Int
    fun getModified(): String?
}
