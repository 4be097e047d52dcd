/*
 * Preference row that shows its label beside an app version string.
 */
package jp.lorrano.view

import android.view.View
import android.widget.TextView
import jp.lorrano.R

class VersionPrefMenuViewHolder(view: View) : BasePrefMenuViewHolder() {
    private val labelTextView: TextView = view.findViewById(R.id.listview_label)
    private val versionTextView: TextView = view.findViewById(R.id.listview_version_text)

    override fun bind(text: String) {
        labelTextView.text = text
        // The version is a fixed literal rather than a value read from the package, so it has to
        // be edited by hand.
        versionTextView.text = "3.3.0"
    }
}
