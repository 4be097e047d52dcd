/*
 * Shows the user's point history in a ListView, fetched in pages of 20 through a Loader backed by
 * UserPointApiTask. onResume starts the first load when no rows are held, and each later load
 * starts when the list is scrolled to its last item, unless end is set or a request is in flight.
 * onCreateLoader raises page before each request, and onLoadFinished destroys the finished loader
 * so the same ID can be started again. Rows are appended to userPointArray, the list given to the
 * adapter, followed by notifyDataSetChanged. page, end, the in-flight flag and the rows go into
 * the saved state and are read back in onCreateView.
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
import jp.lorrano.adapter.UserPointAdapter
import jp.lorrano.common.Const
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.dialog.NoticeDialog
import jp.lorrano.model.response.BaseResponse
import jp.lorrano.model.response.UserPointResponse
import jp.lorrano.model.result.UserPointResult
import jp.lorrano.net.task.UserPointApiTask
import jp.lorrano.util.LogUtils

class UserPointFragment : BaseFragment(), LoaderManager.LoaderCallbacks<BaseResponse>,
                          NoticeDialog.CallbackListener {

    companion object {

        /**
         * Used both as the loader ID and as the response tag that onLoadFinished checks to route
         * the result and to pick the loader to destroy.
         */
        private val API_ID = Const.API.Point.code
        val TAG: String = UserPointFragment::class.java.simpleName
    }

    /**
     * Number of the last requested page; it starts at 0, so the first request asks for page 1.
     */
    private var page = 0
    /**
     * Becomes true once a page returns fewer than 20 rows, which stops any further
     * scroll-triggered loads.
     */
    private var end = false
    /**
     * True from onCreateLoader until onLoadFinished, so the repeated onScroll calls at the bottom
     * of the list start no second request.
     */
    private var apiCallingFlg = false
    /**
     * Kept across onCreateView calls so the layout is inflated once and the same view is returned
     * again.
     */
    private var rootView: View? = null
    private var adapter: UserPointAdapter? = null
    /**
     * A var because onCreateView replaces it with the list read from saved state.
     */
    private var userPointArray = ArrayList<UserPointResult>()

    // コールバックリスナー
    private var callbackListener: MainContentsControlListenerInterface? = null

    /**
     * LoaderManager calls this only when no loader exists for the ID. The flag and progress dialog
     * are set before the ID check. Raising page first means that after page 2 has loaded, the next
     * call builds a task for page 3 with a size of 20.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResponse> {
        LogUtils.d("$TAG [onCreateLoader]:")

        this.apiCallingFlg = true
        this.showProgressDialog()

        return if (id == API_ID) {
            this.page++
            val loader = UserPointApiTask(API_ID, page, 20)
            loader.forceLoad()
            loader
        } else {
            // API_ID以外のIDなら空のloaderを返却
            this.emptyLoader()
        }
    }

    /**
     * The loader is destroyed before the result is handled. Without this, the next initLoader with
     * the same ID would reuse the finished loader instead of creating one for the following page.
     */
    override fun onLoadFinished(loader: Loader<BaseResponse>, data: BaseResponse) {
        LogUtils.d("$TAG [onLoadFinished]:$data")

        // プログレスダイアログを消す
        dismissProgressDialog()
        this.apiCallingFlg = false

        // Loaderを破棄
        LoaderManager.getInstance(this).destroyLoader(data.tag)

        when(data.tag) {
            API_ID -> {
                this.onLoadGetUserPointFinish(data as UserPointResponse)
            }
        }
    }

    override fun onLoaderReset(loader: Loader<BaseResponse>) {
        LogUtils.d("$TAG [onLoaderReset]: $loader")
    }

    /**
     * ユーザーポイント履歴の取得処理終了メソッド
     */
    private fun onLoadGetUserPointFinish(response: UserPointResponse) {
        // On success with rows, end is derived from the page size: 20 rows leave end false, so
        // scrolling asks for the next page, while 7 rows or none set it true.
        if (response.isAccepted) {
            // 履歴が空で結果コードが I21201 の場合はダイアログを表示して戻る
            if (this.userPointArray.isEmpty() && response.result == "I21201") {
                // The I21201 check applies only while nothing has been shown yet. Tag 2 routes the
                // button press to the case in onClickNoticeDialogButton that goes back.
                val noticeDialog = NoticeDialog.getInstance(2, response.message).apply {
                    setCallback(this@UserPointFragment)
                }
                this.showUnCancelDialog(noticeDialog)
                return
            }

            // 取得した履歴を追加
            if (!response.data.isEmpty()) {
                this.userPointArray.addAll(response.data)
                this.adapter?.notifyDataSetChanged()
            }

            // 20件未満しか取れなかった場合は終了
            this.end = response.data.isEmpty() || response.data.size < 20
        }
        else {
            // その他のエラーはダイアログ表示
            this.showHttpErrorBackDialog(response)
        }
    }

    /**
     * Only a host implementing MainContentsControlListenerInterface gets the header and footer
     * reset; otherwise callbackListener stays null and the later safe call in onResume does
     * nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
            callbackListener?.resettingHeaderAndFooter(TAG)
        }
    }

    /**
     * Only tag 2, the empty-history dialog, is handled; any other tag is ignored.
     */
    override fun onClickNoticeDialogButton(tag: Int) {
        when(tag) {
            2 -> {
                activity?.onBackPressed()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtils.d("$TAG [onCreateView]:")

        // 再利用
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_user_point, container, false)

        // ページ状態の復元
        if (savedInstanceState != null) {
            this.page = savedInstanceState.getInt("page")
            this.end = savedInstanceState.getBoolean("end")
            this.apiCallingFlg = savedInstanceState.getBoolean("api_calling_flg")
            // A page still being fetched when the state was saved is asked for again: its loader
            // does not report to this instance, and after a process restore there is none.
            if (this.apiCallingFlg) {
                LoaderManager.getInstance(this).destroyLoader(API_ID)
                // Stepping page back makes the next onCreateLoader request the same page again: a
                // saved page of 3 in flight becomes 2, then 3 when the load restarts.
                this.page--
                this.apiCallingFlg = false
            }
            // This must run before setViewPointHistory, which builds the adapter from this field,
            // so that the restored rows are the ones displayed.
            this.userPointArray = savedInstanceState.getSerializable("user_point_array") as ArrayList<UserPointResult>
        }

        // Runs on every onCreateView, so a new adapter and scroll listener are attached even when
        // rootView is reused.
        setViewPointHistory(rootView)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        callbackListener?.resettingHeaderAndFooter(TAG)
        // Restored rows skip this first load; further pages come only from scrolling.
        if (userPointArray.isEmpty()) LoaderManager.getInstance(this).initLoader(API_ID, null, this)
    }

    /**
     * The keys must match the ones read back in onCreateView.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putInt("page", this.page)
        savedInstanceState.putBoolean("end", this.end)
        savedInstanceState.putBoolean("api_calling_flg", this.apiCallingFlg)
        savedInstanceState.putSerializable("user_point_array", this.userPointArray)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * ポイント履歴リストの表示設定
     */
    private fun setViewPointHistory(view: View?) {
        activity?.let {
            adapter = UserPointAdapter(it, this.userPointArray)
            val historyView = view?.findViewById<ListView>(R.id.listview_user_point)
            historyView?.adapter = this.adapter
            historyView?.setOnScrollListener(object : AbsListView.OnScrollListener {
                override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                    // NOP
                }
                // The end of the list is reached when the first visible index plus the visible
                // count equals the total. For example, 21 items with the first visible at 12 and 9
                // visible gives 12 + 9 = 21.
                override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    if (totalItemCount == 0) {
                        return
                    }
                    if (totalItemCount != firstVisibleItem + visibleItemCount) {
                        // 最後尾までいってない
                        return
                    } else {
                        LogUtils.d("$TAG 最後尾までスクロールした totalItemCount= $totalItemCount")
                    }
                    if (end || apiCallingFlg) return   // 最後まで行ってたら、または通信中ならリクエストしない
                    LogUtils.d("$TAG データ再取得")
                    val bundle = arguments
                    val loaderManager = LoaderManager.getInstance(this@UserPointFragment)
                    // This acts as a fresh request only because onLoadFinished destroyed the
                    // previous loader; onCreateLoader then raises page.
                    loaderManager.initLoader(API_ID, bundle, this@UserPointFragment)
                }
            })
            // フッターを設定する
            val footerView = View(it)
            // The footer height is taken from the marginXlarge dimension.
            val params = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.marginXlarge))
            footerView.layoutParams = params
            // A non-selectable blank spacer with marginXlarge height at the end of the list, added
            // once even when the kept view is shown again.
            if (historyView?.footerViewsCount == 0) historyView.addFooterView(footerView, null, false)
        }
    }
}
