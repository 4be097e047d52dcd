/*
 * License list row that looks up its label and text views once and fills both on each bind.
 */
package jp.lorrano.view

import android.view.View
import android.widget.TextView
import jp.lorrano.R

class LicenseViewHolder(view: View) {
    private val labelTextView: TextView = view.findViewById(R.id.license_label)
    private val textTextView: TextView = view.findViewById(R.id.license_text)

    fun bind(label: String, text: String) {
        labelTextView.text = label
        textTextView.text = text
    }
}
