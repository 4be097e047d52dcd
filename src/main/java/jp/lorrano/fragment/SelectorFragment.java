/*
 * A strip of three radio-button tabs whose selection is forwarded to the parent fragment, which
 * must implement CallbackListener. onCreate checks and stores the parent as the listener, throwing
 * if it does not implement it. onCreateView inflates the layout once and attaches the radio group
 * listener, which maps the checked ID to one of three callbacks and ignores any other ID.
 */
package jp.lorrano.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import jp.lorrano.R;
import jp.lorrano.util.LogUtils;

/**
 * 概要画面のタブ切替セレクタフラグメント
 */
public class SelectorFragment extends BaseFragment {

    public static final String TAG = "SelectorFragment";

    private View rootView;
    private CallbackListener callbackListener;

    public interface CallbackListener {
        void onClickGiftTab();
        void onClickAboutBscCardTab();
        void onClickHowToRegisterTab();
    }

    public SelectorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instanceof is false for a null parent too, so adding this fragment outside a parent
        // fragment throws here.
        if (!(this.getParentFragment() instanceof SelectorFragment.CallbackListener)) {
            throw new RuntimeException("must implement SelectorFragment.CallbackListener");
        }
        this.callbackListener = (SelectorFragment.CallbackListener) this.getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        // Inflated only once and reused when the view is created again.
        if (this.rootView == null) {
            // インスタンス生成
            this.rootView = inflater.inflate(R.layout.fragment_about_selector, container, false);
        }

        RadioGroup radioGroup = this.rootView.findViewById(R.id.radioGroup);
        // The listener is set on every call, replacing the earlier one on the reused view.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                onChangeRadioGroup(checkedId);
            }
        });

        return this.rootView;
    }

    /**
     * Each branch calls exactly one callback; unknown IDs, such as -1 when the check is cleared,
     * do nothing.
     */
    private void onChangeRadioGroup(int checkedId) {
        if (checkedId == R.id.buttonGift) {
            if (this.callbackListener != null) {
                this.callbackListener.onClickGiftTab();
            }
        } else if (checkedId == R.id.buttonBscCard) {
            if (this.callbackListener != null) {
                this.callbackListener.onClickAboutBscCardTab();
            }
        } else if (checkedId == R.id.buttonHowToRegister) {
            if (this.callbackListener != null) {
                this.callbackListener.onClickHowToRegisterTab();
            }
        }
    }
}
