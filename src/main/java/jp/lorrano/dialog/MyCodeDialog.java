/*
 * Shows the user's code as text and as a generated barcode in a title-less dialog with a
 * transparent background, and sets the window brightness to full while the dialog is shown.
 * onCreateDialog reads the code from App and sizes the window from the screen width in dp. It then
 * calls createBarcodeImage with the same width rate, so on wide screens the barcode narrows along
 * with the window. Closing passes the tag to the caller, and each creation sends the screen name
 * to analytics.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.AppUtils;
import jp.lorrano.util.BarcodeImageGenerator;

public class MyCodeDialog extends BaseDialog<MyCodeDialog.CallbackListener> {
    public static final String TAG = "MyCodeDialog";

    /**
     * The barcode is 80% by 30% of the display width, times scale. For example, 1080 px at scale
     * 1.0 gives 864 by 324 px. If the generator returns null, the dialog dismisses itself and null
     * is returned.
     */
    private Bitmap createBarcodeImage(String myCode, double scale) {
        int barcodeWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8 * scale);
        int barcodeHeight = (int) (getResources().getDisplayMetrics().widthPixels * 0.3 * scale);

        Bitmap bitmap = BarcodeImageGenerator.generate(myCode, BarcodeImageGenerator.BarcodeType.MY_CODE,
                barcodeWidth, barcodeHeight);
        if (bitmap == null) {
            dismiss();
            return null;
        } else {
            return bitmap;
        }
    }

    public static MyCodeDialog getInstance(int tag) {
        Bundle bundle = new Bundle();

        bundle.putInt("tag", tag);

        MyCodeDialog dialog = new MyCodeDialog();
        dialog.setArguments(bundle);

        return dialog;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String myCode = App.getMyCode();
        String displayMyCode = AppUtils.createDisplayMyCode(myCode);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.dialog_my_code, null, false);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(rootView);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Converts the screen width to dp, and 600 dp or more counts as wide. For example, 1600 px
        // at density 2.0 is 800 dp, which gives widthRate 0.6 and heightRate 0.8. At 1080 px and
        // density 3.0 the width is 360 dp, so both rates stay 1.0.
        double widthDp = AndroidUtils.getScreenWidth(getContext()) / displayMetrics.density;
        double widthRate = (600.0 <= widthDp) ? 0.6 : 1.0;
        double heightRate = (600.0 <= widthDp) ? 0.8 : 1.0;

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 90% and the height 80% of the display, each scaled by its rate. For
        // example, 1600 px wide at rate 0.6 gives 864 px.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9 * widthRate);
        params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8 * heightRate);

        TextView textViewMyCode = rootView.findViewById(R.id.textViewMyCode);
        textViewMyCode.setText(displayMyCode);

        ImageView imageViewBarcode = rootView.findViewById(R.id.imageViewBarcode);
        // Passing widthRate as the scale keeps the barcode in proportion to the narrowed window.
        Bitmap bitmap = createBarcodeImage(myCode, widthRate);
        imageViewBarcode.setImageBitmap(bitmap);

        View buttonClose = rootView.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (caller != null) {
                    caller.onClickMyCodeDialogCloseButton(getArguments().getInt("tag"));
                }
                dismiss();
            }

        });

        // This is the same attributes object that was sized above, so setAttributes applies the
        // size together with full screen brightness for this window.
        WindowManager.LayoutParams brightParams = dialog.getWindow().getAttributes();
        brightParams.screenBrightness = 1.0F;
        dialog.getWindow().setAttributes(brightParams);

        // Google Analyticsで画面名を送信
        AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);

        return dialog;
    }

    public interface CallbackListener {
        void onClickMyCodeDialogCloseButton(int tag);
    }
}
