package app.data.firestore2

import com.google.android.gms.tasks.Tasks
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Switched to Dispatchers.IO so the blocking wait does not hold the caller's thread.
 */
suspend fun <T> Task<T>.suspendCancellableCoroutineOnIo(): T? = withContext(Dispatchers.IO) {
    suspendCancellableCoroutine<T?> { continuation ->
        // blocks the IO thread until the task completes, failures resume with the exception
        continuation.resumeWith(runCatching { Tasks.await(this@suspendCancellableCoroutineOnIo) })
    }
}
