/*
 * Shows the gift information screen by inflating its layout on the first view creation and
 * returning that cached view on later ones.
 */
package jp.lorrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.lorrano.R;
import jp.lorrano.util.LogUtils;

/**
 * プレゼント情報 表示画面
 */
public class AboutGiftFragment extends BaseFragment {

    public static final String TAG = "AboutGiftFragment";

    /**
     * ルートView
     */
    private View rootView; 

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        // No listeners or dynamic content are attached, so the layout alone supplies this screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about_gift, container, false);
        }

        return rootView;
    }
}
