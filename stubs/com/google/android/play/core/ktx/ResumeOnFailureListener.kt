// Stand-in for Play Core KTX's requestReview: core-ktx is not served here.
package com.google.android.play.core.ktx

import com.google.android.play.core.tasks.OnFailureListener
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting coroutine by throwing the task's failure exception.
 */
class ResumeOnFailureListener(private val a: CancellableContinuation<*>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        a.resumeWithException(exception)
    }
}
