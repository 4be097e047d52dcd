/*
 * Binds a list of available coupons into RecyclerView cards, each showing a Glide-loaded image,
 * one or two title lines, a price block, and either a barcode or a coupon number.
 * onCreateViewHolder inflates the item layout, and ViewHolder caches its views. onBindViewHolder
 * fills those views from the coupon at that position, setting every optional view to VISIBLE or
 * GONE explicitly because recycled holders keep the previous row's state. The header value text
 * blinks through a chained pair of alpha animations, started on bind and restarted by
 * onViewAttachedToWindow.
 */
package jp.lorrano.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import jp.lorrano.R
import jp.lorrano.model.coupon.CouponType
import jp.lorrano.model.result.AvailableCouponData
import jp.lorrano.util.AppUtils
import jp.lorrano.util.BarcodeImageGenerator
import jp.lorrano.util.StringUtils
import java.util.ArrayList

/**
 * The context is used for inflating, string lookups, fonts and display metrics; data is read
 * directly by position, so the list must only change together with the adapter's notify calls.
 */
class AvailableCouponRecyclerAdapter(private val context: Context, private val data: ArrayList<AvailableCouponData>) : RecyclerView.Adapter<AvailableCouponRecyclerAdapter.ViewHolder>() {

    /**
     * Looks up every child view once when the holder is created, so binding only assigns text,
     * images and visibility.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val constraintLayout: ConstraintLayout = view.findViewById(R.id.constraintLayout)
        val textViewTitle: TextView = view.findViewById(R.id.textViewTitle)
        val textViewTitle2: TextView = view.findViewById(R.id.textViewTitle2)
        val textViewFree: TextView = view.findViewById(R.id.textViewFree)
        val textViewBeforeInYen: TextView = view.findViewById(R.id.textViewBeforeInYen)
        val textViewBeforePrice: TextView = view.findViewById(R.id.textViewBeforePrice)
        val textViewBeforeTaxHeader: TextView = view.findViewById(R.id.textViewBeforeTaxHeader)
        val textViewBeforeTaxInPrice: TextView = view.findViewById(R.id.textViewBeforeTaxInPrice)
        val textViewBeforeTaxFooter: TextView = view.findViewById(R.id.textViewBeforeTaxFooter)
        val imageViewPriceTransition: ImageView = view.findViewById(R.id.imageViewPriceTransition)
        val textViewBeforeTaxInYen: TextView = view.findViewById(R.id.textViewBeforeTaxInYen)
        val textViewAfterPrice: TextView = view.findViewById(R.id.textViewAfterPrice)
        val textViewAfterTaxInPrice: TextView = view.findViewById(R.id.textViewAfterTaxInPrice)
        val textViewAfterTaxInYen: TextView = view.findViewById(R.id.textViewAfterTaxInYen)
        val linearLayoutPriceDown: LinearLayout = view.findViewById(R.id.linearLayoutPriceDown)
        val imageViewCoupon: ImageView = view.findViewById(R.id.imageViewCoupon)

        // バーコードのUI要素
        val headerArea: LinearLayout = view.findViewById(R.id.haederArea)
        val headerNameText: TextView = view.findViewById(R.id.headerNameText)
        /**
         * fadeInOutCouponNo checks this view's own visibility, not headerArea's, to decide whether
         * to animate.
         */
        val headerValueText: TextView = view.findViewById(R.id.headerValueText)
        val barcodeImageView: ImageView = view.findViewById(R.id.barcodeImage)
        val barcodeSubText: TextView = view.findViewById(R.id.barcodeSubText)
    }

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position beyond the list leaves the holder unbound instead of throwing.
        if (data.size > position) {
            val coupon = data[position]
            holder.apply {
                // Margin
                val lp = this.constraintLayout.layoutParams as ViewGroup.MarginLayoutParams
                // The first row gets the larger marginBasic on top and the last row gets it on the
                // bottom, while inner edges use marginXShort; with three items, row 0 is
                // basic/short, row 1 short/short and row 2 short/basic, and a single row gets
                // basic on both sides.
                val top = this.constraintLayout.resources.getDimensionPixelSize(if (position == 0) { R.dimen.marginBasic }else {R.dimen.marginXShort})
                val bottom = this.constraintLayout.resources.getDimensionPixelSize(if (data.size - 1 == position) { R.dimen.marginBasic }else {R.dimen.marginXShort})
                lp.setMargins(lp.leftMargin, top, lp.rightMargin, bottom)
                // Reassigning layoutParams makes the view re-layout with the new margins; changing
                // lp alone is not enough.
                this.constraintLayout.layoutParams = lp

                // クーポン画像
                val url = AppUtils.getCouponImageUrl(coupon.id, coupon.filename, coupon.modified)
                Glide.with(this.imageViewCoupon.context).load(url).into(this.imageViewCoupon)

                // クーポン名
                this.textViewTitle.text = coupon.title

                // セカンドクーポン名
                val secondLineTitle = coupon.secondLineTitle
                // A null, empty or whitespace-only second title hides the line rather than leaving
                // a blank gap.
                if (!secondLineTitle.isNullOrBlank()) {
                    this.textViewTitle2.text = coupon.secondLineTitle
                    this.textViewTitle2.visibility = View.VISIBLE
                } else {
                    this.textViewTitle2.visibility = View.GONE
                }

                // Null afterPrice or a Yutai coupon hides the whole price area, afterPrice 0 shows
                // only the free label, and any other value shows the price block; for example, 300
                // with beforePrice 500 shows 500 → 300.
                if (coupon.afterPrice == null || coupon.type == CouponType.Yutai) {
                    this.textViewFree.visibility = View.GONE
                    this.linearLayoutPriceDown.visibility = View.GONE
                } else if (coupon.afterPrice == 0) {
                    // 無料または金額0の場合
                    this.textViewFree.visibility = View.VISIBLE
                    this.linearLayoutPriceDown.visibility = View.GONE
                    this.textViewFree.text = context.getString(R.string.free)
                } else {
                    this.textViewFree.visibility = View.GONE
                    this.linearLayoutPriceDown.visibility = View.VISIBLE
                    // When the prices are equal, every before-price view and the arrow are hidden,
                    // so only the after price remains.
                    if (coupon.beforePrice == coupon.afterPrice) {
                        // 割引が行われない場合
                        this.textViewBeforePrice.visibility = View.GONE
                        this.textViewBeforeInYen.visibility = View.GONE
                        this.imageViewPriceTransition.visibility = View.GONE
                        this.textViewBeforeTaxInPrice.visibility = View.GONE
                        this.textViewBeforeTaxInYen.visibility = View.GONE
                        this.textViewBeforeTaxHeader.visibility = View.GONE
                        this.textViewBeforeTaxFooter.visibility = View.GONE
                    } else {
                        // 割引前
                        this.textViewBeforePrice.visibility = View.VISIBLE
                        this.textViewBeforeInYen.visibility = View.VISIBLE
                        // "%1$,3d" adds the default locale's grouping separator and pads to at
                        // least three characters, so 1500 becomes "1,500" and 5 becomes "  5".
                        this.textViewBeforePrice.text = String.format("%1\$,3d", coupon.beforePrice)
                        AppUtils.setRobotoSlabFont(context, this.textViewBeforePrice)
                        this.imageViewPriceTransition.visibility = View.VISIBLE
                        this.textViewBeforeTaxHeader.visibility = View.VISIBLE
                        this.textViewBeforeTaxFooter.visibility = View.VISIBLE
                        // The tax-inclusive before price is optional; when it is null, its amount
                        // and yen label are hidden, but the header and footer stay visible.
                        if (coupon.beforeTaxInPrice != null) {
                            this.textViewBeforeTaxInPrice.visibility = View.VISIBLE
                            this.textViewBeforeTaxInYen.visibility = View.VISIBLE
                            // 割引前 税込
                            this.textViewBeforeTaxInPrice.text = String.format("%1\$,3d", coupon.beforeTaxInPrice)
                            AppUtils.setRobotoSlabFont(context, this.textViewBeforeTaxInPrice)
                        } else {
                            this.textViewBeforeTaxInPrice.visibility = View.GONE
                            this.textViewBeforeTaxInYen.visibility = View.GONE
                        }
                    }

                    // 割引後
                    this.textViewAfterPrice.text = String.format("%1\$,3d", coupon.afterPrice)
                    AppUtils.setRobotoSlabFont(context, this.textViewAfterPrice)
                    if (coupon.afterTaxInPrice != null) {
                        this.textViewAfterTaxInPrice.visibility = View.VISIBLE
                        this.textViewAfterTaxInYen.visibility = View.VISIBLE
                        // 割引後 税込
                        this.textViewAfterTaxInPrice.text = String.format("%1\$,3d", coupon.afterTaxInPrice)
                        AppUtils.setRobotoSlabFont(context, this.textViewAfterTaxInPrice)
                    } else {
                        this.textViewAfterTaxInPrice.visibility = View.GONE
                        this.textViewAfterTaxInYen.visibility = View.GONE
                    }
                }

                /// バーコード描画
                if (!coupon.barcode.isNullOrBlank()) {
                    this.headerArea.visibility = View.VISIBLE
                    this.headerNameText.text = context.getString(R.string.barcode_no)
                    this.barcodeImageView.visibility = View.VISIBLE
                    this.barcodeSubText.visibility = View.VISIBLE
                    // バーコードを表示中
                    coupon.barcode?.let { bc ->
                        val bmp = createBarcodeImage(bc)
                        this.barcodeImageView.setImageBitmap(bmp)
                        // reduce has no initial value, so splitByNumber must return at least one
                        // piece; the pieces are joined with single spaces, and the same text goes
                        // to both the header and the caption under the image.
                        val codetext = StringUtils.splitByNumber(bc, 4).reduce { acc, s -> "$acc $s" }
                        this.headerValueText.text = codetext
                        this.barcodeSubText.text = codetext
                        fadeInOutCouponNo(holder)
                    }
                } else if (!coupon.couponNo.isNullOrBlank()) {
                    // Coupon No. 表示中
                    this.headerArea.visibility = View.VISIBLE
                    this.headerNameText.text = context.getString(R.string.coupon_no)
                    this.headerValueText.text = coupon.couponNo
                    this.barcodeImageView.visibility = View.GONE
                    this.barcodeSubText.visibility = View.GONE
                    fadeInOutCouponNo(this)
                } else {
                    // With neither value, the whole header and barcode area is hidden and no
                    // blinking is started.
                    this.headerArea.visibility = View.GONE
                    this.barcodeImageView.visibility = View.GONE
                    this.barcodeSubText.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Inflating against viewGroup gives the item the parent's layout params, and attachToRoot
        // is false because RecyclerView attaches the view itself.
        val view = inflater.inflate(R.layout.part_available_coupon_recycler_view_item, viewGroup, false)
        return ViewHolder(view)
    }

    // 画面に再表示されたときにフェードイン・フェードアウトを再開する
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // An animation does not resume on its own when a recycled or scrolled-back row is
        // reattached, so it is started again here; the visibility check inside decides whether to
        // animate or clear.
        fadeInOutCouponNo(holder)
    }

    private fun createBarcodeImage(myCode: String) : Bitmap {
        // 画面サイズから適当なサイズを算出
        val imageW = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        val imageH = (context.resources.displayMetrics.widthPixels * 0.3).toInt()
        // The bitmap is created anew on every bind of a barcode row; the COUPON type is passed to
        // the generator.
        return BarcodeImageGenerator.generate(myCode, BarcodeImageGenerator.BarcodeType.COUPON, imageW, imageH)
    }

    private fun fadeInOutCouponNo(holder: ViewHolder) {
        // A hidden value text has any leftover animation cleared so nothing keeps running on an
        // invisible view.
        if (holder.headerValueText.visibility != View.VISIBLE) {
            holder.headerValueText.clearAnimation()
            return
        }

        // Each phase lasts 1000 ms, so one full fade-out and fade-in cycle takes two seconds.
        val fadein = AlphaAnimation(0f, 1f).apply {
            duration = 1000
        }
        val fadeout = AlphaAnimation(1f, 0f).apply {
            duration = 1000
        }

        // The two listeners start each other on end, which makes the blink loop without limit
        // until the view's animation is cleared or replaced.
        fadein.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                holder.headerValueText.startAnimation(fadeout)
            }
            override fun onAnimationStart(animation: Animation) {
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        fadeout.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                holder.headerValueText.startAnimation(fadein)
            }
            override fun onAnimationStart(animation: Animation) {
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // The loop starts with fadeout because the text starts fully opaque; starting with fadein
        // would make it flash to transparent first.
        holder.headerValueText.startAnimation(fadeout)
    }
}
