/*
 * Coupon states. Coupon.status only ever yields Used, Available or InUse.
 */
package jp.lorrano.model.coupon

enum class CouponStatus {
    NotSelected,
    Available,
    InUse,
    Used
}
