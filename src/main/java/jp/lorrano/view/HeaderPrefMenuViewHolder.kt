/*
 * Section header row in the preference menu, whose bind writes the string into its header text
 * view.
 */
package jp.lorrano.view

import android.view.View
import android.widget.TextView
import jp.lorrano.R

class HeaderPrefMenuViewHolder(view: View) : BasePrefMenuViewHolder() {
    private val headerTextView: TextView = view.findViewById(R.id.listview_header)

    override fun bind(text: String) {
        headerTextView.text = text
    }
}
