/*
 * Builds a standard alert with an optional title, a message and one positive button, all read from
 * the arguments bundle. The short getInstance passes a null title and button, so only the message
 * and the default OK label are shown. Pressing the button passes the tag to the caller.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import jp.lorrano.R;

public class NoticeDialog extends BaseDialog<NoticeDialog.CallbackListener> {

    public static NoticeDialog getInstance(int tag, CharSequence text) {
        return getInstance(tag, null, text, null);
    }

    public static NoticeDialog getInstance(int tag, String title, CharSequence text,
            String button) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);

        // The text is stored as a CharSequence, so non-String text can be passed. The title and
        // button are stored only when given, and onCreateDialog checks for their keys.
        bundle.putCharSequence("text", text);
        if (title != null) {
            bundle.putString("title", title);
        }
        if (button != null) {
            bundle.putString("button", button);
        }

        NoticeDialog dialog = new NoticeDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        if (getArguments().containsKey("title")) {
            builder.setTitle(getArguments().getString("title"));
        }
        builder.setMessage(getArguments().getCharSequence("text"));

        // Falls back to the OK string resource when no button label was given.
        String button = getString(R.string.ok);
        if (getArguments().containsKey("button")) {
            button = getArguments().getString("button");
        }

        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder's positive button closes the dialog by itself, so no dismiss call is
                // needed here.
                if (caller != null) {
                    caller.onClickNoticeDialogButton(getArguments().getInt("tag"));
                }
            }

        });

        return builder.create();
    }

    public interface CallbackListener {
        public void onClickNoticeDialogButton(int tag);
    }

}
