/*
 * Loader that makes one PwReminderCheckApi call with the tag and a string param set at
 * construction and returns that call's response as its result.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.PwReminderCheckResponse;
import jp.lorrano.net.api.PwReminderCheckApi;
import jp.lorrano.util.LogUtils;

public class ReminderCheckApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "ReminderCheckApiTask";

    private String param;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     * @param param
     */
    public ReminderCheckApiTask(int tag, String param) {
        super(App.getContext());
        this.tag = tag;
        this.param = param;
    }

    @Override
    public PwReminderCheckResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // No App state changes here; whoever receives the load result decides what to do with the
        // check.
        return new PwReminderCheckApi(tag, this.param).execute();
    }


}
