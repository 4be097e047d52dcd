/*
 * Runs BenefitPointTextApi as a loader for a point value and passport string given at
 * construction; loadInBackground logs, creates the API object with the stored tag, point and
 * passport, and returns its response as is.
 */
package jp.lorrano.net.task;

import jp.lorrano.common.App;
import jp.lorrano.model.response.BenefitPointTextResponse;
import jp.lorrano.net.api.BenefitPointTextApi;
import jp.lorrano.util.LogUtils;

public class BenefitPointTextApiTask extends TaskLoaders.BackgroundLoader {

    public static final String TAG = "BenefitPointTextApiTask";
    private int tag;
    private int point;
    private String passport;

    public BenefitPointTextApiTask(int tag, int point,String passport) {
        super(App.getContext());
        this.tag = tag;
        this.point = point;
        this.passport = passport;
    }
    @Override
    public BenefitPointTextResponse loadInBackground() {
        LogUtils.d(TAG + " [loadInBackground]");
        return new BenefitPointTextApi(tag, point, passport).execute();
    }
}
