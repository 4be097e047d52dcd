/*
 * Shows one topic's details from the TopicData in the fragment arguments: a reformatted start date
 * with a NEW label for recent topics, the title, the body, an optional note, up to three images
 * loaded with Glide, and up to two links opened through openInBrowser. The view is inflated and
 * filled once per fragment instance and kept in rootView, so later onCreateView calls return the
 * same filled view. When attached and on every resume, it asks a host that implements
 * MainContentsControlListenerInterface to reset its header and footer for this TAG.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;

import jp.lorrano.R;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.CocosDate;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.StringUtils;

import com.bumptech.glide.Glide;

public class TopicDetailFragment extends BaseFragment {
    public static final String TAG = TopicDetailFragment.class.getSimpleName();

    private View rootView;
    private MainContentsControlListenerInterface callbackListener;

    /**
     * Stores the topic under "topic", the key setContents reads back, so TopicData has to be
     * Serializable.
     */
    public static TopicDetailFragment newInstance(TopicData data) {
        Bundle args = new Bundle();
        args.putSerializable("topic", data);
        TopicDetailFragment fragment = new TopicDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as the one-argument factory, but it also stores menuTag under "footer_menu_tag".
     */
    public static TopicDetailFragment newInstance(TopicData data, String menuTag) {
        Bundle args = new Bundle();
        args.putSerializable("topic", data);
        args.putString("footer_menu_tag", menuTag);

        TopicDetailFragment fragment = new TopicDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is used only when it implements the interface; otherwise callbackListener stays
        // null and onResume skips the reset.
        if (context instanceof MainContentsControlListenerInterface) {
            callbackListener = (MainContentsControlListenerInterface) context;
            callbackListener.resettingHeaderAndFooter(TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        // Reusing rootView keeps the view filled from the first call, so coming back from the back
        // stack neither re-inflates the layout nor reloads the images.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topic_detail, container, false);
            setContents();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != callbackListener) {
            callbackListener.resettingHeaderAndFooter(TAG);
        }
    }

    private void setContents() {
        // Requires arguments set by a newInstance factory, because the whole screen is built from
        // this one object.
        final TopicData data = (TopicData) getArguments().getSerializable("topic");

        try {
            // The start time is parsed with this pattern and shown again as year/month/day with
            // slashes.
            CocosDate date = new CocosDate(data.getStarted(), "yyyy-MM-dd'T'HH:mm:ss");
            ((TextView) rootView.findViewById(R.id.textViewDate)).setText(date.format("yyyy/MM/dd"));

            // Moves the parsed start forward with addDay(3), then shows NEW only while the current
            // time is still before that point: a topic started one day ago shows the label, one
            // started four days ago does not.
            date.addDay(3);
            if (Calendar.getInstance().compareTo(date.get()) < 0) {
                // 掲載開始から3日以内はNEWを表示
                rootView.findViewById(R.id.textViewNew).setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            // A start value that does not match the pattern skips only the date and the NEW label;
            // the title, body, images and links are still filled.
            e.printStackTrace();
        }
        ((TextView) rootView.findViewById(R.id.textViewTitle)).setText(data.getTitle());

        // The main image frame stays hidden unless a filename is present; each image URL is built
        // from the topic id, the filename and the modified value.
        if (StringUtils.isNotBlank(data.getMainFilename())) {
            // image
            rootView.findViewById(R.id.frameLayoutMainImage).setVisibility(View.VISIBLE);
            ImageView imageView = rootView.findViewById(R.id.imageViewMain);
            String imageUrl = AppUtils.getTopicImageUrl(data.getId(), data.getMainFilename(), data.getModified());
            Glide.with(this).load(imageUrl).into(imageView);
        }

        ((TextView) rootView.findViewById(R.id.textViewBody)).setText(data.getBody());

        if (StringUtils.isNotBlank(data.getAttention())) {
            TextView textView = rootView.findViewById(R.id.textViewAttention);
            textView.setText(data.getAttention());
            textView.setVisibility(View.VISIBLE);
        }

        final ImageView imageView1 = rootView.findViewById(R.id.imageViewSub1);
        if (StringUtils.isNotBlank(data.getSub1Filename())) {
            rootView.findViewById(R.id.frameLayoutSubImage1).setVisibility(View.VISIBLE);
            String imageUrl = AppUtils.getTopicImageUrl(data.getId(), data.getSub1Filename(), data.getModified());
            Glide.with(this).load(imageUrl).into(imageView1);

            // viewDammy is made visible when exactly one sub image exists, here with sub1 set and
            // sub2 blank, and in the mirror case below; with both or neither it keeps its layout
            // state.
            if (StringUtils.isBlank(data.getSub2Filename())) {
                rootView.findViewById(R.id.viewDammy).setVisibility(View.VISIBLE);
            }
        }

        final ImageView imageView2 = rootView.findViewById(R.id.imageViewSub2);
        if (StringUtils.isNotBlank(data.getSub2Filename())) {
            rootView.findViewById(R.id.frameLayoutSubImage2).setVisibility(View.VISIBLE);
            String imageUrl = AppUtils.getTopicImageUrl(data.getId(), data.getSub2Filename(), data.getModified());
            Glide.with(this).load(imageUrl).into(imageView2);
            imageView2.setVisibility(View.VISIBLE);
            if (StringUtils.isBlank(data.getSub1Filename())) {
                rootView.findViewById(R.id.viewDammy).setVisibility(View.VISIBLE);
            }
        }

        // viewUrlBorder2 is turned on by either link, so a single border sits between the two
        // links; link 1 also adds border 1 and link 2 adds border 3.
        if (StringUtils.isNotBlank(data.getMainUrl())) {
            final TextView textView1 = rootView.findViewById(R.id.textViewUrl1);
            textView1.setText(data.getMainUrlTitle());
            textView1.setVisibility(View.VISIBLE);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the final data, so the URL opened is the one from the
                    // arguments at the moment of the tap.
                    openInBrowser(data.getMainUrl());
                }
            });

            rootView.findViewById(R.id.viewUrlBorder1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.viewUrlBorder2).setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotBlank(data.getSubUrl())) {
            final TextView textView2 = rootView.findViewById(R.id.textViewUrl2);
            textView2.setText(data.getSubUrlTitle());
            textView2.setVisibility(View.VISIBLE);
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openInBrowser(data.getSubUrl());
                }
            });

            rootView.findViewById(R.id.viewUrlBorder2).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.viewUrlBorder3).setVisibility(View.VISIBLE);
        }
    }
}
