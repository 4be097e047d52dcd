/*
 * Hosts the sign-up flow. A link URI opens a RegisterFragment in container_main, and
 * replaceFragment, called through RegisterControlListenerInterface, swaps in
 * RegisterConfirmFragment on the back stack. Back presses pop the confirm step first. With nothing
 * stacked, they restart MainActivity in a cleared task.
 */
package jp.lorrano.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.List;

import jp.lorrano.R;
import jp.lorrano.common.RegisterControlListenerInterface;
import jp.lorrano.fragment.RegisterConfirmFragment;
import jp.lorrano.fragment.RegisterFragment;
import jp.lorrano.model.request.RegisterRequest;
import jp.lorrano.util.LogUtils;

public class RegisterActivity extends BaseFragmentActivity implements RegisterControlListenerInterface {

    public static final String TAG = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would put a duplicate in container_main.
        if (savedInstanceState != null) {
            // 何もしないで復帰
        } else if (getIntent().getData() != null) {
            List<String> pathArray = getIntent().getData().getPathSegments(); // 上部2つのパスを取得
            // Only the first two path segments are kept: a URI path /x/y/z yields "x/y".
            String path = pathArray.get(0) + "/" + pathArray.get(1);
            getSupportFragmentManager().beginTransaction().add(R.id.container_main, RegisterFragment.newInstance(path)).commit();
        } else {
            // With neither saved state nor URI data there is nothing to show, so the screen
            // closes.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Intent intent = MainActivity.newInstance(this, false, null, null);
            // The flags clear the current task so MainActivity becomes its root instead of
            // stacking on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setBackArrowToolbar() {
        super.setBackArrowToolbar();
    }

    @Override
    public void setCloseButtonToolbar() {
        // Maps the interface's method name onto the base class's setCloseIconToolbar.
        super.setCloseIconToolbar();
    }

    @Override
    public void replaceFragment(RegisterRequest request) {
        // addToBackStack makes the entry count non-zero, so back and the home arrow return to the
        // form instead of restarting MainActivity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_main, RegisterConfirmFragment.newInstance(request)).addToBackStack(null).commit();
    }
}
