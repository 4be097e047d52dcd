/*
 * Builds a two-button AlertDialog confirmation whose title, message and labels come from its
 * arguments. getInstance stores the tag and message and adds the title and button labels only when
 * they are non-null. onCreateDialog tests for those keys, falling back to the app's OK and Cancel
 * strings, and each button passes the tag to the matching callback. AlertDialog buttons dismiss
 * the dialog themselves, so no dismiss call is needed here.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import jp.lorrano.R;

public class ConfirmDialog extends BaseDialog<ConfirmDialog.CallbackListener> {

    public interface CallbackListener {
        /*
         * OKボタンタップ時のコールバック
         * */
        void onClickConfirmDialogPositiveButton(int tag);

        /*
         * キャンセルボタンタップ時のコールバック
         * */
        void onClickConfirmDialogNegativeButton(int tag);
    }

    public static ConfirmDialog getInstance(int tag, String title,
                                            CharSequence text, String positiveButton, String negativeButton) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        // The message is kept as a CharSequence so that styled spans in it reach setMessage.
        bundle.putCharSequence("text", text);

        // Leaving nulls out lets containsKey in onCreateDialog tell an omitted value from a given
        // one.
        if (title != null) {
            bundle.putString("title", title);
        }

        if (positiveButton != null) {
            bundle.putString("button_positive", positiveButton);
        }

        if (negativeButton != null) {
            bundle.putString("button_negative", negativeButton);
        }

        ConfirmDialog dialog = new ConfirmDialog();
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

        // For example, getInstance(3, null, "Delete?", null, "No") yields no title and buttons OK
        // and No, and both report tag 3.
        String buttonPositive = getString(R.string.ok);
        if (getArguments().containsKey("button_positive")) {
            buttonPositive = getArguments().getString("button_positive");
        }
        builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // With no registered caller, either button only closes the dialog.
                if (caller != null) {
                    caller.onClickConfirmDialogPositiveButton(getArguments().getInt("tag"));
                }
            }
        });

        String buttonNegative = getString(R.string.cancel);
        if (getArguments().containsKey("button_negative")) {
            buttonNegative = getArguments().getString("button_negative");
        }
        builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (caller != null) {
                    caller.onClickConfirmDialogNegativeButton(getArguments().getInt("tag"));
                }
            }
        });

        return builder.create();
    }

}
