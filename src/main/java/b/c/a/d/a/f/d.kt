package b.c.a.d.a.f

import com.google.android.play.core.tasks.OnSuccessListener
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting coroutine with the task's successful result.
 */
class d<ResultT>(private val a: CancellableContinuation<ResultT>) : OnSuccessListener<ResultT> {
    override fun onSuccess(result: ResultT) {
        a.resume(result)
    }
}
