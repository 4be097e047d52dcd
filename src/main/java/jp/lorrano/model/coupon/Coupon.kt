/*
 * Wraps one CouponData as an AvailableCouponData. Each constructor parameter defaults to the
 * matching field of the wrapped coupon, so a caller can override single values. Equality, hashing,
 * status and the image URL still read some values straight from the wrapped coupon rather than
 * from those parameters.
 */
package jp.lorrano.model.coupon

import jp.lorrano.R
import jp.lorrano.model.result.AvailableCouponData
import jp.lorrano.model.result.CouponData
import jp.lorrano.util.AppUtils
import jp.lorrano.util.CocosDate

class Coupon(
        var coupon: CouponData,
        var newlyActivated: Boolean = false,
        override val id: Int = coupon.id.toInt(),
        override val title: String = coupon.title,
        override val secondLineTitle: String? = coupon.secondLineTitle,
        override val attention: String? = coupon.attention,
        override val type: CouponType =
        if (coupon.isComplimentary == 1) CouponType.Yutai else CouponType.Coupon,
        val postingStarted: String? = coupon.postingStarted,
        val usageStarted: String? = coupon.usageStarted,
        val usageEnded: String? = coupon.usageEnded,
        val usageLimit: Int = coupon.usageLimit.toInt(),
        val usageCnt: Int? = coupon.usageCnt,
        override val usageLimitTime: String? = coupon.usageLimitTime,
        override val barcode: String? = coupon.barcode,
        override val whenToShow: Int = coupon.whenToShow,
        override val couponNo: String? = coupon.couponNo,
        override val beforePrice: Int? = coupon.beforePrice,
        override val afterPrice: Int? = coupon.afterPrice,
        override val beforeTaxInPrice: Int? = coupon.beforeTaxInPrice,
        override val afterTaxInPrice: Int? = coupon.afterTaxInPrice,
        val typeLabel: String = coupon.typeLabel,
        val useTimeLimit: Int = coupon.useTimeLimit ?: 0,
        override val modified: String = coupon.modified,
        override val filename: String? = coupon.filename) : AvailableCouponData {

    override fun equals(other: Any?): Boolean {

        if (other is Coupon) {
            // Compares the wrapped coupon ids, not the id property, so two Coupons built with
            // different id overrides but the same CouponData are still equal.
            return this.coupon.id == other.coupon.id
        }
        return false
    }

    val status: CouponStatus get() {
        // Used needs all three: a non-null usageCnt, a count of zero or less, and no limit time on
        // the wrapped coupon. For example, usageCnt 0 with no limit time gives Used, and usageCnt
        // 2 with no limit time gives Available.
        if (coupon.usageCnt != null && coupon.usageCnt!! <= 0 &&
                coupon.usageLimitTime == null) {
            return CouponStatus.Used
        } else if (usageLimitTime == null) {
            return CouponStatus.Available
        } else {
            return CouponStatus.InUse
        }
    }

    // Seconds remaining until usageLimitTime, or null when no limit time is set
    private val usageLimitInSecond: Int?
        get() {
            if (usageLimitTime == null || usageLimitTime.isEmpty()) {
                return null
            } else {
                val usageDate = CocosDate(usageLimitTime, "yyyy-MM-dd'T'HH:mm:ss")
                // Integer division drops the fraction: a limit 1500 ms ahead gives 1. A limit that
                // has passed gives a negative number.
                return ((usageDate.millis - System.currentTimeMillis()) / 1000).toInt()
            }
        }


    val useButtonTextId: Int
        get() {
            return if (type == CouponType.Yutai) R.string.use_yutai else R.string.use_coupon
        }

    val imageUrl: String
        get() {
            // Uses the wrapped id and filename together with the modified property.
            return AppUtils.getCouponImageUrl(coupon.id, coupon.filename, modified)
        }

    // Matches equals: only coupon.id counts.
    override fun hashCode(): Int {
        return coupon.id.hashCode()
    }


}
