/*
 * Keeps one backup object per user in Firebase Storage and turns its callback-based tasks into
 * suspend calls. Each method suspends with suspendCancellableCoroutine, starts a Storage task on
 * the user's reference, and attaches a success and a failure listener that resume the coroutine.
 * Looking up metadata yields a Backup with creation time and size, and any lookup failure yields
 * null instead of an error. Download and upload complete with Unit or rethrow the task's exception
 * to the caller.
 */
package app.backup

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import java.io.File
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FirebaseBackupRepository : FileBackupRepository {

    /**
     * Default Firebase Storage instance, shared by every call on this repository.
     */
    private val storage: FirebaseStorage = FirebaseStorage.getInstance()

    override suspend fun tryFindLastBackup(userId: String): Backup? {
        return suspendCancellableCoroutine { continuation ->
            getBackupReference(userId).metadata.addOnSuccessListener(MetadataSuccessListener(continuation))
                .addOnFailureListener(MetadataFailureListener(continuation))
        }
    }

    override suspend fun downloadBackupToFile(userId: String, file: File) {
        return suspendCancellableCoroutine { continuation ->
            getBackupReference(userId).getFile(Uri.fromFile(file)).addOnSuccessListener(DownloadSuccessListener(continuation))
                .addOnFailureListener(DownloadFailureListener(continuation))
        }
    }

    override suspend fun uploadBackupFromFile(userId: String, file: File) {
        return suspendCancellableCoroutine { continuation ->
            getBackupReference(userId).putFile(Uri.fromFile(file)).addOnSuccessListener(UploadSuccessListener(continuation))
                .addOnFailureListener(UploadFailureListener(continuation))
        }
    }


    private fun getBackupReference(userId: String): StorageReference {
        val storageRef = storage.reference
        // Fixed object name under the user's folder, so each upload overwrites the previous backup
        // and at most one exists per user.
        return storageRef.child("$userId/backup/backup_todoapp_db")
    }

    class MetadataSuccessListener<TResult>(
        private val continuation: CancellableContinuation<Backup?>
    ) : OnSuccessListener<TResult> {
        override fun onSuccess(o: TResult) {
            // Unchecked cast: this listener is only attached to metadata tasks, whose result is
            // StorageMetadata.
            val metadata = o as StorageMetadata
            val backup = Backup(Date(metadata.creationTimeMillis), metadata.sizeBytes)
            continuation.resume(backup)
        }
    }

    class MetadataFailureListener(
        private val continuation: CancellableContinuation<Backup?>
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // Every failure, whether a missing object or a network error, reads as no backup
            // found.
            continuation.resume(null)
        }
    }

    class DownloadSuccessListener<TResult>(
        private val continuation: CancellableContinuation<Unit>
    ) : OnSuccessListener<TResult> {
        override fun onSuccess(o: TResult) {
            continuation.resume(Unit)
        }
    }

    class DownloadFailureListener(
        private val continuation: CancellableContinuation<Unit>
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // The Storage exception is thrown at the downloadBackupToFile call site, so a restore
            // stops before the wal files are deleted.
            continuation.resumeWithException(exception)
        }
    }

    class UploadSuccessListener<TResult>(
        private val continuation: CancellableContinuation<Unit>
    ) : OnSuccessListener<TResult> {
        override fun onSuccess(o: TResult) {
            continuation.resume(Unit)
        }
    }

    class UploadFailureListener(
        private val continuation: CancellableContinuation<Unit>
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // The exception is thrown from uploadBackupFromFile, so
            // DbFileBackupInteractor.uploadBackup fails with it and skips its finish log.
            continuation.resumeWithException(exception)
        }
    }
}
