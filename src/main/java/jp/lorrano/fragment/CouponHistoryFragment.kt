/*
 * Shows the user's coupon history as a paged list that loads more rows when the user scrolls to
 * the bottom. onResume starts the first request if the list is empty, and the scroll listener
 * starts each later one. Every request goes through onCreateLoader, which bumps page and builds a
 * CouponHistoryApiTask for 20 items. onLoadFinished destroys the loader and appends the rows to
 * couponHistoryArray, which is the same list the adapter shows. page, end, the in-flight flag and
 * the rows are saved in onSaveInstanceState and read back in onCreateView before the adapter is
 * built.
 */
package jp.lorrano.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import jp.lorrano.R
import jp.lorrano.adapter.CouponHistoryAdapter
import jp.lorrano.common.Const
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.dialog.NoticeDialog
import jp.lorrano.model.coupon.CouponHistoryItem
import jp.lorrano.model.response.BaseResponse
import jp.lorrano.model.response.CouponHistoryResponse
import jp.lorrano.net.task.CouponHistoryApiTask
import jp.lorrano.util.LogUtils

class CouponHistoryFragment : BaseFragment(), LoaderManager.LoaderCallbacks<BaseResponse>, NoticeDialog.CallbackListener {

    private var callbackListener: MainContentsControlListenerInterface? = null
    /**
     * Set once a page comes back with fewer than 20 rows. After that, scrolling to the bottom
     * starts no more requests.
     */
    private var end = false
    private var page = 0
    /**
     * True from onCreateLoader until onLoadFinished. The scroll listener fires again and again at
     * the bottom, and this flag keeps it from starting a second request while one is running.
     */
    private var apiCallingFlg = false
    private var rootView: View? = null
    private var adapter: CouponHistoryAdapter? = null
    /**
     * The adapter holds this very list, so rows added here appear after notifyDataSetChanged. Any
     * reassignment must happen before setViewCouponHistory builds the adapter, or the adapter
     * keeps the old list.
     */
    private var couponHistoryArray: ArrayList<CouponHistoryItem> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
            context.resettingHeaderAndFooter(TAG)
        }
    }

    override fun onClickNoticeDialogButton(tag: Int) {
        // Only tag 2, the dialog shown from onLoadGetCouponHistoryFinish, closes the screen. Other
        // tags are ignored.
        if (tag == 2) {
            activity?.onBackPressed()
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResponse> {
        LogUtils.d("$TAG [onCreateLoader]:")

        apiCallingFlg = true
        showProgressDialog()

        return when (id) {
            API_ID -> {
                // Incremented before the request, so a fresh fragment asks for page 1, then page
                // 2, and so on.
                page++
                CouponHistoryApiTask(API_ID, page, 20).also { it.forceLoad() }
            }

            else -> emptyLoader()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.d("$TAG [onCreateView]:")

        // A view kept from an earlier onCreateView is reused instead of being inflated again.
        rootView = rootView ?: inflater.inflate(R.layout.fragment_coupon_history, container, false)
        savedInstanceState?.let {
            page = savedInstanceState.getInt("page")
            end = savedInstanceState.getBoolean("end")
            apiCallingFlg = savedInstanceState.getBoolean("api_calling_flg")
            // A page still being fetched when the state was saved is asked for again: its loader
            // does not report to this instance, and after a process restore there is none.
            if (apiCallingFlg) {
                LoaderManager.getInstance(this).destroyLoader(API_ID)
                // Stepping back one lets the increment in onCreateLoader request the same page
                // again.
                page--
                apiCallingFlg = false
            }
            couponHistoryArray = savedInstanceState.getSerializable("coupon_history_array") as ArrayList<CouponHistoryItem>
        }
        setViewCouponHistory(rootView)
        return rootView
    }

    override fun onLoadFinished(loader: Loader<BaseResponse>, data: BaseResponse) {
        LogUtils.d("$TAG [onLoadFinished]:$data")

        dismissProgressDialog()
        apiCallingFlg = false
        val loaderManager = LoaderManager.getInstance(this)
        // The loader is destroyed by the response's tag. Because of this, the next initLoader with
        // API_ID builds a new loader for the next page, instead of delivering this finished result
        // again.
        loaderManager.destroyLoader(data.tag)

        when (data.tag) {
            API_ID -> onLoadGetCouponHistoryFinish(data as CouponHistoryResponse)
        }
    }

    override fun onLoaderReset(loader: Loader<BaseResponse>) {
        LogUtils.d("$TAG [onLoaderReset]: $loader")
    }

    override fun onResume() {
        super.onResume()
        callbackListener?.resettingHeaderAndFooter(TAG)
        // Only an empty list triggers a load here. Returning to a screen that already has rows
        // does not fetch page 1 again.
        if (couponHistoryArray.isEmpty()) {
            LoaderManager.getInstance(this).initLoader(API_ID, null, this)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt("page", page)
        savedInstanceState.putBoolean("end", end)
        savedInstanceState.putBoolean("api_calling_flg", apiCallingFlg)
        savedInstanceState.putSerializable("coupon_history_array", couponHistoryArray)
        super.onSaveInstanceState(savedInstanceState)
    }

    private fun onLoadGetCouponHistoryFinish(couponHistoryResponse: CouponHistoryResponse) {
        if (couponHistoryResponse.isAccepted) {
            // This result code is acted on only while nothing has been listed yet. The server's
            // message is then shown in a dialog that can't be cancelled, tagged 2 so that its
            // button goes back.
            if (couponHistoryArray.isEmpty() && couponHistoryResponse.result == "I36201") {
                val dialog = NoticeDialog.getInstance(2, couponHistoryResponse.message)
                dialog.setCallback(this)
                showUnCancelDialog(dialog)
                return
            }

            if (couponHistoryResponse.data.histories.isNotEmpty()) {
                couponHistoryArray.addAll(couponHistoryResponse.data.histories)
                adapter?.notifyDataSetChanged()
            }

            // Example: a page of 20 rows keeps end false, so the next bottom scroll loads page 2.
            // A page of 13 rows sets end to true.
            end = couponHistoryResponse.data.histories.isEmpty() || couponHistoryResponse.data.histories.size < 20
        } else {
            showHttpErrorBackDialog(couponHistoryResponse)
        }
    }

    private fun setViewCouponHistory(rootView: View?) {
        val activity = activity ?: return
        adapter = CouponHistoryAdapter(activity, couponHistoryArray)
        val listViewCouponHistory = rootView?.findViewById<ListView>(R.id.listview_coupon_history)
        listViewCouponHistory?.adapter = adapter
        listViewCouponHistory?.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // totalItemCount includes the footer. With 20 rows the count is 21, and the bottom
                // is reached when, say, firstVisibleItem 15 plus 6 visible rows equals 21. A zero
                // total is skipped.
                if (totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount) {
                    LogUtils.d("$TAG 最後尾までスクロールした totalItemCount= $totalItemCount")
                    if (!end && !apiCallingFlg) {
                        LogUtils.d("$TAG データ再取得")
                        // Passing this fragment as the callback routes the result back through
                        // onCreateLoader and onLoadFinished.
                        LoaderManager.getInstance(this@CouponHistoryFragment).initLoader(API_ID, arguments, this@CouponHistoryFragment)
                    }
                }
            }

            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {}
        })
        // An empty, non-selectable footer adds bottom spacing after the last row, added once even
        // when the kept view is shown again.
        val view = View(activity)
        view.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.marginXlarge))
        if (listViewCouponHistory?.footerViewsCount == 0) listViewCouponHistory.addFooterView(view, null, false)
    }

    companion object {
        val TAG: String = CouponHistoryFragment::class.java.simpleName
        private val API_ID = Const.API.UseCouponHistory.code
    }
}
