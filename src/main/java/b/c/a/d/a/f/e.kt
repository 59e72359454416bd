package b.c.a.d.a.f

import com.google.android.play.core.tasks.OnFailureListener
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting coroutine by throwing the task's failure exception.
 */
class e(private val a: CancellableContinuation<*>) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        a.resumeWithException(exception)
    }
}
