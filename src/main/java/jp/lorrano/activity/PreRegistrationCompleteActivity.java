/*
 * Confirms a finished pre-registration, with a close-icon toolbar and a FAQ button that opens the
 * FAQ page in a browser.
 */
package jp.lorrano.activity;

import android.os.Bundle;
import android.view.View;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.LogUtils;

public class PreRegistrationCompleteActivity extends BaseFragmentActivity {

    public static final String TAG = PreRegistrationCompleteActivity.class.getSimpleName() ;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_registration_complete);

        /** Toolbar設定 **/
        setCloseIconToolbar();

        findViewById(R.id.buttonFaq).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                openInBrowser(App.getFaqUrl());
            }
        });

        // Skipped on recreation so a rotation sends no second screen event.
        if(savedInstanceState == null){
            /** GA送信 **/
            AppGAUtils.sendScreenNameFromTag(App.getContext(), TAG);
        }
    }
}
