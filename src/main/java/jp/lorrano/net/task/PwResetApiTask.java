/*
 * Loader that makes one PwResetApi call with the tag, a hash string and a PwResetRequest, all
 * fixed at construction, and returns that call's response unchanged as the load result.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.request.PwResetRequest;
import jp.lorrano.model.response.PwResetResponse;
import jp.lorrano.net.api.PwResetApi;
import jp.lorrano.util.LogUtils;

public class PwResetApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "PwResetApiTask";

    private PwResetRequest entity;
    private String hash;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     * @param hash
     * @param entity
     */
    public PwResetApiTask(int tag, String hash, PwResetRequest entity) {
        super(App.getContext());
        this.tag = tag;
        this.entity = entity;
        this.hash = hash;
    }

    @Override
    public PwResetResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // The hash is passed to the API as its own argument, beside the request body rather than
        // inside it.
        return new PwResetApi(tag, hash, this.entity).execute();
    }


}
