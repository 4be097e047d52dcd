/*
 * Shows the coupons a user can use now, split by a radio group into those shown at order time and
 * those shown at payment. A caller builds the Intent with newInstance, which splits a given list
 * into two serialized extras. onCreate reads them back and restarts one of two loaders, chosen by
 * where the screen was opened from. Each loader's result is mapped to Coupon or Benefit items and
 * appended into the same two lists by appendCoupons, and setContent then redraws the list for the
 * checked radio button. The radio group listener also calls setContent, so both lists are state
 * shared between loading and display.
 */
package jp.lorrano.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.lorrano.R
import jp.lorrano.adapter.AvailableCouponRecyclerAdapter
import jp.lorrano.model.coupon.Coupon
import jp.lorrano.model.coupon.benefit.Benefit
import jp.lorrano.model.response.BenefitsResponse
import jp.lorrano.model.response.CouponResponse
import jp.lorrano.model.result.AvailableCouponData
import jp.lorrano.net.task.BenefitsApiTask
import jp.lorrano.net.task.CouponApiTask
import jp.lorrano.tasks.ApiTaskLoader

class AvailableCouponActivity : BaseFragmentActivity() {

    companion object {
        @JvmStatic
        fun newInstance(activity: Activity,
                        coupons: List<AvailableCouponData>?,
                        openFrom: From): Intent {
            // Entries with no usageLimitTime are dropped. A whenToShow of 1 goes to the order
            // list, and any other value, including 0, goes to the pay list. For example, items
            // with whenToShow 1 and 2 plus one with a null limit yield one order coupon and one
            // pay coupon. A null list gives two empty extras.
            return Intent(activity, AvailableCouponActivity::class.java).apply {
                val cpsOrder = ArrayList<AvailableCouponData>()
                val cpsPay = ArrayList<AvailableCouponData>()
                coupons?.let {
                    for (c in it)
                    {
                        if (c.usageLimitTime == null)
                            continue
                        if (c.whenToShow == 1)
                            cpsOrder.add(c)
                        else
                            cpsPay.add(c)
                    }
                }
                putExtra("order_coupons", cpsOrder)
                putExtra("pay_coupons", cpsPay)
                putExtra("open_from", openFrom)
            }
        }
    }

    private lateinit var orderCoupon: ArrayList<AvailableCouponData>
    private lateinit var payCoupon: ArrayList<AvailableCouponData>
    private lateinit var openFrom: From
    /**
     * Set true when a loader is created and false when its result arrives.
     */
    private var apiCallingFlg = false

    enum class From(private val tag: Int){
        Coupon(2),
        Benefits(1)
    }

    private fun setEvent() {
        findViewById<RadioGroup>(R.id.radioGroup).apply {
            setOnCheckedChangeListener { _, _ ->
                setContent()
            }
        }
    }

    /**
     * Uses the same split rule as newInstance, so loaded items join the ones passed in the Intent.
     * Both lists are then sorted by usageLimitTime in ascending order, so limits 30, 10 and 20
     * become 10, 20 and 30.
     */
    private fun appendCoupons(coupons: List<AvailableCouponData>) {
        for (c in coupons)
        {
            if (c.usageLimitTime == null)
                continue
            if (c.whenToShow == 1)
                orderCoupon.add(c)
            else
                payCoupon.add(c)
        }
        if (orderCoupon.size > 1)
            orderCoupon.sortBy { it.usageLimitTime }
        if (payCoupon.size > 1)
            payCoupon.sortBy { it.usageLimitTime }
    }

    private fun setContent() {
        // The checked radio button's tag "1" selects the order-time coupons
        val isOrderCoupon = Integer.parseInt((findViewById<RadioButton>(findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId).tag as String)) == 1
        val coupons = if (isOrderCoupon) orderCoupon else payCoupon
        // The empty-state group appears only when both lists are empty. The attention text below
        // is shown whenever either list has items.
        findViewById<View>(R.id.groupNoAvailableCoupon).visibility = if (orderCoupon.any() || payCoupon.any()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.textViewAttention).apply {
            if (coupons.isEmpty())
            {
                text = String.format(context.getString(R.string.no_available_coupon_at), context.getString(if (isOrderCoupon) R.string.at_order else R.string.at_pey))
            }
            else
            {
                text = if (isOrderCoupon) context.getString(R.string.show_coupon_or_enter_in_tablet) else
                    context.getString(R.string.show_coupon_on_at_checkout)
            }
            visibility = if (orderCoupon.any() || payCoupon.any()) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.view).visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // A new adapter is built on every call, so switching radio buttons or finishing a load
            // always shows the current contents of the chosen list.
            val couponAdapter = AvailableCouponRecyclerAdapter(applicationContext, coupons)
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = couponAdapter
            visibility = if (coupons.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_available_coupon)
        // These non-null casts need the extras written by newInstance, and starting the activity
        // without them fails here.
        orderCoupon = intent?.extras?.getSerializable("order_coupons") as ArrayList<AvailableCouponData>
        payCoupon = intent?.extras?.getSerializable("pay_coupons") as ArrayList<AvailableCouponData>
        openFrom = intent?.extras?.getSerializable("open_from") as From
        setCloseIconToolbar()
        setEvent()
        // When opened from Coupon, the screen loads benefits; otherwise it loads coupons.
        if (openFrom == From.Coupon)
            benefitsTaskLoader.restart()
        else
            couponsTaskLoader.restart()
        // Sets this window to full screen brightness.
        window.attributes.screenBrightness = 1f
    }

    private val couponsTaskLoader = CouponsTaskLoader()
    private val benefitsTaskLoader = BenefitsTaskLoader()

    private inner class CouponsTaskLoader: ApiTaskLoader<AvailableCouponActivity, CouponResponse>(1, this@AvailableCouponActivity) {
        override fun onLoadFinished(loader: Loader<CouponResponse>, response: CouponResponse?) {
            this@AvailableCouponActivity.apiCallingFlg = false
            // destroy() runs before the response is handled. A null response or null data skips
            // appending but still redraws with the lists already held.
            destroy()
            response?.data?.let {
                appendCoupons(it.coupons.map { c -> Coupon(c) })
            }
            setContent()
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<CouponResponse> {
            this@AvailableCouponActivity.apiCallingFlg = true
            return CouponApiTask(id).apply { forceLoad() }
        }

    }

    private inner class BenefitsTaskLoader: ApiTaskLoader<AvailableCouponActivity, BenefitsResponse>(2, this@AvailableCouponActivity) {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BenefitsResponse> {
            this@AvailableCouponActivity.apiCallingFlg = true
            return BenefitsApiTask(id).apply { forceLoad() }
        }

        override fun onLoadFinished(loader: Loader<BenefitsResponse>, response: BenefitsResponse?) {
            this@AvailableCouponActivity.apiCallingFlg = false
            destroy()
            response?.data?.let {
                appendCoupons(it.benefits.map { b -> Benefit(b) })
            }
            setContent()
        }
    }
}
