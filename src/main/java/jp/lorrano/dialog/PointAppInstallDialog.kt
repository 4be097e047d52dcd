/*
 * Builds a borderless dialog that asks the user to install a point app. newInstance stores the
 * app's enum name in the arguments, and onCreateDialog resolves that name back with
 * PointAppSelection.fromString and sets the matching icon and title. The OK button starts the Play
 * Store intent from PointAppLauncher and then dismisses, while Close only dismisses.
 */
package jp.lorrano.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import jp.lorrano.R
import jp.lorrano.model.PointAppSelection
import jp.lorrano.util.PointAppLauncher

class PointAppInstallDialog : BaseDialog<Any>() {

    companion object {
        private val TAG: String = PointAppInstallDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(tag: Int, pointApp: PointAppSelection): PointAppInstallDialog {
            val args = Bundle()
            args.putInt("PARAM_TAG", tag)
            args.putString("PARAM_TAG", pointApp.name)

            val fragment = PointAppInstallDialog()
            fragment.arguments = args
            return fragment
        }
    }


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // The view is inflated with a null root and attachToRoot false, which is why the
        // InflateParams lint warning is suppressed. setContentView attaches the view to the dialog
        // later.
        val view = activity.layoutInflater.inflate(R.layout.dialog_point_app_install, null, false)

        val dialog = Dialog(activity)
        // The window feature is requested before setContentView, and the transparent background
        // hides the default window frame so only the inflated layout shows.
        dialog.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(view)


        // Reads the name that newInstance stored. If the arguments are missing, the empty string
        // is passed to fromString.
        val pointAppName = arguments?.getString("PARAM_TAG") ?: ""
        val pointApp = PointAppSelection.fromString(pointAppName)

        // If no selection matches, dismiss is requested, but a Dialog is still returned because
        // onCreateDialog must return one.
        if (pointApp == null) {
            dismiss()
            return dialog
        }

        view.findViewById<Button>(R.id.buttonOK).setOnClickListener {
            requireActivity().startActivity(PointAppLauncher.playStoreIntent(pointApp))
            this.dismiss()
        }

        view.findViewById<Button>(R.id.buttonClose).setOnClickListener {
            this.dismiss()
        }

        // Only these three selections set a custom icon and title, and any other value keeps the
        // layout's defaults.
        when (pointApp) {
            PointAppSelection.DPOINT -> {
                view.findViewById<ImageView>(R.id.imagePointApp).setImageResource(R.drawable.icon_dpoint_l)
                view.findViewById<TextView>(R.id.textViewTitle).setText(R.string.install_dpoint_app)
            }

            PointAppSelection.RAKUTEN -> {
                view.findViewById<ImageView>(R.id.imagePointApp).setImageResource(R.drawable.icon_rakuten_l)
                view.findViewById<TextView>(R.id.textViewTitle).setText(R.string.install_rakuten_app)
            }

            PointAppSelection.VPOINT -> {
                view.findViewById<ImageView>(R.id.imagePointApp).setImageResource(R.drawable.icon_vpoi_l)
                view.findViewById<TextView>(R.id.textViewTitle).setText(R.string.install_vpoint_app)
            }

            else -> {}
        }

        return dialog
    }
}
