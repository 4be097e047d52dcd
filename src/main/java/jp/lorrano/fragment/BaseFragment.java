/*
 * Supplies shared helpers for the app's fragments. Each dialog, progress and browser method
 * forwards to the hosting activity only when that activity is a BaseFragmentActivity, and does
 * nothing otherwise. That includes a detached fragment, because instanceof on a null getActivity()
 * is false. It also provides a loader factory that yields null, an opener for this app's system
 * settings page, and a default menu provider that hides all three buttons.
 */
package jp.lorrano.fragment;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.content.AsyncTaskLoader;

import jp.lorrano.activity.BaseFragmentActivity;
import jp.lorrano.common.App;
import jp.lorrano.dialog.HttpErrorDialog;
import jp.lorrano.model.response.BaseResponse;

public class BaseFragment extends Fragment {

    protected void dismissProgressDialog() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * Builds a loader whose loadInBackground returns null, bound to the application context from
     * App.getContext(); callers receive a null result when it delivers.
     */
    protected <D extends BaseResponse> AsyncTaskLoader<D> emptyLoader() {
        return new AsyncTaskLoader<D>(App.getContext()) {
            @Override
            public D loadInBackground() {
                return null;
            }
        };
    }

    /**
     * Subclasses can override this; the base version returns a new DefaultMenuProvider on each
     * call, so every button flag reads false.
     */
    public BaseFragmentActivity.MenuProvider getMenuProvider() {
        return new DefaultMenuProvider();
    }

    protected void openDeviceSettings() {
        // Builds a package: URI from this app's package name so the settings intent opens this
        // app's details page; unlike the helpers below, this needs getActivity() to be non-null.
        final String packageUri = "package:" + getActivity().getPackageName();
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageUri)));
    }

    protected void openInBrowser(String url) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).openInBrowser(url);
        }
    }

    protected void showDialog(DialogFragment dialog) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showDialog(dialog);
        }
    }

    protected void showHttpErrorBackDialog(BaseResponse res) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showHttpErrorBackDialog(res);
        }
    }

    protected void showHttpErrorCallbackDialog(BaseResponse res, HttpErrorDialog.CallbackListener listener) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showHttpErrorCallbackDialog(res, listener);
        }
    }

    protected void showHttpErrorDialog(BaseResponse res) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showHttpErrorDialog(res);
        }
    }

    protected void showHttpErrorFinishDialog(BaseResponse res) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showHttpErrorFinishDialog(res);
        }
    }

    protected void showHttpErrorLogoutHomeDialog(BaseResponse res) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showHttpErrorLogoutHomeDialog(res);
        }
    }

    protected void showProgressDialog() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showProgressDialog();
        }
    }

    protected void showUnCancelDialog(DialogFragment dialog) {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showUnCancelDialog(dialog);
        }
    }

    /**
     * Answers false for the login, show-coupon and store-point buttons alike.
     */
    static final class DefaultMenuProvider implements BaseFragmentActivity.MenuProvider {

        @Override
        public boolean displayLoginButton() {
            return false;
        }

        @Override
        public boolean displayShowCouponButton() {
            return false;
        }

        @Override
        public boolean displayStorePointButton() {
            return false;
        }
    }

}
