/*
 * Builds the bottom navigation bar and drives navigation from its five buttons. Three buttons ask
 * the host activity to swap the main content, and two open web pages in a browser. Navigation only
 * works when the attached context implements MainContentsControlListenerInterface; otherwise those
 * taps do nothing. The host calls controlToggle with the tag of the screen now shown, and it
 * checks the matching toggle through a static tag-to-button map.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import jp.lorrano.R;
import jp.lorrano.common.App;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.util.AppGAUtils;
import jp.lorrano.util.LogUtils;

public class FooterMenuFragment extends BaseFragment {
    public static final String TAG = FooterMenuFragment.class.getSimpleName();
    /**
     * Maps a content fragment's tag to the toggle that should light up for it. The three
     * coupon-related screens all map to button53, so any of them highlights the same button. Tags
     * missing from the map, including null, fall through to button55 in controlToggle.
     */
    private static final Map<String , Integer> FOOTER_MENU_ACTIVATIONS = new HashMap<String, Integer>() {{
        put(HomeFragment.TAG, R.id.button51);
        put(CouponFragment.TAG, R.id.button53);
        put(BenefitCouponFragment.Companion.getTAG(), R.id.button53);
        put(SelectBenefitCouponFragment.Companion.getTAG(), R.id.button53);
    }};

    /**
     * Assigned only in onAttach. It stays null when the host does not implement the interface,
     * which is why every navigation handler checks it first.
     */
    private MainContentsControlListenerInterface callbackListener;
    private View rootView;

    public static FooterMenuFragment newInstance() {
        FooterMenuFragment fragment = new FooterMenuFragment();
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof MainContentsControlListenerInterface) {
            callbackListener = (MainContentsControlListenerInterface)context;
        }
    }

    // Fragment初回表示時
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG+"[onCreateView]:");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_footer_menu, container, false);
        setEvent();
        return rootView;
    }

    // ボタン
    private void setEvent() {
        // ホーム
        (rootView.findViewById(R.id.button51)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(callbackListener != null) {
                    // Passes false so this load is not treated as the first one after the splash
                    // screen.
                    Fragment fragment = HomeFragment.newInstance(false);
                    callbackListener.replaceMainContent(HomeFragment.TAG, fragment);
                }
            }
        });
        // メニュー
        (rootView.findViewById(R.id.button52)).setOnClickListener(v -> {
            openInBrowser(App.getMenuUrl());
        });
        // スマクー
        (rootView.findViewById(R.id.button53)).setOnClickListener(v -> {
            if(callbackListener != null) {
                // Passes 0, where the home banner passes a specific coupon's id.
                Fragment fragment = CouponFragment.newInstance(0);
                callbackListener.replaceMainContent(CouponFragment.TAG, fragment);
            }
        });
        // クーポン設置店舗
        (rootView.findViewById(R.id.button54)).setOnClickListener(v->{
            /**
             *
             * 「クーポン設置店舗」ボタンを押したときは、WebViewではなく、外部ブラウザでサイトを表示する
             *
             */

            //GA計測
            AppGAUtils.sendScreenNameFromUrl(App.getContext(),App.getSearchUrl());
            openInBrowser(App.getSearchUrl());
        });

        // 設定
        (rootView.findViewById(R.id.button55)).setOnClickListener(v->{
            if(callbackListener != null) {
                Fragment fragment = SettingFragment.Companion.newInstance();
                callbackListener.replaceMainContent(SettingFragment.Companion.getTAG(), fragment);
            }
        });
    }

    public void controlToggle(String tag) {
        // Called before onCreateView has inflated the layout, this returns with no effect.
        if(rootView == null) return;
        ((ToggleButton) rootView.findViewById(R.id.button51)).setChecked(false);
        ((ToggleButton) rootView.findViewById(R.id.button53)).setChecked(false);
        ((ToggleButton) rootView.findViewById(R.id.button55)).setChecked(false);

        // Example: CouponFragment.TAG gives button53, so only that toggle ends up checked. A tag
        // not in the map checks button55. button52 and button54 are never changed here.
        Integer activation = FOOTER_MENU_ACTIVATIONS.get(tag);
        if (null == activation)
            activation = R.id.button55;

        ((ToggleButton) rootView.findViewById(activation)).setChecked(true);
    }
}
