/*
 * Starts a Play in-app review from the Activity held in hostActivity, which callers must set
 * before calling startReview.
 */
package app.injection.providers

import android.app.Activity
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import com.google.android.play.core.review.ReviewManagerFactory

class InAppReviewRepositoryImpl : InAppReviewRepository {

    var hostActivity: Activity? = null

    override suspend fun startReview() {
        // Throws IllegalStateException when no host activity has been set.
        val activity = checkNotNull(hostActivity)

        val reviewManager = ReviewManagerFactory.create(activity.applicationContext)

        // suspends until the review info request completes
        val reviewInfo = reviewManager.requestReview()

        reviewManager.launchReview(activity, reviewInfo)
    }
}
