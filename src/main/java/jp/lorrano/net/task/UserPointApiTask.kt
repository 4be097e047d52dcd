/*
 * Loader that logs, then runs a UserPointApi and returns its response from loadInBackground, typed
 * as BaseResponse.
 */
package jp.lorrano.net.task

import jp.lorrano.common.App
import jp.lorrano.model.response.UserPointResponse
import jp.lorrano.net.api.UserPointApi
import jp.lorrano.util.LogUtils
import jp.lorrano.model.response.BaseResponse
import jp.lorrano.net.task.TaskLoaders.BackgroundLoader

class UserPointApiTask(private val tag:Int, private val page: Int, private val count: Int) : BackgroundLoader<BaseResponse>(App.getContext()) {

    /**
     * Each load builds a new UserPointApi from the stored tag, page and count, so repeated loads
     * fetch the same page.
     */
    override fun loadInBackground(): UserPointResponse {
        LogUtils.d(TAG + " [loadInBackground]")

        return UserPointApi(tag, page, count).execute()
    }

    companion object {
        private val TAG = UserPointApiTask::class.java.simpleName
    }
}
