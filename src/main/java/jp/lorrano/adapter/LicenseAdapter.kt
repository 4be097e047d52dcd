/*
 * Backs a ListView with one row per license entry, pairing each entry's name with the text of a
 * file read from the license assets folder. getView reuses rows through the LicenseViewHolder kept
 * in the view tag and reads the asset again on every bind. Count, item and id lookups are logged
 * through LogUtils.
 */
package jp.lorrano.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import jp.lorrano.R
import jp.lorrano.model.LicenseItem
import jp.lorrano.util.FileUtils
import jp.lorrano.util.LogUtils
import jp.lorrano.view.LicenseViewHolder

class LicenseAdapter(
    private val context: Context,
    private val licenseList: List<LicenseItem>
) : BaseAdapter() {

    companion object {
        private val TAG = LicenseAdapter::class.java.simpleName
    }

    override fun getCount(): Int {
        LogUtils.d("$TAG [getCount]:")

        val count = licenseList.size

        LogUtils.d("$TAG count= $count")

        return count
    }

    override fun getItemId(position: Int): Long {
        LogUtils.d("$TAG [getItemId]:position= $position")

        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: LicenseViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.part_lisence_listview_item, parent, false)
            holder = LicenseViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as LicenseViewHolder
        }

        // Stays empty when the asset file is missing, so the row shows the name with no license
        // text.
        var license = ""
        if (FileUtils.isAssetsExist("license", licenseList[position].assetFilePath)) {
            license = FileUtils.readAssets("license", licenseList[position].assetFilePath)
        }

        holder.bind(licenseList[position].name, license)

        return view
    }

    /**
     * Returns the entry's display name rather than the LicenseItem.
     */
    override fun getItem(position: Int): String {
        LogUtils.d("$TAG [getItem]:position= $position")

        return licenseList[position].name
    }

    /**
     * No row reacts to taps.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }
}
