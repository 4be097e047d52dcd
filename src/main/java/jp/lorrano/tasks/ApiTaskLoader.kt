/*
 * Base for loader callbacks tied to one loader id and an owner that is both a LifecycleOwner and a
 * ViewModelStoreOwner. Subclasses supply onCreateLoader and onLoadFinished, while restart and
 * destroy act on that id through the owner's LoaderManager.
 */
package jp.lorrano.tasks

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import jp.lorrano.model.response.BaseResponse

abstract class ApiTaskLoader<T : LifecycleOwner, out D : BaseResponse>(
    private val id: Int,
    val owner: T,
) :
    LoaderManager.LoaderCallbacks<@UnsafeVariance D> where T : ViewModelStoreOwner {

    protected fun destroy() {
        val manager = LoaderManager.getInstance(owner)
        manager.destroyLoader(id)
    }

    override fun onLoaderReset(loader: Loader<@UnsafeVariance D>) {

    }

    fun restart() {
        val manager = LoaderManager.getInstance(owner)
        // restartLoader replaces any existing loader with this id and registers this object as its
        // callbacks.
        manager.restartLoader(id, null, this)
    }
}
