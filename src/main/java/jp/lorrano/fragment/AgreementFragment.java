/*
 * Presents the terms agreement screen and reports the user's choice to a hosting context that
 * implements CallbackListener. Disagree calls disagree() directly. Agree starts a loader under
 * API_ID that runs PolicyAgreementApiTask. When a response arrives, the progress dialog is
 * dismissed and the loader is destroyed. An accepted response then calls agreed(), and a rejected
 * one shows an error dialog.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import jp.lorrano.R;
import jp.lorrano.common.Const;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.task.PolicyAgreementApiTask;
import jp.lorrano.util.LogUtils;

/**
 * 利用規約等に同意するフラグメント
 */
public class AgreementFragment extends BaseFragment implements LoaderCallbacks<BaseResponse> {

    public static final String TAG = "AgreementFragment";

    /** このクラス固有のAPI識別子 */
    private static final int API_ID =
            Const.API.PolicyAgreement.getCode();

    private CallbackListener callbackListener;

    /**
     * ルートView
     */
    private View rootView;

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallbackListener) {
            this.callbackListener = (CallbackListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        rootView = inflater.inflate(R.layout.fragment_agreement, container, false);

        if (rootView != null) {

            final View btnDisagree = rootView.findViewById(R.id.buttonLeft);
            btnDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AgreementFragment.this.callbackListener != null) {
                        AgreementFragment.this.callbackListener.disagree();
                    }
                }
            });

            final View btnAgree = rootView.findViewById(R.id.buttonRight);
            btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = AgreementFragment.this.getArguments();
                    // initLoader reuses an existing loader with the same id rather than creating
                    // another, so a second tap while a request is still pending sends no new
                    // request. The args bundle reaches onCreateLoader, where the task is built
                    // from API_ID alone.
                    LoaderManager.getInstance(AgreementFragment.this).initLoader(API_ID, args, AgreementFragment.this);
                }
            });
        }

        return rootView;
    }

    // ----------------------------------------------------------------------------

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        LogUtils.d(TAG + "[onCreateLoader]:");
        // The progress dialog opens here and is closed in onLoadFinished once a non-null response
        // arrives.
        showProgressDialog();

        if (id == API_ID) {
            Loader ld = new PolicyAgreementApiTask(API_ID);
            // forceLoad starts the background request at once instead of waiting for the loader to
            // be started.
            ld.forceLoad();
            return ld;
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader<BaseResponse> loader, BaseResponse res) {
        LogUtils.d(TAG + "[onLoadFinished]:" + res);

        if (res != null) {
            dismissProgressDialog();

            // The loader is destroyed using the response tag as its id, so a later agree tap
            // creates a fresh loader and sends the request again instead of redelivering this
            // result.
            LoaderManager.getInstance(this).destroyLoader(res.getTag());

            if (res.getTag() == API_ID) {
                if (res.isAccepted()) {
                    if (this.callbackListener != null) {
                        this.callbackListener.agreed();
                    }
                } else {
                    // A result code equal to E00501 gets the logout-to-home error dialog; every
                    // other rejection gets the plain HTTP error dialog.
                    if (res.getResult().equals("E00501")) {
                        showHttpErrorLogoutHomeDialog(res);
                    } else {
                        showHttpErrorDialog(res);
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<BaseResponse> loader) {
        LogUtils.d(TAG + "[onLoaderReset]:");
    }

    // ----------------------------------------------------------------------------

    /**
     * コールバックリスナー
     */
    public interface CallbackListener {
        void disagree();

        void agreed();

    }

}
