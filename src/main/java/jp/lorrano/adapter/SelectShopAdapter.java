/*
 * Supplies shop names to a list view from a list of ShopData, held by reference. The list may be
 * null, and then the count is zero. addAll swaps in a new list, and getView inflates or reuses a
 * row and fills its one text view with the shop name at that position.
 */
package jp.lorrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jp.lorrano.R;
import jp.lorrano.model.result.ShopData;
import jp.lorrano.util.LogUtils;

/**
 * 利用店舗選択の店舗情報を持ったAdapter
 */
public class SelectShopAdapter extends BaseAdapter {

    public static final String TAG = SelectShopAdapter.class.getSimpleName();

    private Context context;
    /**
     * Held by reference and may be null; getCount and getItem check for that.
     */
    private List<ShopData> data;

    public SelectShopAdapter(Context context, List<ShopData> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the held list instead of appending to it; nothing here notifies the list view, so
     * the caller must trigger the refresh.
     */
    public void addAll(List<ShopData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        LogUtils.d(TAG + "[getItemId]:position=" + position);
        // The position doubles as the row id, so ids stay stable only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            // holder pattern
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.part_select_shop_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewShopName = view.findViewById(R.id.textviewShopName);
            view.setTag(viewHolder);
        } else {
            // A recycled row already carries the holder set when it was inflated, so the view
            // lookups are skipped.
            viewHolder = (ViewHolder) view.getTag();
        }
        if (data.get(position) != null) {
            viewHolder.textViewShopName.setText(data.get(position).getShopName());
        }
        return view;
    }

    private static class ViewHolder {
        TextView textViewShopName;
    }

    @Override
    public ShopData getItem(int position) {
        LogUtils.d(TAG + "[getItem]:position=" + position);
        if (data != null) {
            return data.get(position);
        } else {
            return null;
        }
    }
}
