/*
 * Caches the used-day and title text views of one coupon history row.
 */
package jp.lorrano.view

import android.view.View
import android.widget.TextView
import jp.lorrano.R

class CouponHistoryItemViewHolder(view: View) {
    val couponUsedDay: TextView = view.findViewById(R.id.coupon_used_day)
    val couponTitle: TextView = view.findViewById(R.id.coupon_title)
}
