/*
 * Lets the user pick one of four point apps, or none, and saves that choice to preferences. Each
 * onResume reads the saved name into pointAppSelection, paints the matching button as selected,
 * and attaches the click listeners. Tapping a choice changes only pointAppSelection and the
 * highlight. The update button writes the choice's name and pops the back stack. The buttons are
 * lateinit fields bound in onCreateView, which has to run before onResume touches them.
 */
package jp.lorrano.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import jp.lorrano.R
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.model.PointAppSelection
import jp.lorrano.util.LogUtils
import jp.lorrano.util.PreferenceName
import jp.lorrano.util.PreferenceUtils

class PointAppSettingFragment : BaseFragment() {
    /**
     * Set in onCreateView. setEvent uses it to find the update button.
     */
    lateinit var rootView: View
    lateinit var dpointButton: Button
    lateinit var rakutenButton: Button
    lateinit var vPointButton: Button
    lateinit var noUseButton: Button

    /**
     * Null when fromString yields no value. In that case no button is shown as selected.
     */
    private var pointAppSelection: PointAppSelection? = null
    /**
     * Set only when the host implements the interface, and used only in onAttach.
     */
    private lateinit var callbackListener: MainContentsControlListenerInterface

    /**
     * Chooses the highlight from the saved selection. Each named branch paints one button as
     * selected and the other three as normal.
     */
    private fun initView() {
        when (pointAppSelection) {
            PointAppSelection.DPOINT ->
                setDPointSelected()
            PointAppSelection.RAKUTEN ->
                setRakutenSelected()
            PointAppSelection.VPOINT ->
                setVPointSelected()
            PointAppSelection.NO_USE ->
                setNoUseSelected()
            else -> {
                dpointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
                rakutenButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
                vPointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
                noUseButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
            }
        }
    }

    private fun setDPointSelected() {
        dpointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_selected)
        rakutenButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        vPointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        noUseButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
    }

    /**
     * Called from onResume, so the listeners are set again on every resume. setOnClickListener
     * replaces any earlier listener rather than adding one, so each button keeps a single
     * listener.
     */
    private fun setEvent() {
        rootView.findViewById<Button>(R.id.updatePointAppSettingButton).setOnClickListener {
            // Saves the enum name of the in-memory choice. If no button was tapped and nothing was
            // saved, that name is null.
            PreferenceUtils.save(PreferenceName.POINT_APP, pointAppSelection?.name)
            parentFragmentManager.popBackStack()
        }
        dpointButton.setOnClickListener {
            pointAppSelection = PointAppSelection.DPOINT
            setDPointSelected()
        }
        rakutenButton.setOnClickListener {
            pointAppSelection = PointAppSelection.RAKUTEN
            setRakutenSelected()
        }
        vPointButton.setOnClickListener {
            pointAppSelection = PointAppSelection.VPOINT
            setVPointSelected()
        }
        noUseButton.setOnClickListener {
            pointAppSelection = PointAppSelection.NO_USE
            setNoUseSelected()
        }
    }

    private fun setNoUseSelected() {
        dpointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        rakutenButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        vPointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        noUseButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_selected)
    }

    private fun setRakutenSelected() {
        dpointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        rakutenButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_selected)
        vPointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        noUseButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
    }

    private fun setVPointSelected() {
        dpointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        rakutenButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
        vPointButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_selected)
        noUseButton.setBackgroundResource(R.drawable.point_app_setting_button_bg_normal)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
            callbackListener.resettingHeaderAndFooter(TAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (LogUtils.isLoggable(Log.DEBUG)) LogUtils.d("$TAG [onCreateView]:")

        // Binds the lateinit buttons here, because initView and setEvent in onResume read them.
        rootView = inflater.inflate(R.layout.fragment_point_app_setting, container, false)
        dpointButton = rootView.findViewById(R.id.dpointButton)
        rakutenButton = rootView.findViewById(R.id.rakutenButton)
        vPointButton = rootView.findViewById(R.id.vpointButton)
        noUseButton = rootView.findViewById(R.id.noUseButton)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (LogUtils.isLoggable(Log.DEBUG)) LogUtils.d("$TAG [onResume]:")

        // Re-read on every resume, so a choice that was tapped but not saved is replaced by the
        // stored one when the screen comes back.
        pointAppSelection = PointAppSelection.fromString(PreferenceUtils.getString(PreferenceName.POINT_APP))
        initView()
        setEvent()
    }

    companion object {
        @JvmStatic
        val TAG: String = PointAppSettingFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): PointAppSettingFragment {
            // An empty Bundle gives the fragment non-null arguments.
            return PointAppSettingFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
