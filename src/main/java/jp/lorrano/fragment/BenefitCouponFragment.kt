/*
 * Shows the user's benefit coupons in a RecyclerView and lets the user use one after a
 * confirmation dialog. On each resume, loadBenefits starts IndexTaskLoader, whose result replaces
 * benefits and couponInterval, builds a new adapter, scrolls once to selectedBenefitId and
 * refreshes the header icon through setContents. Tapping an available item stores selectedBenefit
 * and selectedBenefitIndex and opens a ConfirmDialog; its positive button starts UseTaskLoader,
 * which sends those stored values and, on success, swaps the used entry in place and animates the
 * header icon. Error dialogs report back through the callback methods here, which either reload
 * the list or leave the screen.
 */
package jp.lorrano.fragment

import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.lorrano.R
import jp.lorrano.activity.AvailableCouponActivity
import jp.lorrano.activity.BaseFragmentActivity
import jp.lorrano.adapter.BenefitCouponRecyclerAdapter
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.dialog.AboutCouponDialog
import jp.lorrano.dialog.BaseDialog
import jp.lorrano.dialog.ConfirmDialog
import jp.lorrano.dialog.HttpErrorDialog
import jp.lorrano.dialog.NoticeDialog
import jp.lorrano.model.coupon.CouponStatus
import jp.lorrano.model.coupon.CouponType
import jp.lorrano.model.coupon.benefit.Benefit
import jp.lorrano.model.request.BenefitUseRequest
import jp.lorrano.model.response.BenefitUseResponse
import jp.lorrano.model.response.BenefitsResponse
import jp.lorrano.net.task.BenefitUseApiTask
import jp.lorrano.net.task.BenefitsApiTask
import jp.lorrano.tasks.ApiTaskLoader
import jp.lorrano.util.AppUtils
import jp.lorrano.util.LogUtils
import jp.lorrano.util.PreferenceUtils

/**
 * 利用可能クーポン画面
 */
class BenefitCouponFragment : BaseFragment(),
    ConfirmDialog.CallbackListener,
    NoticeDialog.CallbackListener,
    HttpErrorDialog.CallbackListener,
    BenefitCouponRecyclerAdapter.CallbackListener {

    /* クーポン一覧レスポンス用TaskLoader */
    private val indexTaskLoader: IndexTaskLoader = IndexTaskLoader()

    /* クーポン利用レスポンス用TaskLoader */
    private val useTaskLoader: UseTaskLoader = UseTaskLoader()

    /**
     * Replaced wholesale after each list load; the same instance is handed to the adapter, so the
     * in-place replacement after a successful use is visible once notifyBenefitChanged runs. It is
     * also passed to AvailableCouponActivity.
     */
    private var benefits: MutableList<Benefit> = ArrayList()
    /**
     * Taken from the list response and formatted into the normal coupon's confirmation text.
     */
    private var couponInterval: Int = 0
    /**
     * Scroll target for the next list load, set from the arguments or when a NotSelected benefit
     * is tapped; cleared right after that load, so only one load scrolls.
     */
    private var selectedBenefitId: Int? = null
    /**
     * Set together with selectedBenefitIndex when an available benefit is tapped and cleared on
     * cancel; UseTaskLoader reads both after the positive button.
     */
    private var selectedBenefit: Benefit? = null
    private var selectedBenefitIndex: Int? = null

    private lateinit var rootView: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned only when the host implements the interface, so a host that does not would make the
     * first access in onResume throw.
     */
    private lateinit var callbackListener: MainContentsControlListenerInterface

    override fun getMenuProvider(): BaseFragmentActivity.MenuProvider {
        return BenefitCouponMenuProvider
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (LogUtils.isLoggable(Log.DEBUG)) LogUtils.d("$TAG [onCreateView]:")
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_benefit_coupon, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerViewSelectBenefitCoupon)

        rootView.findViewById<Button>(R.id.switchToNormalCoupon).apply {
            AppUtils.setRobotoSlabFont(this@BenefitCouponFragment.context, this)
            // Below API 34 the button's line spacing multiplier is 0.45; from API 34 on it is 0.8.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                setLineSpacing(0f, 0.45f)
            } else {
                setLineSpacing(0f, 0.8f)
            }
        }

        arguments?.run {
            get(KEY_COUPON_ID)?.let { selectedBenefitId = it as Int }
            // The id is removed once read, so a later onCreateView on the same arguments does not
            // scroll again.
            remove(KEY_COUPON_ID)
        }

        return rootView
    }

    /**
     * The icon is first drawn from the list held so far, then the listeners are set, then a fresh
     * list is requested, which redraws the icon when it arrives.
     */
    override fun onResume() {
        super.onResume()
        if (LogUtils.isLoggable(Log.DEBUG)) LogUtils.d("$TAG [onResume]:")
        callbackListener.resettingHeaderAndFooter(TAG)
        setContents()
        setEvent()
        loadBenefits()
        PreferenceUtils.save(context, "acquired_new_benefit", false)
    }

    /**
     *  コンテンツ更新
     */
    private fun setContents() {
        // アイコンの状態を更新
        val buttonShow: ImageButton = requireActivity().findViewById(R.id.buttonShow)
        // Tag 1 marks a list where no benefit has a usageLimitTime (an empty list included), tag 2
        // any other list; animShowIcon picks its drawable from this tag.
        if (!benefits.any { it.usageLimitTime != null }) {
            buttonShow.setImageResource(R.drawable.ic_available_coupon_blank)
            buttonShow.tag = 1
        } else {
            buttonShow.setImageResource(R.drawable.ic_available_coupon)
            buttonShow.tag = 2
        }
    }

    /**
     * イベント設定
     */
    private fun setEvent() {
        rootView.findViewById<Button>(R.id.switchToNormalCoupon).setOnClickListener {
            val fragment = CouponFragment.newInstance(0)
            callbackListener.replaceMainContent(CouponFragment.TAG, fragment)
        }
        // Without a host activity the header button keeps whatever listener it had.
        val hostActivity = activity ?: return
        hostActivity.findViewById<View>(R.id.buttonShow)?.setOnClickListener {
            startActivity(
                AvailableCouponActivity.newInstance(
                    hostActivity,
                    benefits,
                    AvailableCouponActivity.From.Benefits
                )
            )
        }
    }

    /**
     * 一覧データ取得
     */
    private fun loadBenefits() {
        // Requests the list through indexTaskLoader, whose callbacks below show progress, call the
        // API and fill the list.
        indexTaskLoader.restart()
    }

    /**
     * Only Available and NotSelected benefits react; any other status ignores the tap.
     */
    override fun onClickUseCoupon(benefitIndex: Int, benefit: Benefit) {
        when (benefit.status) {
            CouponStatus.Available -> {
                selectedBenefit = benefit
                selectedBenefitIndex = benefitIndex
                if (benefit.type == CouponType.Yutai) {
                    // 有体
                    val title = getString(R.string.will_use_yutai)
                    // The useTimeLimit value is substituted into the string resource, and the
                    // result is parsed as HTML before display.
                    val content = String.format(getString(R.string.yutai_notice_alert), benefit.useTimeLimit)
                    val html = Html.fromHtml(content)
                    showUsageConfirmDialog(DIALOG_TAG_YUTAI_USE, title, html)
                    return
                }

                // 通常のクーポン
                val title = getString(R.string.can_you_use_coupon)
                // For example, a couponInterval of 30 fills the number placeholder in the
                // coupon_use_limit_explain text.
                val content = String.format(getString(R.string.coupon_use_limit_explain), couponInterval)
                showUsageConfirmDialog(DIALOG_TAG_COUPON, title, content)
            }

            CouponStatus.NotSelected -> {
                // Kept so that a later list load in this instance scrolls back to this benefit.
                selectedBenefitId = benefit.userBenefitId
                callbackListener.replaceMainContent(
                    SelectBenefitCouponFragment.TAG,
                    SelectBenefitCouponFragment.newInstance(benefit)
                )
            }

            else -> return
        }
    }

    override fun onClickUseRule(benefitIndex: Int, benefit: Benefit) {
        // No callback is registered, so closing this dialog triggers nothing here.
        val dialog: BaseDialog<*> = AboutCouponDialog.getInstance(
            DIALOG_TAG_ATTENTION,
            benefit.attention
        )
        showDialog(dialog)
    }

    /**
     * 利用確認ダイアログを表示
     *
     * @param title
     * @param content
     */
    private fun showUsageConfirmDialog(tag: Int, title: String, content: CharSequence) {
        // 利用するかどうかを選べるダイアログを表示
        val dialog = ConfirmDialog.getInstance(
            tag,
            title,
            content,
            getString(R.string.use),
            getString(R.string.not_use)
        )
        // Routes both buttons back to the two confirm-dialog methods below.
        dialog.setCallback(this)
        showDialog(dialog)
    }

    /**
     * Applies to both confirm tags, since the tag is not checked.
     */
    override fun onClickConfirmDialogNegativeButton(tag: Int) {
        // ダイアログのキャンセルボタンを押したら選択を解除しておく
        selectedBenefit = null
        selectedBenefitIndex = null
    }

    /**
     * Both confirm tags send the same use request; any other tag is ignored.
     */
    override fun onClickConfirmDialogPositiveButton(tag: Int) {
        when (tag) {
            DIALOG_TAG_YUTAI_USE,
            DIALOG_TAG_COUPON -> {
                // クーポン使用完了リクエスト
                useTaskLoader.restart()
            }
        }
    }

    /**
     * A failed use reloads the list so item states match the server; a failed list load leaves the
     * screen.
     */
    override fun onClickNoticeDialogButton(tag: Int) {
        when (tag) {
            // クーポン状態更新失敗時はクーポン一覧更新実行
            DIALOG_TAG_BENEFIT_USE_ERROR -> loadBenefits()

            // クーポン一覧取得完了時のエラーダイアログボタン
            DIALOG_TAG_BENEFITS_ERROR -> activity?.onBackPressed()
        }
    }

    /**
     * A result of "E34400", "E34401" or "E34402" reloads the list; any other result, null
     * included, goes back.
     */
    override fun onClickHttpErrorDialogButton(tag: Int, result: String?) {
        // レスポンス結果が下記のコードであれば、クーポン一覧取得を再度行う
        if (result in listOf("E34400", "E34401", "E34402")) {
            loadBenefits()
            return
        }
        activity?.onBackPressed()
    }

    override fun onClickHttpErrorDialogMyCodeButton(tag: Int) {
        (activity as? BaseFragmentActivity)?.showMyCodeDialog()
    }

    /**
     * クーポン一覧取得用TaskLoader
     */
    private inner class IndexTaskLoader : ApiTaskLoader<BenefitCouponFragment, BenefitsResponse>(TASK_ID_INDEX, this@BenefitCouponFragment) {
        /**
         * forceLoad starts the request at once, without waiting for content-change signals.
         */
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BenefitsResponse> {
            showProgressDialog()
            val loader = BenefitsApiTask(id)
            loader.forceLoad()
            return loader
        }

        /**
         * A null response only dismisses the progress dialog. An error response shows the HTTP
         * error dialog, and a response that is not a success shows a notice that cannot be
         * cancelled and whose button leaves the screen.
         */
        override fun onLoadFinished(loader: Loader<BenefitsResponse>, response: BenefitsResponse?) {
            dismissProgressDialog()
            destroy()
            val fragment = this@BenefitCouponFragment
            response?.run {
                if (isError) {
                    fragment.showHttpErrorCallbackDialog(this, owner as HttpErrorDialog.CallbackListener)
                    return
                }
                if (!isSuccess) {
                    // レスポンス失敗時
                    fragment.showUnCancelDialog(NoticeDialog.getInstance(DIALOG_TAG_BENEFITS_ERROR, fragment.getString(R.string.no_benefits)).also { it.setCallback(owner) })
                } else {
                    // Each response item is wrapped in a new Benefit, and a new layout manager and
                    // adapter are set on every successful load.
                    fragment.benefits = data.benefits.map { Benefit(it) }.toMutableList()
                    fragment.couponInterval = data.couponInterval
                    fragment.recyclerView.run {
                        layoutManager = LinearLayoutManager(fragment.activity)
                        adapter = BenefitCouponRecyclerAdapter(
                            fragment.requireActivity(),
                            fragment.benefits,
                            owner as BenefitCouponRecyclerAdapter.CallbackListener
                        )
                        // The adapter maps the stored id to a list position to scroll to.
                        fragment.selectedBenefitId?.also {
                            scrollToPosition((adapter as BenefitCouponRecyclerAdapter).positionOfBenefit(it))
                        }
                    }
                    fragment.selectedBenefitId = null
                    // Runs after the list is replaced, so the icon state reflects the new data.
                    fragment.setContents()
                }
            }
        }
    }

    /**
     * クーポン利用完了用TaskLoader
     */
    private inner class UseTaskLoader : ApiTaskLoader<BenefitCouponFragment, BenefitUseResponse>(TASK_ID_USE, this@BenefitCouponFragment) {
        /**
         * With no stored selection an empty loader is returned, so no request is sent.
         */
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BenefitUseResponse> {
            showProgressDialog()
            val benefit = selectedBenefit
            return if (benefit != null) {
                BenefitUseApiTask(id, BenefitUseRequest(benefit.id, benefit.userBenefitId)).also { it.forceLoad() }
            } else {
                emptyLoader()
            }
        }

        /**
         * A failed use shows a notice that cannot be cancelled and whose button reloads the list.
         * On success the tapped entry is rebuilt from the response with newlyActivated set;
         * tapping item 4, for example, replaces benefits[4] and notifies the adapter for position
         * 4.
         */
        override fun onLoadFinished(loader: Loader<BenefitUseResponse>, response: BenefitUseResponse?) {
            dismissProgressDialog()
            destroy()
            val fragment = this@BenefitCouponFragment
            response?.run {
                if (!isSuccess) {
                    fragment.showUnCancelDialog(NoticeDialog.getInstance(DIALOG_TAG_BENEFIT_USE_ERROR, fragment.getString(R.string.unavailable_benefit_coupon)).also { it.setCallback(owner) })
                } else {
                    fragment.selectedBenefitIndex?.also {
                        fragment.benefits[it] = Benefit(data, newlyActivated = true)
                        (fragment.recyclerView.adapter as BenefitCouponRecyclerAdapter).notifyBenefitChanged(it)
                    }
                    val buttonShow: ImageButton = fragment.requireActivity().findViewById(R.id.buttonShow)
                    // Tag 2 makes animShowIcon pick the non-blank animated icon, whatever the icon
                    // showed before.
                    buttonShow.tag = 2
                    // After 350 ms on the main thread the progress dialog is dismissed again and
                    // the icon animates, unless the screen has been left.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        // A screen left in the meantime has no activity to animate.
                        if (!fragment.isAdded) return@postDelayed
                        fragment.dismissProgressDialog()
                        fragment.animShowIcon()
                    }, 350)
                }
            }
        }
    }

    /**
     * 一覧リンクボタンアニメーション
     */
    private fun animShowIcon() {
        // The tag must be an Int, as setContents and the use success path set it: 1 picks the
        // blank animation and any other value the filled one.
        val buttonShow = requireActivity().findViewById<ImageButton>(R.id.buttonShow)
        val status = buttonShow.tag as Int
        when (status) {
            1 -> buttonShow.setImageResource(R.drawable.ic_available_coupon_blank_anim)
            else -> buttonShow.setImageResource(R.drawable.ic_available_coupon_anim)
        }
        // The chosen drawable must be animatable, or this cast throws.
        val anim = buttonShow.drawable as Animatable
        anim.start()
    }

    /**
     * This screen shows the store point, login and show-coupon buttons in the header.
     */
    object BenefitCouponMenuProvider : BaseFragmentActivity.MenuProvider {
        override fun displayStorePointButton(): Boolean {
            return true
        }

        override fun displayLoginButton(): Boolean {
            return true
        }

        override fun displayShowCouponButton(): Boolean {
            return true
        }
    }

    companion object {
        /**
         * Passed when resetting the header and when other screens replace the main content with
         * this fragment.
         */
        @JvmStatic
        val TAG: String = BenefitCouponFragment::class.java.simpleName

        private const val KEY_COUPON_ID: String = "coupon_id"

        /**
         * Loader ids differ, so the list and use loaders are handled separately.
         */
        private const val TASK_ID_INDEX = 2

        private const val TASK_ID_USE = 3

        /**
         * Dialog tags tell the shared callback methods which dialog they came from.
         */
        private const val DIALOG_TAG_YUTAI_USE = 2

        private const val DIALOG_TAG_COUPON = 3

        private const val DIALOG_TAG_BENEFIT_USE_ERROR = 4

        private const val DIALOG_TAG_BENEFITS_ERROR = 5

        private const val DIALOG_TAG_ATTENTION = 1

        /**
         * The couponId becomes the scroll target read in onCreateView.
         */
        @JvmStatic
        fun newInstance(couponId: Int): BenefitCouponFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_COUPON_ID, couponId)
            val fragment = BenefitCouponFragment().also { it.arguments = bundle }
            return fragment
        }
    }
}
