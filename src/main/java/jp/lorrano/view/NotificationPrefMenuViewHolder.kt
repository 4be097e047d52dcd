/*
 * Preference row for notifications that shows its label and a switch image. The image reflects
 * whether push is enabled, as reported by AndroidUtils on every bind.
 */
package jp.lorrano.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import jp.lorrano.R
import jp.lorrano.util.AndroidUtils

class NotificationPrefMenuViewHolder(view: View, private val context: Context) :
    BasePrefMenuViewHolder() {
    private val labelTextView: TextView = view.findViewById(R.id.listview_label)
    private val imageView: ImageView = view.findViewById(R.id.listview_image)

    override fun bind(text: String) {
        labelTextView.text = text
        // The setting is read again on each bind, so rebinding the row refreshes the switch image.
        if (AndroidUtils.isPushEnabled(context)) {
            imageView.setImageResource(R.drawable.switch_on)
        } else {
            imageView.setImageResource(R.drawable.switch_off)
        }
    }
}
