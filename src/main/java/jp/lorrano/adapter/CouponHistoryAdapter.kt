/*
 * Adapts a list of coupon history items to a ListView, showing each item's title and formatted use
 * date in a row built from part_coupon_history_listview_item. getView inflates a row once, keeps
 * its CouponHistoryItemViewHolder in the view tag, and on reuse takes the holder back from the tag
 * before filling it. Rows are shown but cannot be selected.
 */
package jp.lorrano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import java.util.ArrayList

import jp.lorrano.R
import jp.lorrano.model.coupon.CouponHistoryItem
import jp.lorrano.util.StringUtils
import jp.lorrano.view.CouponHistoryItemViewHolder

class CouponHistoryAdapter(
    private val context: Context,
    private val couponHistoryArray: ArrayList<CouponHistoryItem>
) : BaseAdapter() {

    companion object {
        private val TAG = CouponHistoryAdapter::class.java.simpleName
    }

    /**
     * Looks up the item for getView; an index outside the checked range gives null, and getView
     * then leaves the row's text as it was.
     */
    private fun getRow(position: Int): CouponHistoryItem? {
        return if (position >= 0 && position <= couponHistoryArray.size) {
            couponHistoryArray[position]
        } else null
    }

    /**
     * The title text is set only when the field is non-null.
     */
    private fun setRowCouponTitle(holder: CouponHistoryItemViewHolder, row: CouponHistoryItem) {
        row.title?.let {
            holder.couponTitle.text = it
        }
    }

    /**
     * The raw used value goes through StringUtils.convertDateTimeFormat before it is shown; a null
     * value sets nothing.
     */
    private fun setRowCouponUsedDay(holder: CouponHistoryItemViewHolder, row: CouponHistoryItem) {
        row.used?.let {
            holder.couponUsedDay.text = StringUtils.convertDateTimeFormat(it)
        }
    }

    override fun getCount(): Int = couponHistoryArray.size

    override fun getItem(position: Int): CouponHistoryItem {
        return couponHistoryArray[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: CouponHistoryItemViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context)
                .inflate(R.layout.part_coupon_history_listview_item, parent, false)
            holder = CouponHistoryItemViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CouponHistoryItemViewHolder
        }

        getRow(position)?.let {
            setRowCouponUsedDay(holder, it)
            setRowCouponTitle(holder, it)
        }

        return view
    }

    /**
     * Returning false makes every row ignore taps.
     */
    override fun isEnabled(position: Int) = false
}
