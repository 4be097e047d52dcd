/*
 * Shows a benefit-achieved dialog whose texts come from a server request keyed by the benefit
 * step's achievement point. getInstance stores the tag, point and image name. onCreateDialog
 * copies them into fields, starts the loader, inflates and caches the views, builds a title-less
 * transparent window and keeps the content invisible. onLoadFinished either fills and reveals the
 * content or, on failure, sends the caller the close callback. The close button notifies the
 * caller and then dismisses. The loader callbacks rely on the fields set in onCreateDialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.model.coupon.benefit.BenefitStep;
import jp.lorrano.model.response.BenefitPointTextResponse;
import jp.lorrano.net.task.BenefitPointTextApiTask;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.PreferenceUtils;
import jp.lorrano.util.StringUtils;

public class GetBenefitDialog extends BaseDialog<GetBenefitDialog.CallbackListener>
        implements LoaderManager.LoaderCallbacks<BenefitPointTextResponse> {

    public interface CallbackListener {
        void onClickCloseButton(int tag);
    }

    public static final String TAG = GetBenefitDialog.class.getSimpleName();

    private TextView titleText;
    private ImageView imageView;
    private TextView boldText;
    private TextView bodyText;
    private View rootView;

    /**
     * These are copied from the arguments in onCreateDialog: point drives the API request and
     * imageName picks the drawable.
     */
    private int tag;
    private int point;
    private String imageName;

    public static GetBenefitDialog getInstance(int tag, BenefitStep benefitStep) {
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        bundle.putInt("point", benefitStep.getAchievementPoint());
        bundle.putString("image_name", benefitStep.achievementImageName());

        GetBenefitDialog dialog = new GetBenefitDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        tag = getArguments().getInt("tag");
        point = getArguments().getInt("point");
        imageName = getArguments().getString("image_name");

        // onCreateLoader reads point, so the fields must be assigned before this call.
        LoaderManager.getInstance(this).initLoader(0, null, this);

        setViews();

        Dialog dialog = createDialog();
        adjustSize(dialog);

        rootView.findViewById(R.id.buttonClose).setOnClickListener(v -> {
            if (caller != null) {
                caller.onClickCloseButton(getArguments().getInt("tag"));
            }
            dismiss();
        });

        // BenefitPointText APIの結果を受け取るまでは非表示
        rootView.setVisibility(View.INVISIBLE);

        AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);

        return dialog;
    }

    @Override
    public Loader<BenefitPointTextResponse> onCreateLoader(int id, Bundle args) {
        Loader<BenefitPointTextResponse> apiTask =
                new BenefitPointTextApiTask(0, point, PreferenceUtils.get(getContext(), "passport_type", ""));
        // forceLoad starts the request at once; the passport type is read from preferences and
        // sent along with the point.
        apiTask.forceLoad();
        return apiTask;
    }

    @Override
    public void onLoadFinished(Loader<BenefitPointTextResponse> loader, BenefitPointTextResponse response) {
        // On failure the content stays invisible and nothing here dismisses it. The caller gets
        // the same callback and tag as the close button and is left to close the dialog.
        if (!response.isSuccess()) {
            if (caller != null) {
                caller.onClickCloseButton(tag);
            }
            return;
        }

        // 結果を受け取って表示する
        rootView.setVisibility(View.VISIBLE);

        // Server text marks line breaks as "<br>", so "Level<br>Up" shows on two lines.
        titleText.setText(response.getData().getTitle().replaceAll("<br>", "\n"));
        imageView.setImageResource(AndroidUtils.findDrawableId(imageName));
        boldText.setText(response.getData().getBold().replaceAll("<br>", "\n"));

        showViews();

        // The body is optional: bodyText becomes visible only when the response has non-empty body
        // text.
        if (StringUtils.isNotEmpty(response.getData().getBody())) {
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(response.getData().getBody().replaceAll("<br>", "\n"));
        }
    }

    @Override
    public void onLoaderReset(Loader<BenefitPointTextResponse> loader) {

    }

    private void setViews() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        rootView = inflater.inflate(R.layout.dialog_get_benefit, null, false);
        titleText = rootView.findViewById(R.id.titleText);
        imageView = rootView.findViewById(R.id.getBenefitImage);
        boldText = rootView.findViewById(R.id.boldText);
        bodyText = rootView.findViewById(R.id.bodyText);
    }

    private void showViews() {
        titleText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        boldText.setVisibility(View.VISIBLE);
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity());
        // The feature request must precede setContentView, which Android enforces.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(rootView);

        return dialog;
    }

    /**
     * 横幅は画面幅の90%、タブレット(600dp以上)ではさらにその60%に
     */
    private void adjustSize(Dialog dialog) {
        // 幅を算出
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a 1200px-wide screen at density 2.0 is 600dp, so rate is 0.6 and the width is
        // 1200 × 0.9 × 0.6 = 648px. A 1080px screen at density 3.0 is 360dp and gets 972px.
        double rate = (600 <= (AndroidUtils.getScreenWidth(getContext()) / metrics.density)) ? 0.6 : 1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9 * rate);
    }
}
