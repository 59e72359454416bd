// Stand-in for Play Core KTX's requestReview: core-ktx is not served here.
package com.google.android.play.core.ktx

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the review flow succeeds or fails; a failure is rethrown here.
 */
suspend inline fun ReviewManager.requestReview(): ReviewInfo = suspendCancellableCoroutine {
    requestReviewFlow().addOnSuccessListener(ResumeOnSuccessListener<ReviewInfo>(it))
        .addOnFailureListener(ResumeOnFailureListener(it))
}
