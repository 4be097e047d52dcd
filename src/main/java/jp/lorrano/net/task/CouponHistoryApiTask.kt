/*
 * Loader that logs, then builds a CouponHistoryApi from its tag, page and limit and returns the
 * result of execute from loadInBackground. The declared result type is BaseResponse, and the
 * narrower CouponHistoryResponse return type satisfies it.
 */
package jp.lorrano.net.task

import jp.lorrano.common.App
import jp.lorrano.model.response.CouponHistoryResponse
import jp.lorrano.net.api.CouponHistoryApi
import jp.lorrano.util.LogUtils
import jp.lorrano.model.response.BaseResponse
import jp.lorrano.net.task.TaskLoaders.BackgroundLoader

class CouponHistoryApiTask (private val tag:Int, private val page: Int, private val limit: Int): BackgroundLoader<BaseResponse>(App.getContext()) {
    override fun loadInBackground(): CouponHistoryResponse {
        LogUtils.d(TAG + " [loadInBackground]")
        return CouponHistoryApi(tag, page, limit).execute()
    }

    companion object {
        private val TAG = CouponHistoryApiTask::class.java.simpleName
    }
}
