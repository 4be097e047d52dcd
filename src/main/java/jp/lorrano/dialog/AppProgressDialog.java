/*
 * Shows a loading indicator that takes no arguments and has no callback methods, since its
 * listener type is plain Object. onCreateDialog supplies the styled window with a tinted
 * background. onCreateView supplies the layout, whose image animation starts as soon as it is
 * inflated, and DialogFragment places that view inside the window from onCreateDialog.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import jp.lorrano.R;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.LogUtils;

public class AppProgressDialog extends BaseDialog<Object> {

    public static final String TAG = AppProgressDialog.class.getSimpleName();

    public static AppProgressDialog newInstance() {
        AppProgressDialog dialog = new AppProgressDialog();
        Bundle bundle = new Bundle();
        // An empty bundle is still attached so that BaseDialog.setCallback, which writes only into
        // existing arguments, can record a listener type.
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateDialog]:");

        Dialog dialog = new Dialog(getActivity(), R.style.AppProgressDialogStyle);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.bg_progress_dialog)));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogWindowLayout = inflater.inflate(R.layout.dialog_progress, container, false);

        ImageView imageViewLoading = dialogWindowLayout.findViewById(R.id.imageViewLoading);
        AppUtils.startDrawableAnim(imageViewLoading);

        return dialogWindowLayout;
    }

}
