// Stand-in for Play Core KTX's requestReview: core-ktx is not served here.
package com.google.android.play.core.ktx

import com.google.android.play.core.tasks.OnSuccessListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting coroutine with the task's successful result.
 */
class ResumeOnSuccessListener<ResultT>(private val a: CancellableContinuation<ResultT>) : OnSuccessListener<ResultT> {
    override fun onSuccess(result: ResultT) {
        a.resume(result)
    }
}
