/*
 * Checks that a scanned web address opens only after a warning about leaving the app. The test
 * grants the camera permission, marks the tutorial read, taps the scan button on home and confirms
 * the first dialog. It then answers the scanner's started activity with a result that carries the
 * address under the zxing result extra. The dialog that follows must be the external-site warning.
 */
package jp.lorrano.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;

import org.junit.Test;

import jp.lorrano.AppTestCase;
import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.App;
import jp.lorrano.util.PreferenceUtils;

public class ScanTest extends AppTestCase {

    @Test
    public void aScannedAddressOpensAfterTheExternalSiteWarning() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PreferenceUtils.save(App.getContext(), "tutorial_read_flg", true);
        MainActivity main = launch(MainActivity.newInstance(App.getContext(), true, null, null));
        waitFor(() -> shown(main.findViewById(R.id.scrollView)));
        main.findViewById(R.id.encButton).performClick();
        pressOk();

        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        // The scanner activity never runs, and its result is fed straight back to main through
        // receiveResult.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://shop-app.example/pages/campaign"));
        assertEquals("外部サイトを表示します。よろしいですか？", pressOk());
    }
}
