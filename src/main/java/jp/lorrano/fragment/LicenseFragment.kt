/*
 * Lists the bundled open-source libraries in a ListView through LicenseAdapter. Each row pairs a
 * library name with the relative path of its license text. The list is built once in the companion
 * object and shared by every instance. onResume asks the hosting activity to reset its header and
 * footer for this screen.
 */
package jp.lorrano.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import androidx.fragment.app.Fragment

import jp.lorrano.R
import jp.lorrano.adapter.LicenseAdapter
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.model.LicenseItem
import jp.lorrano.util.FileUtils
import jp.lorrano.util.LogUtils

class LicenseFragment : BaseFragment() {
    private var rootView: View? = null
    private var callbackListener: MainContentsControlListenerInterface? = null

    /**
     * Only stores the listener here. The header and footer are reset later, in onResume.
     */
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
        LogUtils.d("$TAG [onCreateView]:")

        // Inflated anew on each call, unlike screens that keep their root view.
        rootView = inflater.inflate(R.layout.fragment_lisence, container, false)
        rootView?.let { view ->
            activity?.let {
                val adapter = LicenseAdapter(it, LICENSE_LIST)
                val listView = view.findViewById<ListView>(R.id.listview_license)
                listView.adapter = adapter
            }
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        callbackListener?.resettingHeaderAndFooter(TAG)
    }

    companion object {
        val TAG: String = LicenseFragment::class.java.simpleName

        fun newInstance(): Fragment {
            return LicenseFragment()
        }

        /**
         * Built once when the companion object is initialised, then shared by every instance.
         */
        private val LICENSE_LIST: List<LicenseItem>
        init {
            // Paths are joined with FileUtils.SEP, which gives a folder per library with its
            // license file inside.
            val s = FileUtils.SEP
            LICENSE_LIST = listOf(
                LicenseItem("okhttp", "okhttp${s}LICENSE-2.0.txt"),
                LicenseItem("PersistentCookieJar", "PersistentCookieJar${s}LICENSE.txt"),
                LicenseItem("jackson-core", "jackson-core${s}LICENSE-2.0.txt"),
                LicenseItem("jackson-databind", "jackson-databind${s}LICENSE-2.0.txt"),
                LicenseItem("jackson-annotations", "jackson-annotations${s}LICENSE-2.0.txt"),
                LicenseItem("glide", "glide${s}LICENSE.txt"),
                LicenseItem("MPAndroidChart", "MPAndroidChart${s}LICENSE.txt"),
                LicenseItem("ZXing", "ZXing${s}LICENSE.txt"),
            )
        }
    }
}
