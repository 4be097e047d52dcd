/*
 * Shows a borderless message dialog with a transparent background, whose body text and an integer
 * tag come from its arguments bundle. getInstance packs both values into the bundle and
 * onCreateDialog reads them back. The close button passes the tag to the inherited caller before
 * dismissing, so the host can tell which alert was closed.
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

public class LimitAlertDialog extends BaseDialog<LimitAlertDialog.CallbackListener> {

    /**
     * Tag and text go into the arguments bundle, where onCreateDialog and the click listener read
     * them back. A null text leaves the body empty.
     */
    public static LimitAlertDialog getInstance(int tag, String text) {
        Bundle bundle = new Bundle();

        bundle.putInt("tag", tag);
        bundle.putString("text", text);

        LimitAlertDialog dialog = new LimitAlertDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_limit_alert, null, false);

        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, because Android refuses
        // feature requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(rootView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width is 80% of the display width. For example, a 1080 px display gives an 864 px
        // dialog.
        dialog.getWindow().getAttributes().width = (int)(displayMetrics.widthPixels * 0.80);

        TextView textViewBody = rootView.findViewById(R.id.bodyText);
        textViewBody.setText(getArguments().getString("text"));

        View buttonClose = rootView.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback is optional, and the dialog closes whether or not a caller is set.
                if (caller != null) {
                    caller.onCloseLimitAlertDialog(getArguments().getInt("tag"));
                }
                dismiss();
            }

        });

        return dialog;
    }

    public interface CallbackListener {
        public void onCloseLimitAlertDialog(int tag);
    }

}
