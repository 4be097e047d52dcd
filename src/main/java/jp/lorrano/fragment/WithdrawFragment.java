/*
 * Drives a withdrawal screen. Checkbox changes add or remove answer ids in one shared
 * WithdrawRequest, and the confirm button opens a confirmation dialog with request code 100. A
 * positive answer copies the free-text field into the request only when id "99" is selected, then
 * restarts a loader that runs WithdrawApiTask. onLoadFinished dismisses the progress dialog,
 * destroys the loader and routes the response. On acceptance a notice dialog with code 101
 * restarts MainActivity on a cleared task; other results show error dialogs and field errors.
 * Field errors are kept in a map so they survive saved instance state.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.HashMap;

import jp.lorrano.R;
import jp.lorrano.activity.MainActivity;
import jp.lorrano.common.Const;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.ConfirmDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.model.request.WithdrawRequest;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.net.task.WithdrawApiTask;
import jp.lorrano.util.LogUtils;

/**
 * 退会フラグメントクラス
 */
public class WithdrawFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, LoaderManager.LoaderCallbacks, ConfirmDialog.CallbackListener, NoticeDialog.CallbackListener {

    /**
     * Used both as the loader id and as the tag that onLoadFinished compares with entity.getTag()
     * to choose the withdraw handler.
     */
    private static final int API_ID = Const.API.Withdraw.getCode();

    public static final String TAG = "WithdrawFragment";
    /**
     * Set only when the host context implements the interface and null otherwise, which is why
     * onResume checks it before use.
     */
    private MainContentsControlListenerInterface callbackListener;

    /**
     * One request object is changed by every checkbox event and then serialized into the loader
     * arguments; its answer id list starts empty.
     */
    private WithdrawRequest withdrawRequestEntity = new WithdrawRequest();
    /**
     * Holds the field-to-message map from the last rejected response and stays null until one
     * arrives; it is saved under "errors" in onSaveInstanceState.
     */
    private HashMap<String, String> errors;

    private View rootView;

    /**
     * FragmentをnewInstanceするメソッド
     *
     * @return WithdrawFragment
     */
    public static Fragment newInstance () {
        // An empty argument Bundle is attached so getArguments() returns a Bundle rather than
        // null.
        Bundle args = new Bundle();
        Fragment fragment = new WithdrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreate]:");
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is kept in rootView because setEvent, checkOtherReason and showValidationErrors
        // all find child views through it, so none of them may run before this assignment.
        rootView = inflater.inflate(R.layout.fragment_withdraw, container, false);

        // Set Event Handler
        setEvent();

        // Restore InstantState
        if (savedInstanceState != null) {
            // Restores the map saved in onSaveInstanceState and redraws it; a null map is treated
            // by showValidationErrors as having no errors.
            errors = (HashMap<String, String>) savedInstanceState.getSerializable("errors");
            this.showValidationErrors(errors);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainContentsControlListenerInterface) {
            this.callbackListener = (MainContentsControlListenerInterface) context;
            // Header and footer are reset here on attach and again in onResume.
            this.callbackListener.resettingHeaderAndFooter(TAG);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.d(WithdrawFragment.TAG + "[onCheckedChanged]:" + isChecked);

        // Each checkbox's tag becomes its answer id, so every checkbox wired in setEvent needs a
        // tag, because a null tag would fail on toString.
        String answerId = buttonView.getTag().toString();

        // チェックされている場合
        if (isChecked) {
            // The indexOf checks keep the list free of duplicates: a repeated checked event for
            // "03" still leaves a single "03", and unchecking an absent id changes nothing.
            if (withdrawRequestEntity.getAnswerId().indexOf(answerId) == -1) {
                withdrawRequestEntity.getAnswerId().add(answerId);
            }
        } else {
            if (withdrawRequestEntity.getAnswerId().indexOf(answerId) != -1) {
                withdrawRequestEntity.getAnswerId().remove(answerId);
            }
        }
        // IDが99の場合のみフリー入力可能にする
        checkOtherReason();
    }

    /**
     * Confirm Dialog Cancel Event Handler Method
     *
     * @param requestCode 押下したダイアログのリクエストコード
     */
    @Override
    public void onClickConfirmDialogNegativeButton(int requestCode) {}

    /**
     * 確認ダイアログの肯定ボタン押下時のイベント
     *
     * @param requestCode 押下したダイアログのリクエストコード
     */
    @Override
    public void onClickConfirmDialogPositiveButton(int requestCode) {
        // 100 is the code that withdraw() gives the confirm dialog; positive clicks with any other
        // code are ignored.
        if (requestCode == 100) {
            // 選択されているIDに99があるかをチェックする
            if (withdrawRequestEntity.getAnswerId().indexOf("99") != -1) {
                // Text is sent only while "99" is selected. Otherwise content is reset to null, so
                // text typed before "99" was unchecked is not sent.
                EditText otherElement = rootView.findViewById(R.id.editTextContent);
                withdrawRequestEntity.setContent(otherElement.getText().toString());
            } else {
                withdrawRequestEntity.setContent(null);
            }

            // Loaderを開始
            Bundle args = new Bundle();
            // The key "quests" must match the one onCreateLoader reads back.
            args.putSerializable("quests", withdrawRequestEntity);
            // restartLoader discards any existing loader with this id, so each confirmation starts
            // a new task instead of reusing an earlier result.
            LoaderManager.getInstance(this).restartLoader(API_ID, args, this);
        }
    }

    @Override
    public void onClickNoticeDialogButton(int requestCode) {
        // 101 is the code of the notice dialog shown after a successful withdrawal.
        if (requestCode == 101) {
            // メイン画面に遷移
            Intent intent = MainActivity.newInstance(getActivity(), false, null, null);
            // CLEAR_TASK together with NEW_TASK drops the current back stack, so MainActivity
            // becomes the only activity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 退会タスク用のLoaderを生成するメソッド
     *
     * @param id Loader ID
     * @param args 退会リクエストを含むBundle
     * @return 退会タスクのLoader、IDが一致しない場合はnull
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        LogUtils.d(TAG + "[onCreateLoader]:");

        // プログレスダイアログを表示
        this.showProgressDialog();

        if (id == API_ID) {
            WithdrawRequest quest = (WithdrawRequest) args.getSerializable("quests");
            WithdrawApiTask loader = new WithdrawApiTask(id, quest);
            // forceLoad starts the task as soon as the loader is created.
            loader.forceLoad();
            return loader;
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader listener, Object entity) {
        // This is the raw LoaderCallbacks entry point. It casts the result to BaseResponse and
        // forwards it to the typed overload below.
        this.onLoadFinished(listener, (BaseResponse) entity);
    }

    /**
     * タスクが終了した時に実行されるメソッド
     *
     * @param entity HTTPクライアントの結果エンティティ
     */
    public void onLoadFinished(Loader loader, BaseResponse entity) {
        LogUtils.d(TAG + "[onLoadFinished]:" + entity);
        // プログレスダイアログを破棄
        this.dismissProgressDialog();

        // A null response stops here, after only the progress dialog has been dismissed.
        if (entity != null) {
            // destroyLoader is keyed by the response tag, so the loader is removed only if the
            // task echoes the id it was created with.
            LoaderManager.getInstance(this).destroyLoader(entity.getTag());
            // 退会タスク用の処理
            if (entity.getTag() == API_ID) {
                this.onLoadWithdrawFinished(entity);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        LogUtils.d(TAG + "[onLoaderReset]:");
    }

    /**
     * onResume()　イベントハンドラメソッド
     *
     */
    @Override
    public void onResume() {
        super.onResume();

        // Resetting Header and Footer
        if (this.callbackListener != null) {
            this.callbackListener.resettingHeaderAndFooter(TAG);
        }
    }

    /**
     * InstanceState保存のイベントハンドラメソッド
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // errors is stored before super, and may be null, in which case null is what gets
        // restored.
        outState.putSerializable("errors", errors);
        super.onSaveInstanceState(outState);
    }

    /**
     * 退会タスク実行ダイアログを表示するメソッド
     */
    private void withdraw() {
        // Code 100 routes the positive button back to onClickConfirmDialogPositiveButton through
        // the callback registered below.
        BaseDialog dialog = ConfirmDialog.getInstance(100,
                getString(R.string.withdraw_dialog_title),
                getString(R.string.withdraw_dialog_explain),
                getString(R.string.withdraw_dialog_btn_ok),
                getString(R.string.cancel)
        );

        // Dialogにリスナを登録
        dialog.setCallback(this);
        // Dialogを表示
        this.showDialog(dialog);
    }

    /**
     * ID=99を選択した場合、自由解答が入力可能となるようにする
     */
    private void checkOtherReason() {
        // Runs after every checkbox change, so the free-text field is enabled exactly while "99"
        // is in the answer list.
        if (withdrawRequestEntity.getAnswerId().contains("99")) {
            rootView.findViewById(R.id.editTextContent).setEnabled(true);
        } else {
            rootView.findViewById(R.id.editTextContent).setEnabled(false);
        }
    }

    /**
     * 退会タスクが終了した時に実行されるメソッド
     *
     * @param entity HTTPクライアントの結果エンティティ
     */
    private void onLoadWithdrawFinished(BaseResponse entity) {
        // On acceptance the server message is shown in a notice dialog through showUnCancelDialog,
        // and its button is handled with code 101 in onClickNoticeDialogButton.
        if (entity.isAccepted()) {
            // ダイアログにてメッセージを表示
            BaseDialog dialog = NoticeDialog.getInstance(101, entity.getMessage());
            dialog.setCallback(this);
            this.showUnCancelDialog(dialog);
        } else {
            // Auth or Validate Error ハンドリング　処理
            if (entity.getResult().equals("E00501")) {
                showHttpErrorLogoutHomeDialog(entity);
            } else {
                showHttpErrorDialog(entity);
                // Keeping the map in the field lets onSaveInstanceState carry it across
                // recreation.
                errors = entity.getErrors();
                showValidationErrors(errors);
            }
        }
    }

    /**
     * クリックイベントの設定メソッド
     *
     */
    private void setEvent() {
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest01)).setOnCheckedChangeListener(this);
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest02)).setOnCheckedChangeListener(this);
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest03)).setOnCheckedChangeListener(this);
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest04)).setOnCheckedChangeListener(this);
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest05)).setOnCheckedChangeListener(this);
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest06)).setOnCheckedChangeListener(this);
        ((CheckBox) rootView.findViewById(R.id.checkBoxQuest99)).setOnCheckedChangeListener(this);

        // OKボタンをクリック時のイベントを設定
        rootView.findViewById(R.id.buttonConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                withdraw();
            }
        });
    }

    /**
     * Only the "content" entry is shown, as a message plus an error background on the free-text
     * field. With a null map or no such key, the message is hidden and the normal background is
     * restored, which clears any earlier error.
     */
    private void showValidationErrors(HashMap<String, String> errors) {
        TextView errorText = rootView.findViewById(R.id.textViewContentError);
        if (errors != null && errors.containsKey("content")) {
            // Display Error Text
            errorText.setText(errors.get("content"));
            errorText.setVisibility(View.VISIBLE);

            // Display EditText Error Drawable Background
            rootView.findViewById(R.id.editTextContent).setBackgroundResource(R.xml.edittext_error_bg);
        } else {
            // Hidden Error Text
            errorText.setVisibility(View.GONE);

            // Reset EditText Error Background Drawable
            rootView.findViewById(R.id.editTextContent).setBackgroundResource(R.xml.edittext_bg);
        }
    }
}
