/*
 * Serializable holder for a list of coupon history items, starting empty.
 */
package jp.lorrano.model.result

import java.io.Serializable

import jp.lorrano.model.coupon.CouponHistoryItem

class CouponHistoryResult: Serializable {
    var histories : ArrayList<CouponHistoryItem> = arrayListOf<CouponHistoryItem>()
}
