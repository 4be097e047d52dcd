/*
 * Groups loader types for API calls; the private constructor means the class serves only as a
 * holder for its nested loader.
 */
package jp.lorrano.net.task;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import jp.lorrano.model.response.BaseResponse;

/**
 * APIタスクのローダー
 */
public final class TaskLoaders {

    /**
     * APIをバックグラウンドで呼び、そのレスポンスを返すローダー。呼び出し側がforceLoadで開始する。
     */
    public abstract static class BackgroundLoader<D extends BaseResponse> extends AsyncTaskLoader<D> {

        /**
         * Only passes the context up. Each subclass must implement loadInBackground from
         * AsyncTaskLoader, and its result type is bound to a BaseResponse subclass.
         */
        public BackgroundLoader(Context context) {
            super(context);
        }
    }

    private TaskLoaders() {
    }
}
