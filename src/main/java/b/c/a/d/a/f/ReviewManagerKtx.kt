package b.c.a.d.a.f

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the review flow succeeds or fails; a failure is rethrown here.
 */
suspend inline fun ReviewManager.requestReview(): ReviewInfo = suspendCancellableCoroutine {
    requestReviewFlow().addOnSuccessListener(d<ReviewInfo>(it))
        .addOnFailureListener(e(it))
}
