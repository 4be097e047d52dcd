/*
 * Lists topics fetched from the server and opens a TopicDetailFragment for a tapped item, or opens
 * one directly for the topic whose id came in as "notice_id". On resume, if no list is held yet,
 * it starts loader 1; onCreateLoader shows a progress dialog and forces a TopicApiTask, and
 * onLoadFinished dismisses the dialog, destroys the loader and passes the response to
 * onGetTopicLoadFinished. That method either shows a notice dialog or stores the list and fills
 * the ListView through setContent. The list is saved in onSaveInstanceState and restored in
 * onCreateView, so a recreated fragment refills without loading again.
 */
package jp.lorrano.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.ArrayList;

import jp.lorrano.R;
import jp.lorrano.adapter.TopicAdapter;
import jp.lorrano.common.MainContentsControlListenerInterface;
import jp.lorrano.dialog.BaseDialog;
import jp.lorrano.dialog.NoticeDialog;
import jp.lorrano.model.response.BaseResponse;
import jp.lorrano.model.response.TopicResponse;
import jp.lorrano.model.result.TopicData;
import jp.lorrano.net.task.TopicApiTask;
import jp.lorrano.util.LogUtils;

public class TopicFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, NoticeDialog.CallbackListener {

    public static final String TAG = TopicFragment.class.getSimpleName();
    private View rootView;

    private MainContentsControlListenerInterface callbackListener;
    private ArrayList<TopicData> data;

    public static TopicFragment newInstance() {

        return new TopicFragment();
    }

    /**
     * The id is read only after the list arrives, by setContent.
     */
    public static Fragment newInstance(int noticeID) {

        Bundle args = new Bundle();
        args.putInt("notice_id", noticeID);

        Fragment fragment = new TopicFragment();

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For hosts without the interface callbackListener stays null, and taps on list items then
        // do nothing.
        if (context instanceof MainContentsControlListenerInterface) {
            callbackListener = (MainContentsControlListenerInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG + "[onCreateView]:");

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topic, container, false);
        }

        // After recreation the saved list fills the view here, and because data is then non-null,
        // onResume does not start the loader.
        if (null != savedInstanceState) {
            this.data = (ArrayList<TopicData>) savedInstanceState.getSerializable("data");
            setContent();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != callbackListener) {
            callbackListener.resettingHeaderAndFooter(TAG);
        }

        // data stays null until a successful load or a restore, so every resume before that tries
        // the load again.
        if (data == null) {
            // ローダーID 1: トピック一覧取得
            LoaderManager.getInstance(this).initLoader(1, null, TopicFragment.this);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader;
        // Only id 1 is handled; the progress dialog appears before the task is forced and is
        // dismissed in onLoadFinished.
        if (id == 1) {
            showProgressDialog();
            loader = new TopicApiTask(id);
            loader.forceLoad();
        } else {
            loader = null;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Bridges the raw LoaderCallbacks signature to the typed overload below.
        onLoadFinished(loader, (BaseResponse) data);
    }

    public void onLoadFinished(Loader loader, BaseResponse body) {

        // The dialog is dismissed even for a null body, which leaves data null so the next resume
        // loads again.
        dismissProgressDialog();
        if (body != null) {

            // Destroying the loader by the response tag lets the next initLoader with the same id
            // create a new task instead of delivering this result again.
            LoaderManager.getInstance(this).destroyLoader(body.getTag());
            if (body.getTag() == 1) {
                onGetTopicLoadFinished((TopicResponse) body);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    private void onGetTopicLoadFinished(TopicResponse res) {
        if (res.isAccepted()) {
            // This result code is accepted but carries a message rather than a list; tag 2 of the
            // dialog is handled in onClickNoticeDialogButton.
            if (res.getResult().equals("I01201")) {
                // ダイアログ種別 2: 閉じたら前の画面に戻る
                BaseDialog dialog = NoticeDialog.getInstance(2, res.getMessage());
                dialog.setCallback(this);
                showUnCancelDialog(dialog);
            } else {
                data = res.getData();
                setContent();
            }
        } else {
            showHttpErrorBackDialog(res);
        }
    }

    private void setContent() {

        if (data != null) {
            // Builds a new adapter on each call; a tap passes the adapter's item at the tapped
            // position to the detail fragment.
            final TopicAdapter adapter = new TopicAdapter(getActivity(), data);
            ListView listView = rootView.findViewById(R.id.listview);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                    if (callbackListener != null) {
                        TopicDetailFragment fragment = TopicDetailFragment.newInstance(adapter.getItem(i));
                        callbackListener.replaceMainContent(TopicDetailFragment.TAG, fragment);
                    }
                }
            });

            // お知らせIDから表示
            if (getArguments() != null && getArguments().containsKey("notice_id")) {
                int noticeId = getArguments().getInt("notice_id");
                // Used once, so a restore or a return from the detail shows the list.
                getArguments().remove("notice_id");
                TopicData showNotice = null;
                // Linear search by id in which the first match wins; with no match, the list
                // simply stays on screen.
                for (TopicData noticeData : this.data) {
                    if (noticeData.getId() == noticeId) {
                        showNotice = noticeData;
                        break;
                    }
                }

                if (showNotice != null) {
                    TopicDetailFragment fragment = TopicDetailFragment.newInstance(showNotice);
                    callbackListener.replaceMainContent(TopicDetailFragment.TAG, fragment);
                }
            }
        }
    }

    @Override
    public void onClickNoticeDialogButton(int dialogTag) {
        // Only tag 2 navigates back; any other tag is ignored.
        if (dialogTag == 2) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // data can still be null here if no load has finished; a restore then leaves it null, and
        // onResume loads again.
        outState.putSerializable("data", data);
    }
}
