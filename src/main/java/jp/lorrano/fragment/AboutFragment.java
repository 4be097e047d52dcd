/*
 * Hosts the how-to-use screen by placing a selector and a content area as child fragments,
 * starting with the gift page. Each of the three tab callbacks swaps only the content page. When
 * the hosting context implements the main contents control interface, it is asked to reset the
 * header and footer on attach and again on every resume.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.lorrano.R;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.util.LogUtils;

/**
 * アプリの使い方 画面
 */
public class AboutFragment extends BaseFragment implements SelectorFragment.CallbackListener {

    public static final String TAG = "AboutFragment";

    /**
     * Argument key under which newInstance(String) stores the tag it is given.
     */
    private static final String FOOTER_MENU_TAG = "footer_menu_tag";

    private MainContentsControlListenerInterface callbackListener;

    /**
     * ルートView
     */
    private View rootView;

    public static Fragment newInstance() {
        AboutFragment fragment = new AboutFragment();
        return fragment;
    }

    public static Fragment newInstance(String tag) {
        Fragment f = new AboutFragment();
        Bundle args = new Bundle();
        args.putString(FOOTER_MENU_TAG, tag);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainContentsControlListenerInterface) {
            callbackListener = (MainContentsControlListenerInterface) context;
            callbackListener.resettingHeaderAndFooter(TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
        }

        // 初期タブ
        if (savedInstanceState == null) {
            // Child fragments are added only on a fresh start; after recreation the child fragment
            // manager restores them itself, and adding them again would stack duplicate pages.
            createFragment();
        }

        return rootView;

    }

    private void createFragment() {

        // セレクター領域とコンテンツ領域
        getChildFragmentManager().beginTransaction()
                .add(R.id.container_selector, new SelectorFragment())
                .add(R.id.container_content, new AboutGiftFragment())
                .commit();
    }


    /**
     * Replaces only the content area and leaves the selector in place; the tag names the new page,
     * for example "gift" for the gift tab.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction().replace(R.id.container_content, fragment, tag).commit();
    }

    @Override
    public void onClickGiftTab() {
        replaceFragment(new AboutGiftFragment(), "gift");
    }

    @Override
    public void onClickHowToRegisterTab() {
        replaceFragment(new AboutHowtoFragment(), "howToRegister");
    }

    @Override
    public void onClickAboutBscCardTab() {
        replaceFragment(new AboutCardFragment(), "bscCard");
    }

    @Override
    public void onResume() {
        super.onResume();
        // callbackListener stays null when the context did not implement the interface, so the
        // reset is then skipped.
        if (callbackListener != null) {
            callbackListener.resettingHeaderAndFooter(TAG);
        }
    }

}
