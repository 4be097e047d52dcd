/*
 * Read-only serializable contract for coupon data; id and whenToShow are non-null Ints, while
 * every other property may be null.
 */
package jp.lorrano.model.result

import java.io.Serializable

import jp.lorrano.model.coupon.CouponType

interface AvailableCouponData: Serializable {
    val barcode: String?
    val couponNo: String?
    val type: CouponType?
    val id: Int
    val title: String?
    val filename: String?
    val usageLimitTime: String?
    val secondLineTitle: String?
    val attention: String?
    val beforePrice: Int?
    val afterPrice: Int?
    val beforeTaxInPrice: Int?
    val afterTaxInPrice: Int?
    val whenToShow: Int
    val modified: String?
}
