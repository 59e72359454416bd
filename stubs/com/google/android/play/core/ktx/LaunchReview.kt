// Stand-in for launchReview of Play Core KTX (com.google.android.play:core-ktx), which no registry
// serves here: it launches the review flow of Play Core 1.9.0's ReviewManager and suspends until
// that flow is done.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shows the in-app review over [activity] and returns when the flow has finished; a failure of the
 * flow is rethrown here.
 */
suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    suspendCancellableCoroutine<Void?> {
        launchReviewFlow(activity, reviewInfo).addOnSuccessListener(ResumeOnSuccessListener(it))
            .addOnFailureListener(ResumeOnFailureListener(it))
    }
}
