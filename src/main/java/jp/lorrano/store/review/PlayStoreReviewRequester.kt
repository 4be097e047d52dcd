/*
 * Asks the Play in-app review API for review info. When that request completes, it launches the
 * review flow over the given activity, or reports the failure to CrashlyticsUtils.
 */
package jp.lorrano.store.review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import jp.lorrano.common.App
import jp.lorrano.util.CrashlyticsUtils

class PlayStoreReviewRequester {
    fun requestForReview(fromActivity: Activity) {
        val reviewManager = ReviewManagerFactory.create(App.getContext())
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { requestTask ->
            if (requestTask.isSuccessful) {
                val reviewInfo = requestTask.result
                // The review info from this request goes straight to launchReviewFlow, and no
                // listener observes how that flow ends.
                reviewManager.launchReviewFlow(fromActivity, reviewInfo)
            } else {
                CrashlyticsUtils.send(requestTask.exception)
            }
        }
    }
}
