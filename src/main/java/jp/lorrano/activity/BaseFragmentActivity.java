/*
 * Base for the app's activities: it sets up the toolbar with an optional back or close icon,
 * builds the options menu from the login state, and shows dialogs. Which header buttons appear
 * comes from the MenuProvider of the BaseFragment in R.id.container_main. Dialogs are not shown
 * once the FragmentManager has saved state, because DialogFragment.show would throw then. A single
 * progress dialog is tracked in progressDialog, so repeated show calls do not stack it. The HTTP
 * error helpers differ only in which boolean flags they pass to HttpErrorDialog.newInstance.
 */
package jp.lorrano.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.dialog.AppProgressDialog;
import jp.lorrano.dialog.ExternalSiteViewConfirmDialog;
import jp.lorrano.dialog.HttpErrorDialog;
import jp.lorrano.dialog.MyCodeDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.fragment.BaseFragment;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.util.PdfUtils;
import jp.lorrano.util.StringUtils;

/**
 * 画面の基底クラス。ツールバー、メニュー、読込中とエラーのダイアログ、外部サイトの表示をまとめる。
 */
public class BaseFragmentActivity extends AppCompatActivity {

    /**
     * ヘッダーのボタンのうち、表示中の画面が出すもの
     */
    public interface MenuProvider {
        boolean displayLoginButton();

        boolean displayShowCouponButton();

        boolean displayStorePointButton();
    }

    /**
     * ツールバー(戻るボタンなし)
     */
    public void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The plain toolbar turns the up arrow off, and invalidateOptionsMenu rebuilds the menu
        // for the newly attached bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        invalidateOptionsMenu();
    }

    public void setBackArrowToolbar() {
        setNavigationToolbar(R.drawable.ico_back);
    }

    public void setCloseIconToolbar() {
        setNavigationToolbar(R.drawable.ico_close);
    }

    private void setNavigationToolbar(int icon) {
        // setToolbar must run first, because it attaches the toolbar and turns the arrow off; the
        // next lines turn it back on with the given icon.
        setToolbar();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(icon);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up or close icon acts exactly like back, so a subclass that overrides onBackPressed,
        // as AgreementActivity does, also controls this icon.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.itemLogin) {
            startActivity(LoginActivity.newInstance(this, true, null, null));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ログイン状態のメニューを作り、表示中の画面に合わせてボタンを出す
     */
    public void setMenu(Menu menu) {
        // The menu resource is chosen from the login state at the moment the menu is built, so a
        // later login change shows only after the menu is rebuilt.
        getMenuInflater().inflate(App.isLogin() ? R.menu.menu_login : R.menu.menu_no_login, menu);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_main);
        // Without a BaseFragment in container_main, provider is null and every button below is
        // hidden.
        MenuProvider provider = fragment instanceof BaseFragment ? ((BaseFragment) fragment).getMenuProvider() : null;
        MenuItem itemLogin = menu.findItem(R.id.itemLogin);
        // Each item is null-checked because a menu or layout may lack it, so itemLogin, itemMyCode
        // and buttonShow can each be absent independently.
        if (itemLogin != null) {
            itemLogin.setVisible(provider != null && provider.displayLoginButton());
        }
        MenuItem itemMyCode = menu.findItem(R.id.itemMyCode);
        if (itemMyCode != null) {
            itemMyCode.setVisible(provider != null && provider.displayStorePointButton());
        }
        View buttonShow = findViewById(R.id.buttonShow);
        if (buttonShow != null) {
            buttonShow.setVisibility(provider != null && provider.displayShowCouponButton() ? View.VISIBLE : View.GONE);
        }
    }

    /** 表示中の読込中ダイアログ */
    private DialogFragment progressDialog;

    public void showProgressDialog() {
        FragmentManager manager = getSupportFragmentManager();
        // Skips when a dialog is already tracked, which keeps it to one instance. It also skips
        // after state is saved; the field then stays null, so a later dismiss finds nothing to
        // close.
        if (progressDialog != null || manager.isStateSaved()) {
            return;
        }
        progressDialog = AppProgressDialog.newInstance();
        // Not cancelable, so back cannot close it while a request runs; only dismissProgressDialog
        // removes it.
        progressDialog.setCancelable(false);
        progressDialog.show(manager, AppProgressDialog.TAG);
    }

    public void dismissProgressDialog() {
        // After recreation the field is null but the restored dialog is still in the
        // FragmentManager, so it is looked up by its tag.
        Fragment dialog = progressDialog != null ? progressDialog : getSupportFragmentManager().findFragmentByTag(AppProgressDialog.TAG);
        // Cleared before dismissing, so the next showProgressDialog creates a fresh dialog.
        progressDialog = null;
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public void showDialog(DialogFragment dialog) {
        // A dialog with a target fragment goes into that fragment's manager; otherwise the
        // activity's manager is used. The class simple name becomes the fragment tag.
        FragmentManager manager = dialog.getTargetFragment() != null ? dialog.getTargetFragment().getParentFragmentManager() : getSupportFragmentManager();
        // After state is saved, the dialog is dropped silently, not queued for later.
        if (!manager.isStateSaved()) {
            dialog.show(manager, dialog.getClass().getSimpleName());
        }
    }

    public void showUnCancelDialog(DialogFragment dialog) {
        dialog.setCancelable(false);
        showDialog(dialog);
    }

    public void showHttpErrorDialog(BaseResponse res) {
        // All four flags are false here, so the dialog only reports the error; the back, finish
        // and logout-home helpers below each turn on the one flag their name gives, and
        // HttpErrorDialog decides what it does.
        showDialog(HttpErrorDialog.newInstance(res.getTag(), res, false, false, false, false));
    }

    public void showHttpErrorBackDialog(BaseResponse res) {
        showDialog(HttpErrorDialog.newInstance(res.getTag(), res, false, true, false, false));
    }

    public void showHttpErrorFinishDialog(BaseResponse res) {
        showDialog(HttpErrorDialog.newInstance(res.getTag(), res, true, false, false, false));
    }

    public void showHttpErrorLogoutHomeDialog(BaseResponse res) {
        showDialog(HttpErrorDialog.newInstance(res.getTag(), res, false, false, true, false));
    }

    public void showHttpErrorCallbackDialog(BaseResponse res, HttpErrorDialog.CallbackListener listener) {
        // Uses the same all-false flags as showHttpErrorDialog and attaches the listener before
        // the dialog is shown.
        HttpErrorDialog dialog = HttpErrorDialog.newInstance(res.getTag(), res, false, false, false, false);
        dialog.setCallback(listener);
        showDialog(dialog);
    }

    /**
     * 会員コードのダイアログ。会員コードがなければその旨を表示する。
     */
    public void showMyCodeDialog() {
        if (StringUtils.isBlank(App.getMyCode())) {
            showDialog(NoticeDialog.getInstance(0, getString(R.string.error_msg_my_code_missing)));
        } else {
            showDialog(MyCodeDialog.getInstance(0));
        }
    }

    /**
     * 外部サイトを表示する。「次回から表示しない」を選んでいなければ先に確認する。
     */
    public void openInBrowser(String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Until the user opts out, every URL goes through the confirm dialog with the WEBVIEW
        // type, so the branches below apply only after opting out.
        if (!App.isNoMoreExternalSiteViewDialogFlg()) {
            showDialog(ExternalSiteViewConfirmDialog.getInstance(0, url, ExternalSiteViewConfirmDialog.ViewType.WEBVIEW));
        } else if (url.endsWith(".pdf")) {
            PdfUtils.showPdf(url, this);
        } else if (url.equals(App.getSearchUrl())) {
            // The search URL is handed to an outside app through ACTION_VIEW; every other page
            // opens in the in-app WebViewActivity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            startActivity(WebViewActivity.newInstance(this, url));
        }
    }
}
