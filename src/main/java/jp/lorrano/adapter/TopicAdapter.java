/*
 * Feeds topic rows to a list view from a list of TopicData. Each row shows the start date
 * reformatted from the stored timestamp, the title, and a new label that is visible only within
 * three days of that start. A start value that fails to parse still shows the title, but with no
 * date and no label. Rows reuse inflated views through a holder kept in the view tag.
 */
package jp.lorrano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import jp.lorrano.R;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.util.CocosDate;
import jp.lorrano.util.LogUtils;

/**
 * トピック情報を持ったAdapter
 */
public class TopicAdapter extends BaseAdapter {

    public static final String TAG = TopicAdapter.class.getSimpleName();

    private Context context;
    /**
     * Must not be null: getCount, getView and getItem read it without a check.
     */
    private ArrayList<TopicData> data;

    public TopicAdapter(Context context, ArrayList<TopicData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        LogUtils.d(TAG + "[getCount]:" + data.size());
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        LogUtils.d(TAG + "[getItemId]:position=" + position);
        // Row ids are positions, not topic ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.d(TAG + "[getView]:");
        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            // holder pattern
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.part_topic_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textDate = view.findViewById(R.id.textViewDate);
            viewHolder.textNew = view.findViewById(R.id.textViewNew);
            viewHolder.textTitle = view.findViewById(R.id.textViewTitle);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            // Parsing runs before the title is set; a start value that fails to parse gets its title
            // and an empty date in the catch below.
            CocosDate date = new CocosDate(data.get(position).getStarted(), "yyyy-MM-dd'T'HH:mm:ss");
            viewHolder.textDate.setText(date.format("yyyy/MM/dd"));
            viewHolder.textTitle.setText(data.get(position).getTitle());
            // Moves the parsed start three days forward, after the date text is already set, so
            // the shown date stays the original start. The label stays visible while now is before
            // that point: a topic started on day D at 10:00 is marked new until day D+3 at 10:00.
            date.addDay(3);
            Calendar current = Calendar.getInstance();
            if (current.compareTo(date.get()) < 0) {
                viewHolder.textNew.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textNew.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Hides the label explicitly because a recycled row may still show it from an earlier
            // topic.
            viewHolder.textNew.setVisibility(View.GONE);
            viewHolder.textDate.setText("");
            viewHolder.textTitle.setText(data.get(position).getTitle());
        }
        return view;
    }

    private static class ViewHolder {
        TextView textDate;
        TextView textNew;
        TextView textTitle;
    }

    @Override
    public TopicData getItem(int position) {
        LogUtils.d(TAG + "[getItem]:position=" + position);
        return data.get(position);
    }
}
