/*
 * Hosts a UserPointFragment inside its own layout and keeps the activity's header and footer
 * matched to this screen. When the host activity implements MainContentsControlListenerInterface,
 * onAttach stores it and asks it to reset the header and footer for TAG, and onResume asks again
 * on each return. onCreateView inflates the layout once per instance and adds the child only when
 * the child FragmentManager has none in container_content.
 */
package jp.lorrano.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.lorrano.R
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.util.LogUtils

class PointCouponHistoryFragment : BaseFragment() {

    companion object {
        val TAG: String = PointCouponHistoryFragment::class.java.simpleName

        fun newInstance(): Fragment {
            return PointCouponHistoryFragment()
        }

        /**
         * The tag is stored under "footer_menu_tag" in the arguments, and a null tag is stored as
         * null.
         */
        fun newInstance(footerMenuTag: String?): Fragment {
            val fragment = PointCouponHistoryFragment()
            val args = Bundle()
            args.putString("footer_menu_tag", footerMenuTag)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept across onCreateView calls on the same instance, so returning from the back stack reuses
     * the hierarchy inflated the first time.
     */
    private var rootView: View? = null
    private var callbackListener: MainContentsControlListenerInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
            callbackListener?.resettingHeaderAndFooter(TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        LogUtils.d(TAG + " [onCreate]:")
        super.onCreateView(inflater, container, savedInstanceState)

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_point_coupon_history_tab, container, false)
        }

        // After a restore, or on return from the back stack, the child FragmentManager still holds
        // UserPointFragment, so adding it again would leave two copies.
        if (savedInstanceState == null && childFragmentManager.findFragmentById(R.id.container_content) == null) {
            createFragment()
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onAttach call so the header and footer are reset both on first attach and on
        // each return to this screen.
        callbackListener?.resettingHeaderAndFooter(TAG)
    }

    /**
     * Adds a new UserPointFragment through the child FragmentManager; commit is asynchronous, and
     * the check in onCreateView keeps this to one copy.
     */
    private fun createFragment() {
        val cfm = childFragmentManager
        cfm.beginTransaction()
            .add(R.id.container_content, UserPointFragment())
            .commit()

    }
}
