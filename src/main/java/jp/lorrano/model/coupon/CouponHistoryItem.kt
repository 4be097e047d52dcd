/*
 * Serializable record of one coupon history entry, with every field starting as null.
 */
package jp.lorrano.model.coupon

import java.io.Serializable

class CouponHistoryItem : Serializable {
    var id: Int? = null
    var title: String? = null
    var used: String? = null
}
