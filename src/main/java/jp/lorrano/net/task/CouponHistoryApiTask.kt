package jp.lorrano.net.task

import jp.lorrano.common.App
import jp.lorrano.model.response.CouponHistoryResponse
import jp.lorrano.net.api.CouponHistoryApi
import jp.lorrano.util.LogUtils
import loader.BackgroundLoader

class CouponHistoryApiTask (private val tag:Int, private val page: Int, private val limit: Int): BackgroundLoader(App.getContext()) {
    override fun loadInBackground(): CouponHistoryResponse {
        LogUtils.d(TAG + " [loadInBackground]")
        return CouponHistoryApi(tag, page, limit).execute()
    }

    companion object {
        private val TAG = CouponHistoryApiTask::class.java.simpleName
    }
}
