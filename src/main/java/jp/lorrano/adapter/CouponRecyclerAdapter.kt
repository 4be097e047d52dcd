/*
 * Adapts a mutable list of category header rows and coupon rows for a RecyclerView, telling the
 * two kinds apart by each row's viewType (0 for a category, 1 for a coupon). onCreateViewHolder
 * picks the layout from that type, and onBindViewHolder sends each holder to configureCategoryRow
 * or configureDataRow. The coupon binding fills dates, badges, prices, notices, buttons and a
 * barcode, then starts the stamp animation and, for in-use Yutai coupons, a countdown. Clicks go
 * to CallbackListener with the row position. The adapter shares the row list with its caller and
 * edits it in place when a countdown ends, and timers are stopped on bind and detach and started
 * again on attach.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.Calendar
import jp.lorrano.R
import jp.lorrano.animations.CountDownInTextView
import jp.lorrano.common.App
import jp.lorrano.model.CouponCategory
import jp.lorrano.model.coupon.Coupon
import jp.lorrano.model.coupon.CouponStatus
import jp.lorrano.model.coupon.CouponType
import jp.lorrano.model.result.CouponData
import jp.lorrano.util.AndroidUtils
import jp.lorrano.util.AppUtils
import jp.lorrano.util.BarcodeImageGenerator
import jp.lorrano.util.CocosDate
import jp.lorrano.util.CustomAnimationDrawable
import jp.lorrano.util.StringUtils

/**
 * The row list is edited in place by removeCoupon, so the caller's list shrinks with it. A null
 * listener turns every button click into a no-op.
 */
class CouponRecyclerAdapter(
    private val context: Context,
    private val couponsWithCategories: MutableList<RowData>,
    private val listener: CallbackListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each callback gets the row position taken at bind time and the bound Coupon.
     * onClickUseCouponNoLogin is fired both by the no-login frame and by the need-login button.
     */
    interface CallbackListener {
        fun onClickUseRule(position: Int, coupon: Coupon)
        fun onClickUseCoupon(position: Int, coupon: Coupon)
        fun onClickUseCouponNoLogin(position: Int, coupon: Coupon)
    }

    /**
     * Views are looked up once when the holder is created, not on every bind.
     */
    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryIcon: ImageView = itemView.findViewById(R.id.categoryIcon)
        val categoryNameL: TextView = itemView.findViewById(R.id.categoryNameL)
        val categoryNameS: TextView = itemView.findViewById(R.id.categoryNameS)
        val categoryNoticeText: TextView = itemView.findViewById(R.id.categoryNoticeText)
    }

    /**
     * A row whose category is null is left as it is, so a recycled holder keeps the texts and icon
     * of the row it showed before.
     */
    private fun configureCategoryRow(position: Int, holder: CategoryViewHolder) {
        val rowData = couponsWithCategories[position]
        val category = rowData.category
        // The large name is set before the lookups, so it still shows if a resource cannot be
        // found. The notice is hidden only when both the icon and short name lookups succeed;
        // on a failure it shows, and the icon and short name of an earlier category are cleared.
        if (category != null) {
            holder.categoryNameL.text = category.name
            try {
                holder.categoryIcon.setImageResource(AndroidUtils.findDrawableId(category.resourceName))
                holder.categoryNameS.text = context.getString(AndroidUtils.findStringId(category.resourceName))
                holder.categoryNoticeText.visibility = View.GONE
            } catch (ignore: Exception) {
                holder.categoryIcon.setImageDrawable(null)
                holder.categoryNameS.text = ""
                holder.categoryNoticeText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds every view of a coupon card, plus the running countdown, so the countdown can be
     * stopped when the holder is rebound or leaves the window.
     */
    class DataViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set by doCountDown only for in-use Yutai coupons. It is never reset to null, so it may
         * point at a timer that has already been stopped.
         */
        var countDownAnimation: CountDownInTextView? = null

        // data view
        val constraintLayoutContainer = view.findViewById<ConstraintLayout>(R.id.constraintLayoutContainer)
        val textViewRibbonLabel: TextView = view.findViewById(R.id.textViewRibbonLabel)
        val textViewUseLimitDate: TextView = view.findViewById(R.id.textViewUseLimitDate)
        val textViewNearLimit: TextView = view.findViewById(R.id.textViewNearLimit)
        val textViewNew: TextView = view.findViewById(R.id.textViewNew)
        val textViewTitle: TextView = view.findViewById(R.id.textViewTitle)
        val textViewTitle2: TextView = view.findViewById(R.id.textViewTitle2)
        val textViewFree: TextView = view.findViewById(R.id.textViewFree)
        val textViewBeforeInYen: TextView = view.findViewById(R.id.textViewBeforeInYen)
        val textViewBeforePrice: TextView = view.findViewById(R.id.textViewBeforePrice)
        // 消費税(before)
        val textViewBeforeTaxHeader: TextView = view.findViewById(R.id.textViewBeforeTaxHeader)
        val textViewBeforeTaxInPrice: TextView = view.findViewById(R.id.textViewBeforeTaxInPrice)
        val textViewBeforeTaxFooter: TextView = view.findViewById(R.id.textViewBeforeTaxFooter)
        val imageViewPriceTransition: ImageView = view.findViewById(R.id.imageViewPriceTransition)
        val textViewBeforeTaxInYen: TextView = view.findViewById(R.id.textViewBeforeTaxInYen)

        val textViewAfterPrice: TextView = view.findViewById(R.id.textViewAfterPrice)
        // 消費税(after)
        val textViewAfterTaxInPrice: TextView = view.findViewById(R.id.textViewAfterTaxInPrice)
        val textViewAfterTaxInYen: TextView = view.findViewById(R.id.textViewAfterTaxInYen)

        val textViewNotice : TextView = view.findViewById(R.id.textViewNotice)
        val textViewUseLimit : TextView = view.findViewById(R.id.textViewUseLimit)
        val linearLayoutPriceDown: LinearLayout = view.findViewById(R.id.linearLayoutPriceDown)
        val imageViewCoupon: ImageView = view.findViewById(R.id.imageViewCoupon)
        val imageStampBg: ImageView = view.findViewById(R.id.stampBgView)
        val imageViewStampOuter: ImageView = view.findViewById(R.id.imageViewStampOuter)
        val imageViewStampInner: ImageView = view.findViewById(R.id.imageViewStampInner)
        val imageViewUsedStamp: ImageView = view.findViewById(R.id.imageViewUsedStamp)
        /**
         * Shows the usage time limit of an in-use coupon. For Yutai coupons the countdown also
         * writes its text into this same button.
         */
        val buttonCoupon: Button = view.findViewById(R.id.buttonCouponInUse)
        val buttonCouponUse: Button = view.findViewById(R.id.buttonCouponUse)
        /**
         * A FrameLayout used as a button. It is shown only to users who are not logged in.
         */
        val buttonCouponNoLogin: FrameLayout = view.findViewById(R.id.buttonCouponNoLogin)
        val buttonRule: Button = view.findViewById(R.id.buttonRule)
        val buttonNeedLogin: Button = view.findViewById(R.id.buttonNeedLogin)
        // coupon no
        val linearLayoutCouponNo: LinearLayout = view.findViewById(R.id.linearLayoutCouponNumber)
        val textViewCouponNo: TextView = view.findViewById(R.id.textViewCouponNumber)
        // barcode
        val layoutBarcode: ConstraintLayout = view.findViewById(R.id.layoutBarcode)
        val barcodeImageView: ImageView = view.findViewById(R.id.barcodeImage)
        val barcodeTextView: TextView = view.findViewById(R.id.barcodeTextView)

        /**
         * Does nothing when no countdown was ever started for this holder. Calling it twice just
         * stops the same timer again.
         */
        fun stopTimer() {
            countDownAnimation?.stop()
        }
    }

    override fun getItemCount(): Int = couponsWithCategories.size

    override fun getItemViewType(position: Int): Int {
        // Comes from the RowData subclass: CategoryRowData gives 0 and CouponRowData gives 1.
        return couponsWithCategories[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        when (holder) {
            is CategoryViewHolder -> this.configureCategoryRow(position, holder)
            is DataViewHolder -> this.configureDataRow(position, holder)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        // Only type 0 gets the section header layout. Every other value, not just 1, gets the
        // coupon card layout.
        if (viewType == 0) {
            val itemView = layoutInflater.inflate(R.layout.part_coupon_section_header_recycler_view, viewGroup, false)
            return CategoryViewHolder(itemView)
        }
        val itemView = layoutInflater.inflate(R.layout.part_coupon_recycler_view_item, viewGroup, false)
        return DataViewHolder(itemView)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Stamp state is set again every time a row is attached, so the outer stamp gets its
        // rotation back after scrolling into view. Only coupon rows carry a coupon, and they
        // always get a DataViewHolder, so the cast holds. Category rows are skipped, and so are
        // rows on their way out, which have no position, and rows still playing the acquiring
        // animation started at bind.
        if (holder.adapterPosition == RecyclerView.NO_POSITION ||
                (holder as? DataViewHolder)?.imageViewStampOuter?.drawable is CustomAnimationDrawable) return
        // Rows without a coupon (category rows) are skipped here. The position is read again, not
        // kept in a local, and that is still fine because the early return has already ruled out
        // NO_POSITION.
        couponsWithCategories[holder.adapterPosition].coupon?.let { coupon ->
            setStamp(coupon, holder as DataViewHolder)
            // The countdown stopped when the row left the window starts again.
            holder.stopTimer()
            doCountDown(coupon, holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // A row scrolled away, or on a closed screen, stops its countdown.
        (holder as? DataViewHolder)?.stopTimer()
    }

    private fun configureDataRow(position: Int, holder: DataViewHolder) {

        // A recycled holder may still have a timer from the coupon it showed before. That timer
        // would keep writing into this row's button, so it is stopped before the new data is
        // bound. Each block below sets visibility in both branches for the same reason: a recycled
        // view keeps whatever state it had.
        holder.stopTimer()

        val rowData = couponsWithCategories[position]
        val coupon = rowData.coupon
        if ( coupon != null) {

            val textViewRibbonLabel = holder.textViewRibbonLabel

            // クーポン種別
            if (StringUtils.isNotBlank(coupon.typeLabel) && App.isLogin()) {
                textViewRibbonLabel.text = coupon.typeLabel
                textViewRibbonLabel.visibility = View.VISIBLE
            } else {
                textViewRibbonLabel.visibility = View.GONE
            }

            // 有効期限
            val textViewUseLimitDate = holder.textViewUseLimitDate
            // Start and end of use are parsed with the same pattern, reformatted to
            // year/month/day, and placed into the two slots of the coupon_term format.
            val useStartedDate = CocosDate(coupon.usageStarted, "yyyy-MM-dd'T'HH:mm:ss")
            val useEndedDate = CocosDate(coupon.usageEnded, "yyyy-MM-dd'T'HH:mm:ss")
            val formattedStart = useStartedDate.format("yyyy/MM/dd")
            val formattedEnd = useEndedDate.format("yyyy/MM/dd")
            val formatted = String.format(textViewUseLimitDate.context.getString(R.string.coupon_term), formattedStart, formattedEnd)
            textViewUseLimitDate.text = formatted


            // NEW表示(3日以内)
            val textViewNew = holder.textViewNew
            // NEW shows while now is earlier than posting start plus three days. A coupon posted
            // two days ago is visible for one more day, while one posted four days ago is
            // INVISIBLE, so its space in the layout is kept.
            val today = Calendar.getInstance()
            val threeDaysLater = CocosDate(coupon.postingStarted, "yyyy-MM-dd'T'HH:mm:ss")
            threeDaysLater.addDay(3)
            if (today.compareTo(threeDaysLater.get()) < 0) {
                textViewNew.visibility = View.VISIBLE
            } else {
                textViewNew.visibility = View.INVISIBLE
            }

            // 期限間近(有効期限の3日前)
            val textViewNearLimit = holder.textViewNearLimit
            // The near-limit mark shows once now is past usage end minus three days. If use ends
            // in two days, the threshold passed yesterday and the mark is VISIBLE. There is no
            // upper bound, so the mark also stays visible after the end.
            val threeDaysAgo =
                CocosDate(coupon.usageEnded, "yyyy-MM-dd'T'HH:mm:ss")
            threeDaysAgo.addDay(-3)

            if (Calendar.getInstance().compareTo(threeDaysAgo.get()) > 0) {
                textViewNearLimit.visibility = View.VISIBLE
            } else {
                textViewNearLimit.visibility = View.INVISIBLE
            }

            // stamp
            setStamp(coupon, holder)

            // used stamp
            val imageViewUsedStamp = holder.imageViewUsedStamp
            if (coupon.status == CouponStatus.Used) {
                imageViewUsedStamp.visibility = View.VISIBLE
            } else {
                imageViewUsedStamp.visibility = View.GONE
            }

            // layout
            val constraintLayoutContainer = holder.constraintLayoutContainer
            // View.setForeground works on any view only from API 23. So on API 22 and lower the
            // used and usable looks are swapped through the background, and on newer versions an
            // overlay foreground is added or cleared.
            if (coupon.status == CouponStatus.Used) {
                // used
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                    constraintLayoutContainer.background = ResourcesCompat.getDrawable(
                        constraintLayoutContainer.context.resources,
                        R.drawable.bg_used_coupon_card, null
                    )
                else
                    constraintLayoutContainer.foreground = ResourcesCompat.getDrawable(
                            constraintLayoutContainer.context.resources,
                            R.drawable.foreground_used_coupon_card, null
                    )
            } else {
                // usable
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                    constraintLayoutContainer.background = ResourcesCompat.getDrawable(
                        constraintLayoutContainer.context.resources,
                        R.drawable.bg_coupon_card, null
                    )
                else
                    constraintLayoutContainer.foreground = null
            }

            // coupon image
            val imageViewCoupon = holder.imageViewCoupon
            // Glide loads the image asynchronously into the view. A new request on a recycled view
            // replaces the request from the earlier row.
            Glide.with(imageViewCoupon.context)
                .load(coupon.imageUrl)
                .into(imageViewCoupon)


            // coupon no
            val linearLayoutCouponNo = holder.linearLayoutCouponNo
            val couponNo = coupon.couponNo
            // The coupon number shows only when a usage limit time exists and the number is not
            // blank. Other coupons hide the whole number row.
            if (coupon.usageLimitTime != null && couponNo != null && !couponNo.isBlank()) {
                val textViewCouponNo = holder.textViewCouponNo
                textViewCouponNo.text = coupon.couponNo
                linearLayoutCouponNo.visibility = View.VISIBLE
            } else {
                linearLayoutCouponNo.visibility = View.GONE
            }

            // title line 1
            val textViewTitle = holder.textViewTitle
            textViewTitle.text = coupon.title

            // title line 2
            val textViewTitle2 = holder.textViewTitle2
            val secondLineTitle = coupon.secondLineTitle
            // A null or blank second title line hides the view, so the title takes a single line.
            if (secondLineTitle != null && !secondLineTitle.isBlank()) {
                textViewTitle2.text = coupon.secondLineTitle
                textViewTitle2.visibility = View.VISIBLE
            } else {
                textViewTitle2.visibility = View.GONE
            }

            val afterPrice = coupon.afterPrice
            // Three price layouts. A null afterPrice shows neither the free label nor the price
            // block. 0 shows the free label. Any other value shows the price block, for example
            // before 1200 and after 800.
            if (afterPrice == null) {
                holder.textViewFree.visibility = View.GONE
                holder.linearLayoutPriceDown.visibility = View.GONE
            } else {
                if (afterPrice == 0) {
                    // 無料表示
                    holder.textViewFree.visibility = View.VISIBLE
                    holder.linearLayoutPriceDown.visibility = View.GONE
                    holder.textViewFree.text = context.getString(R.string.free)
                } else {
                    holder.textViewFree.visibility = View.GONE
                    holder.linearLayoutPriceDown.visibility = View.VISIBLE

                    // 割引前
                    if (coupon.beforePrice == coupon.afterPrice) {
                        holder.textViewBeforePrice.visibility = View.GONE
                        holder.textViewBeforeInYen.visibility = View.GONE
                        holder.imageViewPriceTransition.visibility = View.GONE
                        holder.textViewBeforeTaxInPrice.visibility = View.GONE
                        holder.textViewBeforeTaxInYen.visibility = View.GONE
                        holder.textViewBeforeTaxHeader.visibility = View.GONE
                        holder.textViewBeforeTaxFooter.visibility = View.GONE
                    } else {
                        holder.textViewBeforePrice.visibility = View.VISIBLE
                        holder.textViewBeforeInYen.visibility = View.VISIBLE
                        // "%1$,3d" uses the locale's grouping separator with a minimum width of 3.
                        // So 1200 becomes "1,200", and 5 is padded to "  5".
                        holder.textViewBeforePrice.text = String.format("%1\$,3d", coupon.beforePrice)
                        AppUtils.setRobotoSlabFont(context, holder.textViewBeforePrice)

                        holder.imageViewPriceTransition.visibility = View.VISIBLE
                        // The tax header and footer stay visible even when the before-tax amount
                        // is null; only the amount and its yen unit are hidden then.
                        holder.textViewBeforeTaxHeader.visibility = View.VISIBLE
                        holder.textViewBeforeTaxFooter.visibility = View.VISIBLE

                        if (coupon.beforeTaxInPrice != null) {
                            holder.textViewBeforeTaxInPrice.visibility = View.VISIBLE
                            holder.textViewBeforeTaxInYen.visibility = View.VISIBLE
                            holder.textViewBeforeTaxInPrice.text =
                                String.format("%1\$,3d", coupon.beforeTaxInPrice)
                            AppUtils.setRobotoSlabFont(context, holder.textViewBeforeTaxInPrice)
                        } else {
                            holder.textViewBeforeTaxInPrice.visibility = View.GONE
                            holder.textViewBeforeTaxInYen.visibility = View.GONE
                        }
                    }

                    // 割引後
                    holder.textViewAfterPrice.text = String.format("%1\$,3d", coupon.afterPrice)
                    AppUtils.setRobotoSlabFont(context, holder.textViewAfterPrice)

                    // The after-tax amount and its unit are shown or hidden together, depending
                    // only on whether afterTaxInPrice is present.
                    if (coupon.afterTaxInPrice != null) {
                        holder.textViewAfterTaxInPrice.visibility = View.VISIBLE
                        holder.textViewAfterTaxInYen.visibility = View.VISIBLE
                        holder.textViewAfterTaxInPrice.text =
                            String.format("%1\$,3d", coupon.afterTaxInPrice)
                        AppUtils.setRobotoSlabFont(context, holder.textViewAfterTaxInPrice)
                    } else {
                        holder.textViewAfterTaxInPrice.visibility = View.GONE
                        holder.textViewAfterTaxInYen.visibility = View.GONE
                    }
                }
            }


            // クーポンのタイプとステータスの注意書き
            val textViewNotice = holder.textViewNotice
            val couponType = coupon.type
            // The notice follows an order of precedence: the Yutai type wins over status, an
            // in-use status comes next, and every other coupon gets the show-at-use text. Every
            // branch makes the notice visible.
            if(couponType == CouponType.Yutai){
                textViewNotice.visibility = View.VISIBLE
                val notice = textViewNotice.resources.getString(R.string.yutai_notice)
                // The yutai_notice string holds HTML markup, so it is rendered through
                // Html.fromHtml rather than set as plain text.
                textViewNotice.text = Html.fromHtml(notice)
            } else if (coupon.status == CouponStatus.InUse) {
                textViewNotice.visibility = View.VISIBLE
                textViewNotice.text = textViewNotice.context.getString(R.string.show_coupon_or_enter_in_tablet)

            } else {
                textViewNotice.visibility = View.VISIBLE
                val whenToShow =
                    if(coupon.whenToShow == 1) R.string.at_order
                    else R.string.at_pey
                val format = textViewNotice.context.getString(R.string.show_coupon_at_use)
                val displayText = String.format(format, textViewNotice.context.getString(whenToShow))
                textViewNotice.text = displayText
            }

            // coupon no login button
            val buttonCouponNoLogin = holder.buttonCouponNoLogin
            buttonCouponNoLogin.visibility = if (App.isLogin().not()) View.VISIBLE else View.GONE
            // The listener reads the position back from the tag when clicked, so the tag has to be
            // rewritten on every bind of a recycled view.
            buttonCouponNoLogin.tag = position
            buttonCouponNoLogin.setOnClickListener {
                listener?.onClickUseCouponNoLogin(it.tag as Int , coupon)
            }

            // coupon in use button
            val buttonCoupon = holder.buttonCoupon
            // In-use coupons show their limit time as a button that can't be pressed. For Yutai
            // coupons doCountDown then overwrites this text with the countdown.
            if (coupon.status == CouponStatus.InUse) {
                val limitTime = CocosDate(coupon.usageLimitTime, "yyyy-MM-dd'T'HH:mm:ss")
                val limitString = String.format(
                    buttonCoupon.context.getString(R.string.use_limit),
                    limitTime.format("yyyy/MM/dd HH:mm")
                )
                buttonCoupon.visibility = View.VISIBLE
                buttonCoupon.text = limitString

                // 押せない
                buttonCoupon.isClickable = false

            } else {
                buttonCoupon.visibility = View.GONE
            }

            // coupon use button
            val buttonCouponUse = holder.buttonCouponUse
            // The use button needs a logged-in user and a status other than InUse. Used coupons
            // get a disabled "used" button. Any other status gets the text from useButtonTextId
            // and is enabled unless use has not started yet.
            if (App.isLogin() && coupon.status != CouponStatus.InUse) {

                if (coupon.status == CouponStatus.Used) {
                    // 利用済み
                    buttonCouponUse.text = buttonCouponUse.context.getString(R.string.coupon_used)
                    buttonCouponUse.visibility = View.VISIBLE
                    buttonCouponUse.isEnabled = false
                } else {
                    // 未使用
                    buttonCouponUse.text = buttonCouponUse.context.getString(coupon.useButtonTextId)
                    buttonCouponUse.visibility = View.VISIBLE
                    buttonCouponUse.isEnabled = true
                    buttonCouponUse.tag = position

                    // 有効期間外の場合(未来)
                    val date = CocosDate(coupon.usageStarted, "yyyy-MM-dd'T'HH:mm:ss")
                    val thisDay = CocosDate()
                    // Calendar.compareTo gives -1 when today is earlier than usageStarted. In that
                    // case the button stays disabled and this bind sets no click listener.
                    if (thisDay.get().compareTo(date.get()) == -1) {
                        buttonCouponUse.isEnabled = false
                    } else {
                        buttonCouponUse.setOnClickListener {
                            listener?.onClickUseCoupon(it.tag as Int , coupon)
                        }
                    }
                }
            } else {
                buttonCouponUse.visibility = View.GONE
            }


            // 利用回数制限
            val textViewUseLimit = holder.textViewUseLimit
            // A usageLimit of 2 shows the unlimited text. Any other value shows the remaining
            // count from usageCnt through the rest_times format.
            if (coupon.usageLimit == 2) {
                // 無制限
                textViewUseLimit.text = textViewUseLimit.context.getString(R.string.unlimit)
            } else {
                textViewUseLimit.text =
                    String.format(
                        textViewUseLimit.context.getString(R.string.rest_times),
                        coupon.usageCnt
                    )
            }


            // ルール表示
            holder.buttonRule.setOnClickListener {
                // The position here is captured when the row is bound, not read from a tag. It
                // stays right only as long as the row is rebound after the list changes.
                listener?.onClickUseRule(position, coupon)
            }

            // ログインが必要ですボタン
            val buttonNeedLogin = holder.buttonNeedLogin
            // Shown only when logged out, like the no-login frame, and it fires the same callback.
            buttonNeedLogin.visibility = if (App.isLogin()) View.GONE else View.VISIBLE
            buttonNeedLogin.tag = position
            buttonNeedLogin.setOnClickListener {
                listener?.onClickUseCouponNoLogin(it.tag as Int , coupon)
            }


            // 使用中クーポンの場合、login時もbarcodeを表示
            if (coupon.status == CouponStatus.InUse) {

                val barcodeStr= coupon.barcode
                if (barcodeStr != null && !barcodeStr.isBlank()) {
                    holder.layoutBarcode.visibility = View.VISIBLE
                    holder.barcodeImageView.setImageBitmap(createBarcodeImage(barcodeStr))
                    // The pieces from StringUtils.splitByNumber(barcodeStr, 4) are joined with
                    // single spaces for the caption under the image.
                    holder.barcodeTextView.text = StringUtils.splitByNumber(barcodeStr, 4).reduce { acc, s -> "$acc $s" }
                } else {
                    holder.layoutBarcode.visibility = View.GONE
                }

            } else {
                holder.layoutBarcode.visibility = View.GONE
            }


            // count down
            doCountDown(coupon, holder)
        }
    }

    /**
     * Sized from the screen width: 80% wide and 30% high. On a screen 1080 pixels wide, that gives
     * a 864 by 324 bitmap. A new bitmap is built on each bind of an in-use row.
     */
    private fun createBarcodeImage(barcode: String): Bitmap {

        val w = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        val h = (context.resources.displayMetrics.widthPixels * 0.3).toInt()

        return BarcodeImageGenerator.generate(barcode, BarcodeImageGenerator.BarcodeType.COUPON, w, h)
    }

    private fun setStamp(coupon: Coupon, holder: DataViewHolder) {
        // Stamps show only for coupons that are in use and of type Coupon. Every other row hides
        // the outer, inner and background views.
        if (coupon.status == CouponStatus.InUse && coupon.type == CouponType.Coupon) {
            holder.imageViewStampOuter.visibility = View.VISIBLE
            holder.imageViewStampInner.visibility = View.VISIBLE
            holder.imageStampBg.visibility = View.VISIBLE
            if (coupon.newlyActivated) {
                // アニメーション表示
                doAcquiringAnimation(holder)

                // The flag is consumed here, so the acquiring animation plays once. Later binds
                // and attaches take the default branch with the static image and its rotation.
                coupon.newlyActivated = false
            } else {
                // default
                holder.imageViewStampOuter.setImageResource(R.drawable.img_stamp_outer)
                startStampOuterAnimation(holder.imageViewStampOuter)
            }
        } else {
            holder.imageViewStampOuter.visibility = View.GONE
            holder.imageViewStampInner.visibility = View.GONE
            holder.imageStampBg.visibility = View.GONE
        }
    }

    /**
     * Only in-use Yutai coupons count down, toward the usageLimitTime in epoch milliseconds. The
     * countdown writes into buttonCoupon with the yutai_limit text and removes the coupon when
     * time runs out. The holder keeps it so detach and rebind can stop it.
     */
    private fun doCountDown(coupon: Coupon, holder: DataViewHolder) {
        if((coupon.type == CouponType.Yutai) && (coupon.status == CouponStatus.InUse)) {
            val limit = CocosDate(coupon.usageLimitTime, "yyyy-MM-dd'T'HH:mm:ss")
            val limitDateTimeMillis = limit.millis
            val countDown =
                    CountDownInTextView(holder.buttonCoupon, context.getString(R.string.yutai_limit), limitDateTimeMillis) {
                        removeCoupon(coupon)
                    }
            countDown.start()
            holder.countDownAnimation = countDown
        }
    }

    private fun removeCoupon(coupon: Coupon) {
        // The row is found by equality of its coupon. If no row matches, for example because the
        // coupon was already removed, the method returns without changing anything.
        val idx = couponsWithCategories
            .withIndex()
            .firstOrNull { indexedValue ->
                indexedValue.value.coupon == coupon
            }
            ?.index ?: return

        couponsWithCategories.removeAt(idx)
        notifyItemRemoved(idx)
        // Rows after the removed one move up by one position. Rebinding them refreshes the
        // position tags and the captured rule-button positions.
        notifyItemRangeChanged(idx, couponsWithCategories.size)
    }

    /**
     * Plays a one-shot frame animation on the outer stamp, with the inner stamp hidden. While the
     * outer drawable is a CustomAnimationDrawable, onViewAttachedToWindow leaves the row alone, so
     * the animation is not cut off.
     */
    private fun doAcquiringAnimation(holder: DataViewHolder) {
        val inner = holder.imageViewStampInner
        val outer = holder.imageViewStampOuter

        // 内側は最初非表示
        inner.visibility = View.GONE

        // The cast requires the anim_stamp resource to inflate to an AnimationDrawable. Any other
        // drawable type makes it throw.
        val drawable = ResourcesCompat.getDrawable(context.resources, R.xml.anim_stamp, null) as AnimationDrawable
        val animation = object : CustomAnimationDrawable(drawable) {

            override fun onAnimationStart() {}

            // When the frames end, the static outer image replaces the animated drawable, the
            // inner stamp is shown again, and the endless rotation starts. After this, attach
            // handling applies to the row once more.
            override fun onAnimationFinish() {
                // animation 終了時
                outer.setImageResource(R.drawable.img_stamp_outer)
                inner.visibility = View.VISIBLE
                startStampOuterAnimation(outer)
            }
        }
        outer.setImageDrawable(animation)
        // One-shot is set before start, so the frames play once and stop instead of looping.
        animation.isOneShot = true
        animation.start()
    }

    private fun startStampOuterAnimation(stampOuterImage: ImageView) {
        // Rotates the image a full turn around its own center. At 20 seconds per turn and an
        // infinite repeat count, it never stops. Assigning it replaces any rotation already set on
        // the view.
        val clockwise = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )

        clockwise.duration = 1000L * 20
        clockwise.repeatCount = Animation.INFINITE

        stampOuterImage.animation = clockwise
    }

    /**
     * The single element type of the adapter list. Exactly one of category and coupon is set by
     * the two subclasses, and viewType tells which holder the row needs.
     */
    interface RowData {
        val category : CouponCategory?
        val coupon : Coupon?
        val viewType: Int
    }

    /**
     * Two category rows are equal when their categories are equal. The hash mixes in viewType 0,
     * so it stays consistent with equals.
     */
    class CategoryRowData(override val category: CouponCategory?) : RowData {
        override val coupon: Coupon? = null
        override val viewType = 0
        override fun equals(other: Any?): Boolean {
            return other is CategoryRowData && category == other.category
        }

        override fun hashCode(): Int {
            var result = category?.hashCode() ?: 0
            result = 31 * result + viewType
            return result
        }
    }

    /**
     * Two coupon rows are equal when their coupons are equal. Coupon equality is also what
     * removeCoupon relies on to find a row.
     */
    class CouponRowData(override val coupon: Coupon?) : RowData {
        override val category: CouponCategory? = null
        override val viewType = 1
        override fun equals(other: Any?): Boolean {
            return other is CouponRowData && coupon == other.coupon
        }

        override fun hashCode(): Int {
            var result = coupon?.hashCode() ?: 0
            result = 31 * result + viewType
            return result
        }

        companion object {
            @JvmStatic
            fun create(couponData: CouponData, newlyActivated: Boolean): RowData {
                return CouponRowData(Coupon(couponData, newlyActivated))
            }
        }
    }

}
