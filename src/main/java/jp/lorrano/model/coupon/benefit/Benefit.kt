/*
 * Wraps a BenefitData record as AvailableCouponData by copying its fields into constructor
 * defaults and deriving the coupon type and the selection flag from two integer codes. The status,
 * imageUrl and useButtonTextId getters are recomputed on every read and never cached. imageUrl and
 * useButtonTextId branch on status, shouldSelect or type, so they follow any change made to those
 * inputs.
 */
package jp.lorrano.model.coupon.benefit

import jp.lorrano.R
import jp.lorrano.model.coupon.CouponStatus
import jp.lorrano.model.coupon.CouponType
import jp.lorrano.model.result.AvailableCouponData
import jp.lorrano.model.result.BenefitData
import jp.lorrano.util.AppUtils
import jp.lorrano.util.CocosDate

class Benefit(
    var benefit: BenefitData,
    var newlyActivated: Boolean = false,

    override val id: Int = benefit.id.toInt(),
    override val title: String = benefit.title,
    override val attention: String? = benefit.attention,
    override val type: CouponType = if (benefit.isComplimentary == 1) CouponType.Yutai else CouponType.Coupon,
    val shouldSelect: Boolean = type === CouponType.Coupon && benefit.benefitType == 1,
    val acquiredDate: String? = benefit.postingStarted,
    val availableTo: String? = benefit.usageEnded,
    val usageLimit: Int = benefit.usageLimit.toInt(),
    val usageCnt: Int? = benefit.usageCnt,
    override val usageLimitTime: String? = benefit.usageLimitTime,
    val userBenefitId: Int = benefit.userBenefitId.toInt(),
    override val barcode: String? = benefit.barcode,
    override val whenToShow: Int = benefit.whenToShow.toInt(),
    override val couponNo: String? = benefit.couponNo ?: benefit.cocosCouponNo,
    val useTimeLimit: Int = benefit.useTimeLimit ?: 0,

    override val modified: String = benefit.modified,
    override val secondLineTitle: String? = benefit.secondLineTitle,
    override val filename: String? = benefit.filename
) : AvailableCouponData {

    /**
     * Benefits carry no price data, so all four price fields are fixed at null.
     */
    override val beforePrice: Int? = null
    override val beforeTaxInPrice: Int? = null
    override val afterPrice: Int? = null
    override val afterTaxInPrice: Int? = null

    // Seconds remaining until the usage limit time, or null when no limit time is set
    private val usageLimitInSecond: Int?
        get() = usageLimitTime?.takeIf { it.isNotEmpty() }?.let {
            // The result goes negative once the limit time has passed; a time 90.5 seconds ahead
            // yields 90, since the division truncates.
            val dateTime = CocosDate(it, "yyyy-MM-dd'T'HH:mm:ss")
            ((dateTime.millis - System.currentTimeMillis()) / 1000).toInt()
        }

    val imageUrl: String
        get() = if (status === CouponStatus.NotSelected)
            /**
             * Only NotSelected entries use the benefit image URL, and every other status uses the
             * coupon image URL.
             */
            AppUtils.getBenefitImageUrl(benefit.id, benefit.filename, modified)
        else
            AppUtils.getCouponImageUrl(benefit.id, benefit.filename, modified)

    val status: CouponStatus
        get() {
            // Order matters: a coupon that needs selecting reads NotSelected even when its usage
            // count is exhausted.
            if (shouldSelect) {
                return CouponStatus.NotSelected
            } else if (
                benefit.usageCnt != null
                && benefit.usageCnt <= 0
                && benefit.usageLimitTime == null
            ) {
                // This needs no limit time in the raw data; with usageCnt 0 and a limit time set,
                // the result is InUse.
                return CouponStatus.Used
            } else if (usageLimitTime == null) {
                return CouponStatus.Available
            } else {
                return CouponStatus.InUse
            }
        }

    val useButtonTextId: Int
        get() = if (type === CouponType.Yutai)
            R.string.use_yutai
        else if (shouldSelect)
            R.string.select_benefit_coupon
        else
            R.string.use_selected_coupon
}
