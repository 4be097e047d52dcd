/*
 * Shows an emergency topic's title and body in a title-less dialog with a transparent background,
 * 80% of the display width. getInstance serializes the TopicData into the arguments, and
 * onCreateDialog reads it back. The close button tells the caller the tag, records the topic
 * through App.addReadEmergencyTopic and then dismisses. Each creation also sends this screen's
 * name to analytics.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.util.AppGAUtils;

public class TopicEmergencyDialog extends BaseDialog<TopicEmergencyDialog.CallbackListener> {
    public static final String TAG = "TopicEmergencyDialog";

    public static TopicEmergencyDialog getInstance(int tag, TopicData data) {
        Bundle bundle = new Bundle();

        bundle.putInt("tag", tag);
        // TopicData has to be Serializable to be stored here. onCreateDialog casts it back and
        // reads its title and body at once, so it needs to be non-null.
        bundle.putSerializable("data", data);

        TopicEmergencyDialog dialog = new TopicEmergencyDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_emergency_topic, null, false);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(rootView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, a 1080 px display width gives an 864 px dialog.
        dialog.getWindow().getAttributes().width = (int)(displayMetrics.widthPixels * 0.8);

        final TopicData data = (TopicData) getArguments().getSerializable("data");

        TextView textViewTitle = rootView.findViewById(R.id.textViewTitle);
        textViewTitle.setText(data.getTitle());

        TextView textViewBody = rootView.findViewById(R.id.textViewBody);
        textViewBody.setText(data.getBody());

        View buttonClose = rootView.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (caller != null) {
                    caller.onClickTopicEmergencyDialogCloseButton(getArguments().getInt("tag"));
                }

                // In this dialog, the topic is marked as read only from this button, after the
                // caller is told and before the dialog is dismissed.
                App.addReadEmergencyTopic(data);

                dismiss();
            }

        });

        // Google Analyticsで画面名を送信
        AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);

        return dialog;
    }

    public interface CallbackListener {
        void onClickTopicEmergencyDialogCloseButton(int tag);
    }

}
