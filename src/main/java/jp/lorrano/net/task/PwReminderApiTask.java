/*
 * Loader that makes one PwReminderApi call with the tag and PwReminderRequest set at construction
 * and returns that call's response as the load result, without inspecting it.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.PwReminderRequest;
import jp.lorrano.model.response.PwReminderResponse;
import jp.lorrano.net.api.PwReminderApi;
import jp.lorrano.util.LogUtils;

public class PwReminderApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "PwReminderApiTask";

    private PwReminderRequest entity;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     * @param entity
     */
    public PwReminderApiTask(int tag, PwReminderRequest entity) {
        super(App.getContext());
        this.tag = tag;
        this.entity = entity;
    }

    @Override
    public PwReminderResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // The request object is stored once, so each reload sends the same request again through a
        // new API object.
        return new PwReminderApi(tag, this.entity).execute();
    }


}
