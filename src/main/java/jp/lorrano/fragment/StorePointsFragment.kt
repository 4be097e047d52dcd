/*
 * Shows the user's code as text and as a generated barcode, raises the screen to full brightness
 * while visible, and offers a button that opens or picks a point app. Each onResume reads the
 * stored point app choice from preferences, rebuilds the view and the click handler, then saves
 * the current window brightness and sets it to full; onPause puts the saved value back. A click
 * either goes straight to the onSelect handler for the stored choice or, when nothing is stored,
 * opens a selection dialog whose callbacks land in those same handlers. Each handler saves the
 * choice, updates pointAppSelection, launches or offers an app where it applies, and redraws the
 * button.
 */
package jp.lorrano.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import jp.lorrano.R
import jp.lorrano.common.App
import jp.lorrano.common.MainContentsControlListenerInterface
import jp.lorrano.dialog.PointAppInstallDialog
import jp.lorrano.dialog.PointSelectDialog
import jp.lorrano.model.PointAppSelection
import jp.lorrano.util.AndroidUtils
import jp.lorrano.util.AppUtils
import jp.lorrano.util.BarcodeImageGenerator
import jp.lorrano.util.LogUtils
import jp.lorrano.util.PointAppLauncher
import jp.lorrano.util.PreferenceName
import jp.lorrano.util.PreferenceUtils

class StorePointsFragment : BaseFragment(), PointSelectDialog.CallbackListener {

    companion object {
        @JvmStatic
        val TAG: String = StorePointsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(footerMenuTag: String): StorePointsFragment {
            val args = Bundle().apply {
                putString("footer_menu_tag", footerMenuTag)
            }
            return StorePointsFragment().apply {
                arguments = args
            }
        }
    }

    private lateinit var callbackListener: MainContentsControlListenerInterface
    private var pointAppSelection: PointAppSelection? = null

    lateinit var rootView: View
    lateinit var pointAppButton: Button
    /**
     * Window brightness captured by setBrightnessToMax so resumeBrightness can restore it; it
     * stays 0f until the first onResume.
     */
    private var originalBrightness = 0f

    private fun createBarcodeImage(myCode: String): Bitmap? {
        val displayMetrics = resources.displayMetrics
        // Screens at least 600 dp wide (pixel width divided by density) shrink the barcode to 60%;
        // for example 1600 px at density 2 is 800 dp, giving a rate of 0.6.
        val resizeRate = if (600f <= AndroidUtils.getScreenWidth(context) / displayMetrics.density) (1 - 0.4) else 1.0
        // Width is 80% and height 30% of the display width; a 1080 px phone at rate 1.0 gets an
        // 864 x 324 bitmap.
        val width = (displayMetrics.widthPixels * 0.8 * resizeRate).toInt()
        val height = (displayMetrics.widthPixels * 0.3 * resizeRate).toInt()
        return BarcodeImageGenerator.generate(myCode, BarcodeImageGenerator.BarcodeType.MY_CODE, width, height)
    }

    private fun initView() {
        // Runs on every resume after pointAppSelection is read, so the button always reflects the
        // latest stored choice.
        setupPointAppButton()
        val myCode = App.getMyCode()
        val displayMyCode = AppUtils.createDisplayMyCode(myCode)
        val textViewMyCode = rootView.findViewById<TextView>(R.id.textViewMyCode)
        textViewMyCode.text = displayMyCode

        val imageViewBarcode = rootView.findViewById<ImageView>(R.id.imageViewBarcode)
        val barcodeBm = createBarcodeImage(myCode)
        imageViewBarcode.setImageBitmap(barcodeBm)
    }

    private fun resumeBrightness() {
        val activity = activity ?: return
        val window = activity.window ?: return
        val attributes = window.attributes
        // Reassigning window.attributes below is what applies the change; editing the copy alone
        // has no effect.
        attributes.screenBrightness = originalBrightness
        window.attributes = attributes
    }

    private fun setBrightnessToMax() {
        val activity = activity ?: return
        val window = activity.window ?: return
        val attributes = window.attributes
        // Captured before overriding; because onPause restores it each time, the value saved here
        // is the level the user had before this screen.
        originalBrightness = attributes.screenBrightness
        attributes.screenBrightness = 1f
        window.attributes = attributes
    }

    private fun setButtonMargin(end: Int, bottom: Int) {
        val layoutParams = pointAppButton.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, end, bottom)
    }

    private fun setEvent() {
        pointAppButton.setOnClickListener {
            // Direct handlers get tag 0; null means no choice is stored yet, so the selection
            // dialog opens with tag 1 instead, and NO_USE does nothing since its button is hidden.
            when (pointAppSelection) {
                PointAppSelection.DPOINT -> onSelectDPointApp(0)
                PointAppSelection.RAKUTEN -> onSelectRakutenPointApp(0)
                PointAppSelection.VPOINT -> onSelectVpointApp(0)
                PointAppSelection.NO_USE -> {}
                null -> showDialog(PointSelectDialog.newInstance(1).apply {
                    setCallback(this@StorePointsFragment)
                })
            }
        }
    }

    private fun setupPointAppButton() {
        // A chosen app gets its own drawable with 16/32 end/bottom margins, no choice gets a
        // generic select icon with 0/16, and NO_USE hides the button.
        when (pointAppSelection) {
            PointAppSelection.DPOINT -> {
                pointAppButton.visibility = View.VISIBLE
                pointAppButton.setBackgroundResource(R.drawable.point_app_button_dpoint)
                setButtonMargin(16, 32)
            }
            PointAppSelection.RAKUTEN -> {
                pointAppButton.visibility = View.VISIBLE
                pointAppButton.setBackgroundResource(R.drawable.point_app_button_rakuten)
                setButtonMargin(16, 32)
            }
            PointAppSelection.VPOINT -> {
                pointAppButton.visibility = View.VISIBLE
                pointAppButton.setBackgroundResource(R.drawable.point_app_button_vpoint)
                setButtonMargin(16, 32)
            }
            PointAppSelection.NO_USE -> pointAppButton.visibility = View.GONE
            null -> {
                pointAppButton.visibility = View.VISIBLE
                pointAppButton.setBackgroundResource(R.drawable.icon_select_point)
                setButtonMargin(0, 16)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host implementing the interface is kept and told to reset the header and footer
        // for this TAG; otherwise callbackListener stays uninitialized.
        if (context is MainContentsControlListenerInterface) {
            callbackListener = context
            callbackListener.resettingHeaderAndFooter(TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (LogUtils.isLoggable(Log.DEBUG)) {
            LogUtils.d("$TAG [onCreateView]:")
        }

        rootView = inflater.inflate(R.layout.fragment_store_points, container, false)
        pointAppButton = rootView.findViewById(R.id.pointAppButton)
        return rootView
    }

    override fun onPause() {
        super.onPause()
        resumeBrightness()
    }

    override fun onResume() {
        super.onResume()
        if (LogUtils.isLoggable(Log.DEBUG)) {
            LogUtils.d("$TAG [onResume]:")
        }
        // Read on every resume so a choice saved elsewhere appears here; fromString turns the
        // stored text into the enum or null.
        val pointApp = PreferenceUtils.getString(PreferenceName.POINT_APP)
        pointAppSelection = PointAppSelection.fromString(pointApp)
        initView()
        setEvent()
        setBrightnessToMax()
    }

    override fun onSelectDPointApp(tag: Int) {
        // Saved before launching so the choice persists even when the launched app takes over the
        // screen.
        PreferenceUtils.save(PreferenceName.POINT_APP, "DPOINT")
        pointAppSelection = PointAppSelection.DPOINT
        // An installed app is launched directly; otherwise an install dialog with tag 2 is shown
        // and reports back to this fragment.
        if (PointAppLauncher.isInstalled(PointAppSelection.DPOINT)) {
            requireActivity().startActivity(PointAppLauncher.pointAppIntent(PointAppSelection.DPOINT))
        } else {
            showDialog(PointAppInstallDialog.newInstance(2, PointAppSelection.DPOINT).apply {
                setCallback(this@StorePointsFragment)
            })
        }
        // Redraw switches the button from the select icon to this app's drawable.
        setupPointAppButton()
    }

    override fun onSelectNoUsePointApp(tag: Int) {
        PreferenceUtils.save(PreferenceName.POINT_APP, "NO_USE")
        pointAppSelection = PointAppSelection.NO_USE
        setupPointAppButton()
    }

    override fun onSelectRakutenPointApp(tag: Int) {
        PreferenceUtils.save(PreferenceName.POINT_APP, "RAKUTEN")
        pointAppSelection = PointAppSelection.RAKUTEN
        // Unlike the other apps, no install check is made; the link is handed to whatever handles
        // ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://points-link.example/app")))
        setupPointAppButton()
    }

    override fun onSelectVpointApp(tag: Int) {
        PreferenceUtils.save(PreferenceName.POINT_APP, "VPOINT")
        pointAppSelection = PointAppSelection.VPOINT
        if (PointAppLauncher.isInstalled(PointAppSelection.VPOINT)) {
            requireActivity().startActivity(PointAppLauncher.pointAppIntent(PointAppSelection.VPOINT))
        } else {
            showDialog(PointAppInstallDialog.newInstance(2, PointAppSelection.VPOINT).apply {
                setCallback(this@StorePointsFragment)
            })
        }
        setupPointAppButton()
    }

}
