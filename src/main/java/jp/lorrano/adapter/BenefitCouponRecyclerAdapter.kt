/*
 * Shows a list of benefit coupons in a RecyclerView: one fixed header row at adapter position 0,
 * then one row per entry of benefits. Because of that header, every conversion between a benefit
 * index and an adapter position adds or subtracts one. onBindViewHolder sends the header to
 * configureCategoryRow and every other row to configureDataRow, which sets texts, barcode, buttons
 * and stamp from the benefit's type and status. Rows for in-use Yutai coupons run a
 * CountDownInTextView kept in the holder; it is stopped on rebind and detach and restarted on
 * attach. When it runs out, removeBenefit deletes that benefit from the shared list, while button
 * taps go to CallbackListener with the benefit index.
 */
package jp.lorrano.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import jp.lorrano.R
import jp.lorrano.animations.CountDownInTextView
import jp.lorrano.model.coupon.CouponStatus
import jp.lorrano.model.coupon.CouponType
import jp.lorrano.model.coupon.benefit.Benefit
import jp.lorrano.util.BarcodeImageGenerator
import jp.lorrano.util.CocosDate
import jp.lorrano.util.CustomAnimationDrawable
import jp.lorrano.util.StringUtils

/**
 * クーポン一覧の表示
 */
class BenefitCouponRecyclerAdapter(private val context: Context, private var benefits: MutableList<Benefit>, private val listener: CallbackListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; no other
     * value is produced.
     */
    companion object {
        private const val CATEGORY_TYPE = 0
        private const val DATA_TYPE = 2
    }

    /**
     * Implemented by the hosting screen; both methods receive the index into benefits, not the
     * adapter position, together with the benefit object itself.
     */
    interface CallbackListener {
        fun onClickUseCoupon(benefitIndex: Int, benefit: Benefit)
        fun onClickUseRule(benefitIndex: Int, benefit: Benefit)
    }

    override fun getItemCount(): Int {
        // With three benefits this returns 4: position 0 is the header, and positions 1 to 3 show
        // benefits[0] to benefits[2].
        return benefits.size + 1 // ヘッダ分を足す
    }

    /**
     * 特典IDを元に一覧上の位置を算出する。
     * @param userBenefitId
     * @return 一覧上の位置
     */
    fun positionOfBenefit(userBenefitId: Int): Int {
        // If no benefit has that id, indexOfFirst gives -1 and the result is 0, which is the
        // header's position.
        val index = benefits.indexOfFirst { it.userBenefitId == userBenefitId }
        return index + 1 // ヘッダ分を足す
    }

    /**
     * The index is into benefits; for example, index 2 refreshes adapter position 3, which is
     * bound again through configureDataRow.
     */
    fun notifyBenefitChanged(index: Int) {
        val notifiedIndex = index + 1 // ヘッダ分を足す
        notifyItemChanged(notifiedIndex)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            CATEGORY_TYPE
        } else {
            DATA_TYPE
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; any viewType
     * other than CATEGORY_TYPE gets a data row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        if (viewType == CATEGORY_TYPE) {
            val itemView = inflater.inflate(R.layout.part_coupon_section_header_recycler_view, viewGroup, false)
            return CategoryViewHolder(itemView)
        }
        val itemView = inflater.inflate(R.layout.part_benefit_coupon_recycler_view_item, viewGroup, false)
        return DataViewHolder(itemView)
    }

    /**
     * The when has no else branch; onCreateViewHolder only ever creates these two holder types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> configureCategoryRow(position, holder)
            is DataViewHolder -> configureDataRow(position, holder)
        }
    }

    // RecyclerViewなので、必ずしもその位置で表示されているわけではない
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The header is a CategoryViewHolder at position 0; returning here keeps it from being
        // cast to DataViewHolder and from reading benefits[-1]. A row on its way out has no
        // position (-1) and is skipped too.
        if (holder.adapterPosition <= 0) { return }
        // A row still playing the acquiring animation started at bind keeps it.
        if ((holder as DataViewHolder).imageViewStampOuter.drawable is CustomAnimationDrawable) { return }
        val position = holder.adapterPosition
        val benefit = benefits[position - 1]
        setStamp(benefit, holder)
        // The countdown stopped when the row left the window starts again.
        holder.stopTimer()
        doCountDown(benefit, holder)
    }

    /**
     * Unlike onViewAttachedToWindow, this uses a safe cast, so the header row passes through
     * without effect.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A row scrolled away, or on a closed screen, stops its countdown.
        (holder as? DataViewHolder)?.stopTimer()
    }

    /**
     * The header looks the same for every list: fixed texts and a fixed icon, with position
     * unused.
     */
    private fun configureCategoryRow(position: Int, holder: CategoryViewHolder) {
        holder.categoryNameL.text = "Free Coupon"
        holder.categoryNameS.text = "選べる無料特典クーポン"
        holder.categoryIcon.setImageResource(R.drawable.ico_pres)
    }

    private fun configureDataRow(position: Int, holder: DataViewHolder) {
        // A recycled holder may still carry a countdown started for an earlier benefit, so it is
        // stopped before this benefit is bound; doCountDown at the end starts a new one when
        // needed.
        holder.stopTimer()
        val benefit = benefits[position - 1]

        // 獲得日
        holder.textViewAcquiredDate.text = dateText(benefit.acquiredDate)

        // 利用期限
        holder.textViewUseLimitDate.text = dateText(benefit.availableTo)

        // クーポン画像
        Glide.with(context)
            .load(benefit.imageUrl)
            .into(holder.imageViewCoupon)

        // クーポン名他
        holder.textViewTitle.text = benefit.title

        //クーポン番号
        val layoutCouponNumber = holder.layoutCouponNumber
        // The coupon number is shown only when the coupon is in use and has a non-blank couponNo;
        // otherwise its whole layout is collapsed.
        if ((benefit.status == CouponStatus.InUse) && !benefit.couponNo.isNullOrBlank()) {
            holder.textViewCouponNumber.text = benefit.couponNo
            layoutCouponNumber.visibility = View.VISIBLE
        } else {
            layoutCouponNumber.visibility = View.GONE
        }

        // 利用限度
        val textViewUseLimit = holder.textViewUseLimit
        if (benefit.usageLimit == 2) { // 利用回数無制限のとき
            textViewUseLimit.text = textViewUseLimit.context.getString(R.string.unlimit)
        } else {
            // Any usageLimit value other than 2 shows usageCnt through the rest_times format
            // string.
            val string = textViewUseLimit.context.getString(R.string.rest_times)
            val text = String.format(string, benefit.usageCnt)
            textViewUseLimit.text = text
        }

        // ルールボタン
        val ruleText = benefit.attention
        if (!ruleText.isNullOrBlank()) {
            holder.buttonRule.visibility = View.VISIBLE
            // Like the use and select buttons, this passes the benefit's index, position - 1.
            holder.buttonRule.setOnClickListener { listener.onClickUseRule(position - 1, benefit) }
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, and clearing the
            // listener stops a recycled row from reporting a stale benefit.
            holder.buttonRule.visibility = View.INVISIBLE
            holder.buttonRule.setOnClickListener(null)
        }

        // バーコード表示（あれば）
        if (benefit.status == CouponStatus.InUse) {
            val barcode = benefit.barcode
            if (!barcode.isNullOrBlank()) {
                holder.layoutBarcode.visibility = View.VISIBLE
                // A new barcode bitmap is generated on every bind of an in-use row, sized by
                // createBarcodeImage.
                val bitmap = createBarcodeImage(barcode)
                holder.barcodeImageView.setImageBitmap(bitmap)
                // The pieces from splitByNumber are joined with single spaces; for example, if it
                // cuts the barcode into "1234" and "5678", the label reads "1234 5678".
                holder.barcodeTextView.text = StringUtils.splitByNumber(barcode, 4).reduce { acc, s -> "$acc $s" }
            } else {
                holder.layoutBarcode.visibility = View.GONE
            }
        } else {
            holder.layoutBarcode.visibility = View.GONE
        }

        // どのように特典を示すかの指示
        val showText = holder.textViewNotice
        // The checks run in order, so the Yutai type wins over status: an in-use Yutai coupon
        // shows yutai_notice, not the tablet text. NotSelected hides the notice, and every other
        // status falls through to show_benefit_at_use.
        if (benefit.type == CouponType.Yutai) {
            showText.visibility = View.VISIBLE
            showText.text = Html.fromHtml(showText.resources.getString(R.string.yutai_notice))
        } else if (benefit.status == CouponStatus.InUse) {
            showText.visibility = View.VISIBLE
            showText.text = showText.context.getString(R.string.show_coupon_or_enter_in_tablet)
        } else if (benefit.status == CouponStatus.NotSelected) {
            showText.visibility = View.GONE
        } else {
            showText.visibility = View.VISIBLE
            // whenToShow equal to 1 picks at_order; any other value picks at_pey.
            val visibleStringId = if (benefit.whenToShow == 1) R.string.at_order else R.string.at_pey
            val whenToShow = showText.context.getString(visibleStringId)
            val text = String.format(showText.context.getString(R.string.show_benefit_at_use), whenToShow)
            showText.text = text
        }

        val textViewFree = holder.textViewFree
        // The free label is hidden only for Yutai coupons.
        textViewFree.visibility = if (benefit.type == CouponType.Yutai) View.GONE else View.VISIBLE

        // スタンプの表示
        setStamp(benefit, holder)

        // 使用済みスタンプ
        val usedStamp = holder.imageViewUsedStamp
        usedStamp.visibility = if (benefit.status == CouponStatus.Used) View.VISIBLE else View.GONE

        // use済みの時の全体の色味
        // Both branches set the card drawing, so a recycled holder never keeps the used look from
        // an earlier row.
        if (benefit.status == CouponStatus.Used) {
            setForegroundUsed(holder)
        } else {
            setForegroundNotUsed(holder)
        }

        // 使用限度時刻の表示
        val buttonInUse = holder.buttonCoupon
        // For in-use Yutai coupons, doCountDown at the end of this bind hands this same button to
        // the countdown.
        if (benefit.status == CouponStatus.InUse) {
            showButtonInUse(holder, benefit)
        } else {
            buttonInUse.visibility = View.GONE
        }

        // クーポンを選択・使用ボタンの表示
        val buttonUse = holder.buttonCouponUse

        // Used shows a disabled button and Available an enabled one; every other status hides the
        // button and drops its listener.
        when (benefit.status) {
            CouponStatus.Used          -> setUseButtonAsUsed(buttonUse)
            CouponStatus.Available     -> setUseButtonAsAvailable(buttonUse, benefit, position)
            else                       -> {
                buttonUse.visibility = View.GONE
                buttonUse.setOnClickListener(null)
            }
        }

        // クーポン選択ボタンの設定
        val buttonSelect = holder.buttonCouponSelect
        // The select button reports through the same onClickUseCoupon callback as the use button,
        // with the benefit index position - 1.
        if (benefit.status == CouponStatus.NotSelected) {
            buttonSelect.visibility = View.VISIBLE
            buttonSelect.setOnClickListener { listener.onClickUseCoupon(position - 1, benefit) }
        } else {
            buttonSelect.visibility = View.GONE
            buttonSelect.setOnClickListener(null)
        }
        doCountDown(benefit, holder)
    }

    private fun createBarcodeImage(barcode: String): Bitmap {
        // Both sides come from the screen width; for example, on a 1080-pixel-wide screen the
        // barcode is 864 by 324 pixels.
        val labelWidth = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        val labelHeight = (context.resources.displayMetrics.widthPixels * 0.3).toInt()
        return BarcodeImageGenerator.generate(barcode, BarcodeImageGenerator.BarcodeType.COUPON, labelWidth, labelHeight)
    }

    private fun hideStamp(holder: DataViewHolder) {
        holder.availableStampArea.visibility = View.GONE
    }

    private fun showStamp(benefit: Benefit, holder: DataViewHolder) {
        holder.availableStampArea.visibility = View.VISIBLE
        // newlyActivated is used up here: the first show plays the acquiring animation and clears
        // the flag on the shared Benefit object, so later binds and attaches show the static stamp
        // with rotation.
        if (benefit.newlyActivated) {
            doAcquiringAnimation(holder)
            benefit.newlyActivated = false
            return
        }
        holder.imageViewStampOuter.visibility = View.VISIBLE
        holder.imageViewStampInner.visibility = View.VISIBLE
        holder.imageStampBg.visibility = View.VISIBLE
        holder.imageViewStampOuter.setImageResource(R.drawable.img_stamp_outer)
        startStampOuterAnimation(holder.imageViewStampOuter)
    }

    private fun setStamp(benefit: Benefit, holder: DataViewHolder) {
        // The stamp area is visible only for coupons of type Coupon that are in use; every other
        // combination hides it.
        if (benefit.type == CouponType.Coupon && benefit.status == CouponStatus.InUse) {
            showStamp(benefit, holder)
        } else {
            hideStamp(holder)
        }
    }

    private fun setForegroundUsed(holder: DataViewHolder) {
        // View.foreground on views other than FrameLayout needs API 23, so up to API 22 the card's
        // background is swapped for a used-look drawing instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_used_coupon_card, null)
            holder.constraintLayoutContainer.background = drawable
        } else {
            val drawableFore = ResourcesCompat.getDrawable(context.resources, R.drawable.foreground_used_coupon_card, null)
            holder.constraintLayoutContainer.foreground = drawableFore
        }
    }

    private fun setForegroundNotUsed(holder: DataViewHolder) {
        // This mirrors setForegroundUsed; on API 23 and later only the foreground is cleared, and
        // the background stays as the layout set it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.bg_coupon_card, null)
            holder.constraintLayoutContainer.background = drawable
        } else {
            holder.constraintLayoutContainer.foreground = null
        }
    }

    /**
     * 日付時刻を指定形式で文字列にする。ただし空なら "---"
     * @param dateTime 日付時刻の文字列（形式"yyyy-MM-dd'T'HH:mm:ss"）
     * @return 指定形式の文字列
     */
    private fun dateText(dateTime: String?): String {
        // Null or blank gives "---"; otherwise the value is parsed with the T-separated pattern
        // and reformatted to year/month/day with slashes, dropping the time.
        return if (!dateTime.isNullOrBlank()) {
            CocosDate(dateTime, "yyyy-MM-dd'T'HH:mm:ss").format("yyyy/MM/dd")
        } else {
            "---"
        }
    }

    private fun showButtonInUse(holder: DataViewHolder, benefit: Benefit) {
        holder.buttonCoupon.visibility = View.VISIBLE
        // The button is made non-clickable and serves only as a label showing the usage limit
        // time, down to the minute.
        holder.buttonCoupon.isClickable = false
        val date = CocosDate(benefit.usageLimitTime, "yyyy-MM-dd'T'HH:mm:ss")
        val dateString = date.format("yyyy/MM/dd HH:mm")
        holder.buttonCoupon.text = String.format(context.getString(R.string.use_limit), dateString)
    }

    private fun setUseButtonAsUsed(button: Button) {
        button.text = context.getString(R.string.coupon_used)
        button.visibility = View.VISIBLE
        button.isEnabled = false
        button.setOnClickListener(null)
    }

    private fun setUseButtonAsAvailable(button: Button, benefit: Benefit, position: Int) {
        // useButtonTextId is a string resource id supplied by the Benefit, so the label can differ
        // per benefit.
        val useButtonText = context.getString(benefit.useButtonTextId)
        button.text = useButtonText
        button.visibility = View.VISIBLE
        button.isEnabled = true
        button.setOnClickListener { listener.onClickUseCoupon(position - 1, benefit) }
    }

    /**
     * This is called from both configureDataRow and onViewAttachedToWindow, each time after
     * stopTimer.
     */
    private fun doCountDown(benefit: Benefit, holder: DataViewHolder) {
        // 使用中の優待クーポンは期限までカウントダウンし、期限で一覧から消す
        if (benefit.type == CouponType.Yutai && benefit.status == CouponStatus.InUse) {
            val dateTimeString = benefit.usageLimitTime
            val dateTime = CocosDate(dateTimeString, "yyyy-MM-dd'T'HH:mm:ss")
            val limit = dateTime.millis
            val couponButton = holder.buttonCoupon
            val format = context.getString(R.string.yutai_limit)
            // The callback captures the benefit object, not the position, so removeBenefit can
            // still find it after earlier rows have been removed and the list has shifted.
            val countdown = CountDownInTextView(couponButton, format, limit, {
                removeBenefit(benefit)
            })
            countdown.start()
            // Kept on the holder so that stopTimer can stop it on rebind, attach and detach.
            holder.countDownAnimation = countdown
        }
    }

    private fun doAcquiringAnimation(holder: DataViewHolder) {
        val inner = holder.imageViewStampInner
        val outer = holder.imageViewStampOuter
        inner.visibility = View.GONE
        outer.visibility = View.VISIBLE
        // Loads a frame animation and wraps it in CustomAnimationDrawable; the inner stamp stays
        // hidden while the frames play.
        val drawable = ResourcesCompat.getDrawable(context.resources, R.xml.anim_stamp, null)
        val anim = object : CustomAnimationDrawable(drawable as AnimationDrawable) {
            override fun onAnimationStart() {

            }

            // Once the frames finish, the static outer image replaces the animated drawable and
            // the rotation starts. From then on, the CustomAnimationDrawable check in
            // onViewAttachedToWindow no longer matches this row.
            override fun onAnimationFinish() {
                outer.setImageResource(R.drawable.img_stamp_outer)
                inner.visibility = View.VISIBLE
                startStampOuterAnimation(outer)
            }
        }
        outer.setImageDrawable(anim)
        // One-shot makes the frames play once instead of looping.
        anim.isOneShot = true
        anim.start()
    }

    private fun startStampOuterAnimation(stampOuterImage: ImageView) {
        // Rotates a full turn around the image's centre (pivot 0.5 of its own width and height);
        // the turn takes 10 × 2000 = 20000 ms and repeats without end.
        val outerAnimation = RotateAnimation(
                0.0f, 360.0f, //  角度の開始位置と終了位置
                Animation.RELATIVE_TO_SELF, 0.5f, //  Xの動作位置
                Animation.RELATIVE_TO_SELF, 0.5f)
        outerAnimation.duration = 10L * 2000
        outerAnimation.repeatCount = Animation.INFINITE
        stampOuterImage.animation = outerAnimation
    }

    /**
     * 期限を過ぎた特典を消す。
     * @param benefit 削除する特典
     */
    private fun removeBenefit(benefit: Benefit) {
        // indexOf and remove both find the first benefit equal to the argument.
        val index = benefits.indexOf(benefit)
        benefits.remove(benefit)
        val notifiedIndex = index + 1 // ヘッダ分を足す
        notifyItemRemoved(notifiedIndex)
        // For example, with [A, B, C], removing B gives index 1: position 2 is removed, then
        // positions from 2 are rebound. Later rows have shifted up one, and their click listeners
        // captured position - 1 at bind time, so the rebind gives them correct indexes.
        notifyItemRangeChanged(notifiedIndex, benefits.size)
    }

    /**
     * Caches the header's views once per holder so binding does no findViewById lookups.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryIcon: ImageView = itemView.findViewById(R.id.categoryIcon)
        val categoryNameL: TextView = itemView.findViewById(R.id.categoryNameL)
        val categoryNameS: TextView = itemView.findViewById(R.id.categoryNameS)
    }

    /**
     * Caches every view of a data row once per holder; configureDataRow sets each visibility and
     * listener on every bind, so recycled rows do not keep an earlier row's state.
     */
    class DataViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val constraintLayoutContainer: ConstraintLayout = view.findViewById(R.id.constraintLayoutContainer)
        val textViewUseLimitDate: TextView = view.findViewById(R.id.textViewUseLimitDate)
        val textViewTitle: TextView = view.findViewById(R.id.textViewTitle)
        val textViewFree: TextView = view.findViewById(R.id.textViewFree)
        val textViewNotice: TextView = view.findViewById(R.id.textViewNotice)
        val textViewUseLimit: TextView = view.findViewById(R.id.textViewUseLimit)
        val textViewAcquiredDate: TextView = view.findViewById(R.id.textViewAcquiredDate)
        val imageViewCoupon: ImageView = view.findViewById(R.id.imageViewCoupon)
        val availableStampArea: View = view.findViewById(R.id.availableStampArea)
        val imageStampBg: ImageView = view.findViewById(R.id.stampBgView)
        val imageViewStampOuter: ImageView = view.findViewById(R.id.imageViewStampOuter)
        val imageViewStampInner: ImageView = view.findViewById(R.id.imageViewStampInner)
        val imageViewUsedStamp: ImageView = view.findViewById(R.id.imageViewUsedStamp)
        val buttonCoupon: Button = view.findViewById(R.id.buttonCouponInUse)
        val buttonCouponUse: Button = view.findViewById(R.id.buttonCouponUse)
        val buttonCouponSelect: Button = view.findViewById(R.id.buttonCouponSelect)
        val buttonRule: Button = view.findViewById(R.id.buttonRule)

        val layoutBarcode: ConstraintLayout = view.findViewById(R.id.layoutBarcode)
        val barcodeImageView: ImageView = view.findViewById(R.id.barcodeImage)
        val barcodeTextView: TextView = view.findViewById(R.id.barcodeTextView)

        val layoutCouponNumber: View = view.findViewById(R.id.linearLayoutCouponNumber)
        val textViewCouponNumber: TextView = view.findViewById(R.id.textViewCouponNumber)

        /**
         * Set by doCountDown only for in-use Yutai rows; null until the first such bind.
         */
        var countDownAnimation: CountDownInTextView? = null

        fun stopTimer() {
            countDownAnimation?.stop()
        }
    }
}
