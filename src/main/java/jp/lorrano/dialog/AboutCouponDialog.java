/*
 * Shows a title-less, transparent-backed dialog whose body text comes from its arguments and
 * reports a caller-chosen tag when it is closed. getInstance stores the tag and text in the
 * arguments bundle so they survive recreation. onCreateDialog reads them back, builds the window,
 * wires the close button and sends a screen-name analytics event each time it builds the dialog.
 * The caller field is inherited from BaseDialog and stays null unless setCallback was used.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.util.AppGAUtils;

public class AboutCouponDialog extends BaseDialog<AboutCouponDialog.CallbackListener> {

    public static final String TAG = AboutCouponDialog.class.getSimpleName();

    public static AboutCouponDialog getInstance(int tag, String text) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putString("text", text);

        AboutCouponDialog dialog = new AboutCouponDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_about_coupon, null, false);

        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView below, because Android rejects window
        // features requested after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        int scWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 80% of the display: for example, a 1080px-wide screen gives an 864px dialog.
        params.width = (int) (scWidth * 0.8);

        TextView bodyText = view.findViewById(R.id.bodyText);
        bodyText.setText(getArguments().getString("text"));

        view.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss first, so the listener runs with the dialog already
                // closing and receives the tag passed to getInstance.
                if (caller != null) {
                    dismiss();

                    caller.onClickAboutCouponDialogCloseButton(getArguments().getInt("tag"));
                } else {
                    dismiss();
                }
            }
        });

        AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);

        return dialog;
    }

    public interface CallbackListener {
        void onClickAboutCouponDialogCloseButton(int tag);
    }
}
