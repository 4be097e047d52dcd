/*
 * Loader that makes one WithdrawApi call with the tag and WithdrawRequest set at construction and
 * returns that call's response unchanged; it changes no App state itself.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.WithdrawRequest;
import jp.lorrano.model.response.WithdrawResponse;
import jp.lorrano.net.api.WithdrawApi;
import jp.lorrano.util.LogUtils;

public class WithdrawApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "WithdrawApiTask";

    private WithdrawRequest entity;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     * @param entity
     */
    public WithdrawApiTask(int tag, WithdrawRequest entity) {
        super(App.getContext());
        this.tag = tag;
        this.entity = entity;
    }

    @Override
    public WithdrawResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // The request is stored once, so each reload sends it again through a new API object.
        return new WithdrawApi(tag, this.entity).execute();
    }


}
