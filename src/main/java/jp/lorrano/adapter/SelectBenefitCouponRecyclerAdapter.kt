/*
 * Feeds a RecyclerView that lets the user pick a coupon from a benefit choice. Position 0 is a
 * section header, and each later position is one coupon from choiceData.coupons. getItemViewType
 * returns 0 or 1, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches
 * on the holder class to fill either the header or a coupon row. Coupon rows load their image with
 * Glide and report taps to the CallbackListener.
 */
package jp.lorrano.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import jp.lorrano.R
import jp.lorrano.model.Stage
import jp.lorrano.model.coupon.benefit.Benefit
import jp.lorrano.model.response.BenefitCouponChoiceResponse
import jp.lorrano.model.result.BenefitCouponChoiceData
import jp.lorrano.util.AndroidUtils
import jp.lorrano.util.AppUtils
import jp.lorrano.util.CocosDate

import com.bumptech.glide.Glide

class SelectBenefitCouponRecyclerAdapter(
    private val activity: FragmentActivity,
    private val benefit: Benefit,
    private val choiceData: BenefitCouponChoiceResponse.Choice,
    private val listener: CallbackListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the tapped row's adapter position, which counts the header, together with the
     * chosen coupon data.
     */
    interface CallbackListener {
        fun onSelectCoupon(position: Int, choice: BenefitCouponChoiceData)
    }

    /**
     * Holds the views of one coupon row, looked up once when the row is created.
     */
    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val freeText: TextView = itemView.findViewById(R.id.freeText)
        private val couponSelectionLoadingImage: ImageView =
            itemView.findViewById(R.id.couponSelectionLoadingImage)
        val couponSelectionImage: ImageView =
            itemView.findViewById(R.id.couponSelectionImage)
        val titleText: TextView = itemView.findViewById(R.id.titleText)
        val periodNameText: TextView = itemView.findViewById(R.id.periodNameText)
        val periodText: TextView = itemView.findViewById(R.id.periodText)
    }

    class SectionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val crownIcon: ImageView = itemView.findViewById(R.id.benefitSectionCrownIcon)
        val benefitTitle: TextView = itemView.findViewById(R.id.benefitSectionTitle)
        val bg: ImageView = itemView.findViewById(R.id.benefitSectionBg)
    }

    companion object {
        /**
         * Maps a choice's target point value to the Stage whose crown icon and gauge colour style
         * the header; for example, 15000 maps to Bronze.
         */
        private val HEADER_STAGES = mapOf(
            100 to Stage.Regular,
            5000 to Stage.Bronze,
            10000 to Stage.Bronze,
            15000 to Stage.Bronze,
            20000 to Stage.Silver,
            30000 to Stage.Silver,
            40000 to Stage.Gold,
        )
    }

    override fun getItemCount(): Int {
        // The extra one is the header row, so three coupons give four rows.
        return 1 + choiceData.coupons.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return if (viewType == 0) {
            val view = inflater.inflate(
                R.layout.part_benefit_coupon_section_header_recycler_view,
                viewGroup,
                false,
            )
            SectionHeaderViewHolder(view)
        } else {
            val view = inflater.inflate(
                R.layout.part_select_benefit_coupon_recycler_view,
                viewGroup,
                false,
            )
            DataViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is SectionHeaderViewHolder) {
            configureSectionHeader(position, holder)
        } else if (holder is DataViewHolder) {
            configureDataRow(position, holder)
        }
    }

    private fun configureSectionHeader(position: Int, holder: SectionHeaderViewHolder) {
        holder.benefitTitle.text = String.format(activity.getString(R.string.select_benefit_coupon_header_title), choiceData.targetPoint)

        // A target point missing from HEADER_STAGES leaves the icon and background untouched,
        // keeping whatever the layout or an earlier bind set.
        HEADER_STAGES[choiceData.targetPoint]?.let {
            holder.crownIcon.setImageResource(AndroidUtils.findDrawableId(it.crownIconName))
            holder.bg.setBackgroundColor(AndroidUtils.getColorInt(it.gaugeColor))
        }
    }

    private fun configureDataRow(position: Int, holder: DataViewHolder) {
        // 先頭行はヘッダーのため1つずらす
        val item = choiceData.coupons[position - 1]

        // Only a value of 1 shows the period: the start and end timestamps are parsed with the
        // yyyy-MM-dd'T'HH:mm:ss pattern and written as yyyy/MM/dd into the coupon_term string. Any
        // other value hides both period views, so a reused row drops its old dates.
        if (item.isLimitedTime == 1) {
            val start = CocosDate(item.usageStarted, "yyyy-MM-dd'T'HH:mm:ss")
            val end = CocosDate(item.usageEnded, "yyyy-MM-dd'T'HH:mm:ss")
            val startStr = start.format("yyyy/MM/dd")
            val endStr = end.format("yyyy/MM/dd")
            holder.periodText.text = String.format(activity.getString(R.string.coupon_term), startStr, endStr)
            holder.periodText.visibility = View.VISIBLE
            holder.periodNameText.visibility = View.VISIBLE
        } else {
            holder.periodText.visibility = View.GONE
            holder.periodNameText.visibility = View.GONE
        }

        val iv = holder.couponSelectionImage
        // The image URL is built from the coupon id converted to Int, its file name and the
        // benefit's modified value.
        val url = AppUtils.getCouponImageUrl(item.id.toInt(), item.filename, benefit.modified)
        Glide.with(iv.context).load(url).into(iv)
        holder.titleText.text = item.titleText

        // The listener is set again on each bind, so a recycled row reports its current position
        // and item; the first coupon reports position 1.
        holder.itemView.setOnClickListener {
            listener.onSelectCoupon(position, item)
        }
    }
}
