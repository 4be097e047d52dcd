/*
 * Turns a failed API response into an alert and decides what the app does once the user
 * acknowledges it. newInstance flattens into the arguments the response's result code and message,
 * whether it carried validation errors, and four behaviour flags. onCreateDialog derives the
 * message and button label from the code, and the single button hands everything to
 * afterClickButton. Its order of checks chooses between opening the store, closing the app's
 * activities, staying, logging out, going back and notifying the caller. For E00503 with a
 * logged-in user and a non-empty my-code value, a second button calls the caller instead.
 */
package jp.lorrano.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.App;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.api.UrlApi;
import jp.lorrano.util.AndroidUtils;
import jp.lorrano.util.LogUtils;
import jp.lorrano.util.StringUtils;

public class HttpErrorDialog extends BaseDialog<HttpErrorDialog.CallbackListener> {

    public interface CallbackListener {
        void onClickHttpErrorDialogButton(int tag, String result);

        void onClickHttpErrorDialogMyCodeButton(int tag);
    }

    public static final String TAG = HttpErrorDialog.class.getSimpleName();

    private void back() {
        if (getActivity() == null) {
            return;
        }
        getActivity().onBackPressed();
    }

    /**
     * result must be non-null because equals is called on it; only E00503 turns the label into the
     * update text.
     */
    private String getButtonName(String result) {
        if (result.equals("E00503")) {
            return getString(R.string.update);
        }
        return getString(R.string.ok);
    }

    /**
     * Example: result "E99002" with a blank message and validateFlg false gives the timeout text
     * plus " (E99002)". Message "Invalid" with validateFlg true stays "Invalid".
     */
    private String getMessage(String result, String message, boolean validateFlg) {
        if (StringUtils.isBlank(message)) {
            switch (result) {
                case "E99001":
                    message = getString(R.string.error_msg_no_network);
                    break;
                case "E99002":
                case "E99003":
                    message = getString(R.string.error_msg_timeout);
                    break;
                default:
                    message = getString(R.string.error_msg_something_failed);
                    break;
            }
        }

        if (!validateFlg) {
            message = message + " " + "(" + result + ")";
        }

        LogUtils.d(TAG, result);
        LogUtils.d(TAG, message);

        return message;
    }

    private void finishApp() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finishAffinity();
    }

    private void goLogoutHome() {
        if (getActivity() == null) {
            return;
        }
        // Login state is cleared before MainActivity is started.
        App.setLogin(false);

        Intent intent = MainActivity.newInstance(getActivity(), false, null, null);
        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so MainActivity
        // becomes the only activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void goToGooglePlay() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // When the store URL isn't known yet, UrlApi runs on a background thread and goToStore is
        // posted back to the main thread afterwards. The activity captured above is used even if
        // the dialog is gone by then.
        if (StringUtils.isNotEmpty(App.getStoreUrl())) {
            goToStore(activity);
        } else {
            new Thread(() -> {
                new UrlApi(0).executeAndSave();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> goToStore(activity));
            }).start();
        }
    }

    private void goToStore(FragmentActivity fragmentActivity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(AndroidUtils.getMarketUrl());
        fragmentActivity.startActivity(intent);
        // This finishes the activity and those below it with the same affinity, so the app leaves
        // the screen once the store opens.
        fragmentActivity.finishAffinity();
    }

    public static HttpErrorDialog newInstance(int tag, BaseResponse response,
                                              boolean finishFlg, boolean backFlg, boolean logoutFlg, boolean stayFlg) {
        Bundle bundle = new Bundle();
        // The tag is stored under the TAG string, not "tag" as in the other dialogs, and is read
        // back with the same key.
        bundle.putInt(TAG, tag);
        bundle.putString("result", response.getResult());
        bundle.putString("message", response.getMessage());
        // This is true whenever the response has an errors object, even an empty one; it keeps the
        // code out of the message.
        bundle.putBoolean("validate_flg", response.getErrors() != null);
        bundle.putBoolean("finish_flg", finishFlg);
        bundle.putBoolean("back_flg", backFlg);
        bundle.putBoolean("logout_flg", logoutFlg);
        bundle.putBoolean("stay_flg", stayFlg);

        HttpErrorDialog dialog = new HttpErrorDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean validateFlg = getArguments().getBoolean("validate_flg");
        final String result = getArguments().getString("result");
        String message = getArguments().getString("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getMessage(result, message, validateFlg));

        builder.setNegativeButton(getButtonName(result), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                boolean finishFlg = getArguments().getBoolean("finish_flg");
                boolean backFlg = getArguments().getBoolean("back_flg");
                boolean logoutFlg = getArguments().getBoolean("logout_flg");
                boolean stayFlg = getArguments().getBoolean("stay_flg");
                afterClickButton(result, finishFlg, backFlg, logoutFlg, stayFlg);
            }
        });

        // getMyCode() must return non-null here, since isEmpty is called on it.
        if (result.equals("E00503") && App.isLogin() && !App.getMyCode().isEmpty()) {
            //マイコードの取得IDが付与されている場合、マイコード取得用の更新ダイアログ表示
            builder.setPositiveButton(getString(R.string.my_code), null);

            // getButton returns a button only once the dialog is created, which show() does here.
            final AlertDialog alertDialog = builder.show();
            alertDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (caller != null) {
                        caller.onClickHttpErrorDialogMyCodeButton(getArguments().getInt(TAG));
                    }
                }
            });

            return alertDialog;
        }

        return builder.show();
    }

    private void afterClickButton(String result, boolean finishFlg, boolean backFlg, boolean logoutFlg, boolean stayFlg) {
        // Order matters: result "E00500" closes the app even with stayFlg true, while "E00400"
        // with stayFlg true does nothing, because the stay check comes before the logout check.
        if (result.equals("E00503")) {
            goToGooglePlay();
        } else if (finishFlg || result.equals("E00500") || result.equals("E28401") || result.equals("E28400")) {
            finishApp();
        } else {
            if (stayFlg) {
                return;
            }

            if (logoutFlg || result.equals("E00400") || result.equals("E00401")
                    || result.equals("E08400") || result.equals("E23400")
                    || result.equals("E23401")) {
                goLogoutHome();
            } else if (backFlg) {
                back();
            } else {
                // This is reached only when no earlier branch applied; the caller gets the tag and
                // the result code.
                if (caller != null) {
                    caller.onClickHttpErrorDialogButton(getArguments().getInt(TAG), result);
                }
            }
        }
    }
}
