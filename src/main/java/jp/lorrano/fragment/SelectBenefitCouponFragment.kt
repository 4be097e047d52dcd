/*
 * Lets the user pick one coupon for the benefit passed in the arguments and confirm that choice
 * with the server. onResume restarts the choices loader (id 2), which sends the benefit's
 * userBenefitId; a successful result fills a RecyclerView whose adapter reports a tap through
 * onSelectCoupon. The picked coupon is kept in choice and a confirm dialog with tag 3 is shown;
 * its positive button restarts the decide loader (id 3), which sends the choice id and
 * userBenefitId and goes back on success. Any unsuccessful response shows an uncancelable notice
 * whose button also goes back.
 */
package jp.lorrano.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.lorrano.R
import jp.lorrano.activity.BaseFragmentActivity
import jp.lorrano.adapter.SelectBenefitCouponRecyclerAdapter
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.dialog.ConfirmDialog
import jp.lorrano.dialog.HttpErrorDialog
import jp.lorrano.dialog.NoticeDialog
import jp.lorrano.model.coupon.benefit.Benefit
import jp.lorrano.model.request.BenefitDecideCouponRequest
import jp.lorrano.model.response.BenefitCouponChoiceResponse
import jp.lorrano.model.response.BenefitDecideCouponResponse
import jp.lorrano.model.result.BenefitCouponChoiceData
import jp.lorrano.net.task.BenefitCouponChoiceApiTask
import jp.lorrano.net.task.BenefitDecideCouponApiTask
import jp.lorrano.tasks.ApiTaskLoader
import jp.lorrano.util.LogUtils

class SelectBenefitCouponFragment : BaseFragment(), ConfirmDialog.CallbackListener, NoticeDialog.CallbackListener, HttpErrorDialog.CallbackListener, SelectBenefitCouponRecyclerAdapter.CallbackListener {

    /**
     * Created with the fragment; its loader reads benefit when it is created, and benefit is set
     * in onCreateView before onResume restarts this loader.
     */
    private val choicesTaskLoader = ChoicesTaskLoader()

    lateinit var callbackListener: MainContentsControlListenerInterface

    private var benefit: Benefit? = null

    /**
     * The coupon awaiting confirmation: set in onSelectCoupon, cleared when the user declines, and
     * read by DecideTaskLoader to build its request.
     */
    private var choice: BenefitCouponChoiceData? = null

    lateinit var rootView: View

    companion object {
        val TAG: String = SelectBenefitCouponFragment::class.java.simpleName
        private const val EXTRA_PARAM_BENEFIT = "param_benefit"

        fun newInstance(benefit: Benefit): SelectBenefitCouponFragment {
            val fragment = SelectBenefitCouponFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_PARAM_BENEFIT, benefit)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            context.resettingHeaderAndFooter(TAG)
            callbackListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (LogUtils.isLoggable(Log.DEBUG)) {
            LogUtils.d("$TAG [onCreateView]:")
        }

        rootView = inflater.inflate(R.layout.fragment_select_benefit_coupon, container, false)

        // The benefit stays in the arguments, so a fragment recreated after rotation or process
        // death reads it again.
        arguments?.let {
            it.get(EXTRA_PARAM_BENEFIT)?.let { obj ->
                benefit = obj as Benefit
            }
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (LogUtils.isLoggable(Log.DEBUG)) {
            LogUtils.d("$TAG [onResume]:")
        }
        // Runs on every resume, so the list of choices is requested again each time the fragment
        // returns to the foreground.
        choicesTaskLoader.restart()
    }

    /**
     * In this class the notice dialog is created only by notifyUnavailable, so closing it leaves
     * the screen.
     */
    override fun onClickNoticeDialogButton(tag: Int) {
        activity?.onBackPressed()
    }

    private fun onLoadFinishedBenefitChoices(result: BenefitCouponChoiceResponse) {
        val recyclerView: RecyclerView = rootView.findViewById(R.id.recyclerViewSelectBenefitCoupon)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Only the first element of result.data is handed to the adapter, together with the
        // benefit read from the arguments.
        val adapter = SelectBenefitCouponRecyclerAdapter(requireActivity(), benefit!!, result.data[0], this)
        recyclerView.adapter = adapter
    }

    private fun onLoadFinishedDecideBenefit(result: BenefitDecideCouponResponse) {
        activity?.onBackPressed()
    }

    override fun onSelectCoupon(position: Int, choice: BenefitCouponChoiceData) {
        this.choice = choice
        // Tag 3 links this dialog to onClickConfirmDialogPositiveButton, where only tag 3 restarts
        // the decide loader.
        val dialog = ConfirmDialog.getInstance(3, getString(R.string.will_select_coupon),
            getString(R.string.selecting_benefit_coupon_notice), getString(R.string.choose_this), getString(R.string.re_select))
        dialog.setCallback(this)
        showDialog(dialog)
    }

    override fun onClickConfirmDialogPositiveButton(tag: Int) {
        when (tag) {
            3 -> decideTaskLoader.restart()
        }
    }

    override fun onClickConfirmDialogNegativeButton(tag: Int) {
        this.choice = null
    }

    /**
     * Declared after the methods but still initialized at construction with the other fields, so
     * it exists before any confirm click.
     */
    private val decideTaskLoader = DecideTaskLoader()

    private fun notifyUnavailable() {
        val dialog = NoticeDialog.getInstance(0, getString(R.string.unavailable_benefit_coupon))
        dialog.setCallback(this)
        // Uncancelable, so the user must press its button, which leads to
        // onClickNoticeDialogButton.
        showUnCancelDialog(dialog)
    }

    /**
     * Loader id 2 keeps this request apart from the decide request, which uses id 3 in the same
     * fragment.
     */
    inner class ChoicesTaskLoader : ApiTaskLoader<SelectBenefitCouponFragment, BenefitCouponChoiceResponse>(2, this@SelectBenefitCouponFragment) {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BenefitCouponChoiceResponse> {
            // Shown before the task starts and dismissed in onLoadFinished.
            showProgressDialog()
            return BenefitCouponChoiceApiTask(id, benefit?.userBenefitId).also { it.forceLoad() }
        }

        override fun onLoadFinished(loader: Loader<BenefitCouponChoiceResponse>, data: BenefitCouponChoiceResponse?) {
            dismissProgressDialog()
            // destroy runs before the result is examined; a null result only closes the progress
            // dialog.
            destroy()
            data?.let {
                when {
                    // A failed response shows the unavailable notice instead of the list.
                    !it.isSuccess -> notifyUnavailable()
                    else -> onLoadFinishedBenefitChoices(it)
                }
            }
        }
    }

    inner class DecideTaskLoader : ApiTaskLoader<SelectBenefitCouponFragment, BenefitDecideCouponResponse>(3, this@SelectBenefitCouponFragment) {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BenefitDecideCouponResponse> {
            showProgressDialog()
            // choice is read when the loader is created, which is after onSelectCoupon has stored
            // it and the user has pressed the positive button.
            val request = BenefitDecideCouponRequest(choice?.id, benefit?.userBenefitId)
            return BenefitDecideCouponApiTask(id, request).also { it.forceLoad() }
        }

        override fun onLoadFinished(loader: Loader<BenefitDecideCouponResponse>, data: BenefitDecideCouponResponse?) {
            dismissProgressDialog()
            destroy()
            data?.let {
                when {
                    // A failure shows the same notice as the choices request, and success leaves
                    // the screen.
                    !it.isSuccess -> notifyUnavailable()
                    else -> onLoadFinishedDecideBenefit(it)
                }
            }
        }
    }

    /**
     * Closing an HTTP error dialog also leaves the screen.
     */
    override fun onClickHttpErrorDialogButton(tag: Int, result: String?) {
        activity?.onBackPressed()
    }

    /**
     * Does nothing when the activity is not a BaseFragmentActivity.
     */
    override fun onClickHttpErrorDialogMyCodeButton(tag: Int) {
        (activity as? BaseFragmentActivity)?.showMyCodeDialog()
    }
}
