/*
 * Wraps BenefitCheckApi as a loader: the constructor stores the tag, date and point with the App
 * context, and each loadInBackground call builds a new API object from them and returns its
 * execute result.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.BenefitCheckResponse;
import jp.lorrano.net.api.BenefitCheckApi;
import jp.lorrano.util.LogUtils;

public class BenefitCheckApiTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "BenefitCheckApiTask";
    private int tag;
    private String date;
    private int point;

    public BenefitCheckApiTask(int tag, String date, int point) {
        super(App.getContext());
        this.tag = tag;
        this.date = date;
        this.point = point;
    }
    @Override
    public BenefitCheckResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new BenefitCheckApi(tag, date, point).execute();
    }
}
