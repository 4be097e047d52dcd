/*
 * Builds the settings menu list, turning each PrefMenuItem's string resource id into a row.
 * getView picks a layout and view holder by that id, with separate cases for section headers, the
 * notification entry, the app version entry and a default row for everything else. It then binds
 * the resolved string. isEnabled uses the same ids to keep headers and the version row from being
 * tapped.
 */
package jp.lorrano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import jp.lorrano.R
import jp.lorrano.model.PrefMenuItem
import jp.lorrano.view.BasePrefMenuViewHolder
import jp.lorrano.view.DefaultPrefMenuViewHolder
import jp.lorrano.view.HeaderPrefMenuViewHolder
import jp.lorrano.view.NotificationPrefMenuViewHolder
import jp.lorrano.view.VersionPrefMenuViewHolder

class SettingAdapter(
    private val context: Context,
    private val prefMenuList: List<PrefMenuItem>
) : BaseAdapter() {

    companion object {
        private val TAG = SettingAdapter::class.java.simpleName
    }

    override fun getCount() = prefMenuList.size

    /**
     * Returns the resolved menu text, not the PrefMenuItem.
     */
    override fun getItem(position: Int): String {
        return context.resources.getString(prefMenuList[position].id)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: BasePrefMenuViewHolder
        val menuId = prefMenuList[position].id
        // A new view is inflated on every call and convertView is not reused; the layout and
        // holder type come from the menu id each time.
        when (menuId) {
            R.string.pref_header_account, R.string.pref_header_lorrano,
            R.string.pref_header_cocos, R.string.pref_header_app,
            R.string.pref_header_others ->
            {
                view = LayoutInflater.from(context).inflate(R.layout.part_listview_header, parent, false)
                holder = HeaderPrefMenuViewHolder(view)
            }
            // The notification entry shares the default layout but gets its own holder, which also
            // receives the context.
            R.string.pref_account_notification -> {
                view = LayoutInflater.from(context).inflate(R.layout.part_listview_default_pref_menu, parent, false)
                holder = NotificationPrefMenuViewHolder(view, context)
            }
            R.string.pref_app_version -> {
                view = LayoutInflater.from(context).inflate(R.layout.part_listview_pref_version, parent, false)
                holder = VersionPrefMenuViewHolder(view)
            }
            else -> {
                view = LayoutInflater.from(context).inflate(R.layout.part_listview_default_pref_menu, parent, false)
                holder = DefaultPrefMenuViewHolder(view)
            }
        }

        view.tag = holder

        holder.bind(context.resources.getString(prefMenuList[position].id))

        return view
    }

    /**
     * The header ids must match the header group in getView; an id added there but not here
     * becomes a clickable header row.
     */
    override fun isEnabled(position: Int): Boolean {
        val menuId = prefMenuList[position].id
        return when (menuId) {
            R.string.pref_header_account, R.string.pref_header_lorrano,
            R.string.pref_header_cocos, R.string.pref_header_app,
            R.string.pref_header_others, R.string.pref_app_version -> false
            else -> true
        }
    }
}
