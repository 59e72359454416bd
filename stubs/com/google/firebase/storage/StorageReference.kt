// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), which no
// registry serves: a path in the stand-in FirebaseStorage's folder. Each operation runs on the
// storage's thread and returns a gms Task of the file's metadata (upload and download too).
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.Callable

class StorageReference internal constructor(
    private val storage: FirebaseStorage,
    private val segments: List<String>
) {

    private val path: String
        get() = segments.joinToString("/")

    private val objectFile: File
        get() = File(storage.root, "objects/$path")

    private val metadataFile: File
        get() = File(storage.root, "metadata/$path")

    /** The reference pathString below this one; "/" separates its segments. */
    fun child(pathString: String): StorageReference {
        val added = pathString.split('/').filter { it.isNotEmpty() }
        require(added.none { it == "." || it == ".." }) { "Invalid path: $pathString" }
        return StorageReference(storage, segments + added)
    }

    /** Fails with FileNotFoundException when no file was uploaded here. */
    val metadata: Task<StorageMetadata>
        get() = onStorageThread { readMetadata() }

    /** Stores the file (or content) at uri here, replacing what was here. */
    fun putFile(uri: Uri): Task<StorageMetadata> = onStorageThread {
        if (segments.isEmpty()) throw IOException("Cannot upload to the root")
        val target = objectFile
        val tmpDir = File(storage.root, "tmp").apply { mkdirs() }
        // Copied aside first, then renamed over the old file, so a failed upload keeps the old one.
        val temp = File.createTempFile("upload", null, tmpDir)
        try {
            openInput(uri).use { input -> temp.outputStream().use { input.copyTo(it) } }
            target.parentFile?.mkdirs()
            if (!temp.renameTo(target)) throw IOException("Cannot store /$path")
        } finally {
            temp.delete()
        }
        val metadata = StorageMetadata(System.currentTimeMillis(), target.length())
        metadataFile.parentFile?.mkdirs()
        metadataFile.writeText(metadata.creationTimeMillis.toString())
        metadata
    }

    /** Copies the file stored here to destinationUri; fails with FileNotFoundException when there is none. */
    fun getFile(destinationUri: Uri): Task<StorageMetadata> = onStorageThread {
        val metadata = readMetadata()
        objectFile.inputStream().use { input -> openOutput(destinationUri).use { input.copyTo(it) } }
        metadata
    }

    private fun readMetadata(): StorageMetadata {
        val file = objectFile
        if (!file.isFile) throw FileNotFoundException("Object does not exist at location: /$path")
        // Without its metadata file (putFile always writes one) a file dates from its last change.
        val created = metadataFile.takeIf { it.isFile }?.readText()?.trim()?.toLongOrNull() ?: file.lastModified()
        return StorageMetadata(created, file.length())
    }

    private fun openInput(uri: Uri): InputStream =
        if (uri.scheme == "file") File(requireNotNull(uri.path)).inputStream()
        else storage.app.applicationContext.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException("Cannot read $uri")

    private fun openOutput(uri: Uri): OutputStream =
        if (uri.scheme == "file") File(requireNotNull(uri.path)).outputStream()
        else storage.app.applicationContext.contentResolver.openOutputStream(uri)
            ?: throw FileNotFoundException("Cannot write $uri")

    private fun <T> onStorageThread(work: () -> T): Task<T> = Tasks.call(storage.executor, Callable { work() })
}
