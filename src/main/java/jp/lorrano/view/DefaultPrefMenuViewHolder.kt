/*
 * Plain preference menu row that shows the bound string in its single label view.
 */
package jp.lorrano.view

import android.view.View
import android.widget.TextView
import jp.lorrano.R

class DefaultPrefMenuViewHolder(view: View) : BasePrefMenuViewHolder() {
    private val labelTextView: TextView = view.findViewById(R.id.listview_label)

    override fun bind(text: String) {
        labelTextView.text = text
    }
}
