/*
 * Loader that fetches through one TopicApi call, built only from the constructor's tag, and
 * returns that call's response unchanged.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.TopicResponse;
import jp.lorrano.net.api.TopicApi;
import jp.lorrano.util.LogUtils;

public class TopicApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "TopicApiTask";
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     */
    public TopicApiTask(int tag) {
        super(App.getContext());
        this.tag = tag;
    }

    @Override
    public TopicResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // Each load builds a new API object, so a reload repeats the request.
        return new TopicApi(tag).execute();
    }


}
