/*
 * Shows a borderless picker of point apps and reports the user's choice through the caller
 * property from BaseDialog. Each of the four option views calls the matching CallbackListener
 * method with the tag given to newInstance and then dismisses. Close dismisses without calling any
 * callback.
 */
package jp.lorrano.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import jp.lorrano.R

class PointSelectDialog : BaseDialog<PointSelectDialog.CallbackListener>() {

    /**
     * Each method receives the integer tag stored by newInstance, or 0 when the arguments are
     * null.
     */
    interface CallbackListener {
        fun onSelectDPointApp(tag: Int)

        fun onSelectRakutenPointApp(tag: Int)

        fun onSelectVpointApp(tag: Int)

        fun onSelectNoUsePointApp(tag: Int)
    }

    companion object {
        private val TAG: String = PointSelectDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(tag: Int): PointSelectDialog {
            val args = Bundle()
            args.putInt("PARAM_TAG", tag)

            val fragment = PointSelectDialog()
            fragment.arguments = args
            return fragment
        }
    }


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val view = activity.layoutInflater.inflate(R.layout.dialog_point_select, null, false)

        val dialog = Dialog(activity)
        dialog.window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(view)

        view.findViewById<FrameLayout>(R.id.buttonDpoint).setOnClickListener {
            // The callback runs before dismiss, so the listener is notified while the dialog is
            // still showing. The tag is read from the arguments on each click.
            caller.onSelectDPointApp(arguments?.getInt("PARAM_TAG") ?: 0)
            this.dismiss()
        }
        view.findViewById<FrameLayout>(R.id.buttonRakuten).setOnClickListener {
            caller.onSelectRakutenPointApp(arguments?.getInt("PARAM_TAG") ?: 0)
            this.dismiss()
        }
        view.findViewById<FrameLayout>(R.id.buttonVpoint).setOnClickListener {
            caller.onSelectVpointApp(arguments?.getInt("PARAM_TAG") ?: 0)
            this.dismiss()
        }
        // This option is looked up as a Button, while the three app options above are
        // FrameLayouts, so each findViewById type must match the layout.
        view.findViewById<Button>(R.id.buttonNoUse).setOnClickListener {
            caller.onSelectNoUsePointApp(arguments?.getInt("PARAM_TAG") ?: 0)
            this.dismiss()
        }
        // Close only dismisses, so the listener gets no callback when the user leaves the picker
        // this way.
        view.findViewById<Button>(R.id.buttonClose).setOnClickListener {
            this.dismiss()
        }

        return dialog
    }
}
