/*
 * Loader that passes a zip string to one ZipSearchApi call and returns that call's response as the
 * load result.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.ZipSearchApiResponse;
import jp.lorrano.net.api.ZipSearchApi;
import jp.lorrano.util.LogUtils;

public class ZipSearchApiTask extends TaskLoaders.BackgroundLoader {
    public static final String TAG = "ZipSearchApiTask";

    private String zip;
    private int tag;

    /**
     * コンストラクタ
     * @param tag
     * @param zip
     */
    public ZipSearchApiTask(int tag, String zip) {
        super(App.getContext());
        this.tag = tag;
        this.zip = zip;
    }

    @Override
    public ZipSearchApiResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        // The zip goes to the API exactly as the constructor received it, and each load builds a
        // new API object, so a reload repeats the lookup.
        return new ZipSearchApi(tag, this.zip).execute();
    }


}
