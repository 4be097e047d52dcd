/*
 * Shows a point history in a ListView: each UserPointResult becomes one row with a reason icon and
 * outline, date, reason text, payment, signed point change and running total. getView reuses a
 * recycled row when one is passed in, finds its views through the ViewHolder kept in the tag, and
 * hands the row data to one setter per column. The reason code is looked up in a fixed table to
 * pick a HistoryCellStyle, and the sign of the point change picks its colour.
 */
package jp.lorrano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.ArrayList

import jp.lorrano.R
import jp.lorrano.model.result.UserPointResult
import jp.lorrano.util.StringUtils

class UserPointAdapter(private val context: Context,
                       private val userPointArray: ArrayList<UserPointResult>) : BaseAdapter() {

	/**
	 * Returns null instead of throwing for a position outside the list, so getView can skip
	 * binding it.
	 */
	private fun getRow(location: Int): UserPointResult? {
		if (location in 0 until userPointArray.size) {
			return userPointArray[location]
		}
		return null
	}

	private fun setRowImages(holder: ViewHolder, src: UserPointResult) {
		// A code missing from the map falls back to STORE; STORE has no key of its own, so this
		// fallback is the only way a row gets it.
		val style = STYLE_FOR_EACH_REASON[src.histReasonCode] ?: HistoryCellStyle.STORE

		holder.pointType.setImageResource(style.iconId)
		holder.rowBase.setBackgroundResource(style.outlineColorId)
	}

	private fun setRowUpdateDay(holder: ViewHolder, src: UserPointResult) {
		// A null day leaves the text view as it was; the reason and total setters follow the same
		// rule.
		src.histDay?.let {
			holder.updateDay.text = it
		}
	}

	private fun setRowUpdateReason(holder: ViewHolder, src: UserPointResult) {
		src.histReason?.let {
			holder.updateReason.text = it
		}
	}

	private fun setRowPrice(holder: ViewHolder, src: UserPointResult) {
		val histPayment = src.histPayment
		// Zero goes through the yen formatter together with positive amounts; only negative
		// amounts are shown by plain conversion.
		if (histPayment == null) {
			holder.price.text = ""

		} else if (histPayment >= 0) {
			holder.price.text = StringUtils.formatStringWithJpy(histPayment)

		} else {
			holder.price.text = StringUtils.valueOf(histPayment)
		}
	}

	private fun setRowPoint(holder: ViewHolder, src: UserPointResult) {
		// A null point shows no number, and the suffix takes the default text colour.
		val histPoint = src.histPoint ?: run {
			holder.point.text = ""
			holder.pointSuffix.setTextColor(ContextCompat.getColor(context, R.color.text))
			return
		}
		val text = StringUtils.formatStringWithSign(histPoint)
		holder.point.text = text
		// Number and suffix always share one colour: the default text colour for zero, the plus
		// colour above zero and the minus colour below it.
		when {
			histPoint == 0 -> {
				holder.point.setTextColor(ContextCompat.getColor(context, R.color.text))
				holder.pointSuffix.setTextColor(ContextCompat.getColor(context, R.color.text))
			}

			histPoint > 0 -> {
				holder.point.setTextColor(ContextCompat.getColor(context, R.color.text_userpoint_plus))
				holder.pointSuffix.setTextColor(ContextCompat.getColor(context, R.color.text_userpoint_plus))
			}

			else -> {
				holder.point.setTextColor(ContextCompat.getColor(context, R.color.text_userpoint_minus))
				holder.pointSuffix.setTextColor(ContextCompat.getColor(context, R.color.text_userpoint_minus))
			}
		}
	}

	private fun setRowTotal(holder: ViewHolder, src: UserPointResult) {
		src.histTotal?.let {
			holder.total.text = StringUtils.valueOf(it)
		}
	}

	override fun getCount(): Int {
		return userPointArray.size
	}

	override fun getItem(position: Int): UserPointResult {
		return userPointArray[position]
	}

	override fun getItemId(position: Int): Long {
		return position.toLong()
	}

	/**
	 * Returning false for every position means no row responds to clicks or selection.
	 */
	override fun isEnabled(position: Int): Boolean {
		return false
	}

	override fun getView(position: Int, _convertView: View?, parent: ViewGroup): View {
		// The ViewHolder is put in the tag only when a row is first inflated here, so every reused
		// view must have come from this method for the cast below to succeed.
		val convertView = _convertView ?: LayoutInflater.from(context)
				.inflate(R.layout.part_user_point_listview_item, parent, false)
				.also { it.tag = ViewHolder(it) }
		val holder = convertView.tag as ViewHolder

		getRow(position)?.let {
			setRowImages(holder, it)
			setRowUpdateDay(holder, it)
			setRowUpdateReason(holder, it)
			setRowPrice(holder, it)
			setRowPoint(holder, it)
			setRowTotal(holder, it)
		}

		return convertView
	}

	/**
	 * Looks each child view up once per inflated row, so rebinding a recycled row does not search
	 * its layout again.
	 */
	private class ViewHolder(view: View) {
		val rowBase: LinearLayout = view.findViewById(R.id.linearLayoutBaseRow)
		val pointType: ImageView = view.findViewById(R.id.imageView_point_type)
		val updateDay: TextView = view.findViewById(R.id.textview_update_day)
		val updateReason: TextView = view.findViewById(R.id.textview_update_reason)
		val price: TextView = view.findViewById(R.id.textview_price)
		val point: TextView = view.findViewById(R.id.textview_point)
		val pointSuffix: TextView = view.findViewById(R.id.textview_point_suffix)
		val total: TextView = view.findViewById(R.id.textview_total)
	}

	/**
	 * Only EXPIRED and CORRECTION use the red outline; every other style shares the yellow one.
	 */
	enum class HistoryCellStyle(val outlineColorId: Int, val iconId: Int) {
		EXPIRED(R.xml.bg_user_point_red, R.drawable.ico_time_red),
		CORRECTION(R.xml.bg_user_point_red, R.drawable.ico_exclamation),
		STORE(R.xml.bg_user_point_yellow, R.drawable.ico_shop),
		COUPON(R.xml.bg_user_point_yellow, R.drawable.ico_ticket),
		BRONZE(R.xml.bg_user_point_yellow, R.drawable.ico_bronze),
		SILVER(R.xml.bg_user_point_yellow, R.drawable.ico_silver),
		GOLD(R.xml.bg_user_point_yellow, R.drawable.ico_gold),
		PLATINUM(R.xml.bg_user_point_yellow, R.drawable.ico_prt),
		PASSPORT(R.xml.bg_user_point_yellow, R.drawable.ico_time_yellow),
		MOVED(R.xml.bg_user_point_yellow, R.drawable.ico_exclamation_yellow)
	}

	companion object {
		private val TAG = UserPointAdapter::class.java.simpleName

		// Reason codes missing from this map are shown with the STORE style
		private val STYLE_FOR_EACH_REASON = buildMap {
			// Keys are compared as exact strings, so a code that differs in any character, padding
			// included, matches nothing and falls back to STORE.
			val expired = HistoryCellStyle.EXPIRED
			put("0005", expired)
			put("0010", expired)
			put("0024", expired)

			val correction = HistoryCellStyle.CORRECTION
			put("0007", correction)
			put("0008", correction)
			put("0025", correction)

			val coupon = HistoryCellStyle.COUPON
			put("0009", coupon)
			put("0040", coupon)
			put("0041", coupon)
			put("0042", coupon)
			put("0043", coupon)
			put("0044", coupon)
			put("0045", coupon)

			put("0011", HistoryCellStyle.BRONZE)
			put("0012", HistoryCellStyle.SILVER)
			put("0013", HistoryCellStyle.GOLD)
			put("0014", HistoryCellStyle.PLATINUM)

			val passport = HistoryCellStyle.PASSPORT
			put("0020", passport)
			put("0021", passport)
			put("0022", passport)
			put("0023", passport)

			val moved = HistoryCellStyle.MOVED
			put("0030", moved)
			put("0031", moved)
			put("0032", moved)
		}
	}
}
