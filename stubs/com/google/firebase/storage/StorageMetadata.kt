// Stand-in for Firebase Storage's StorageMetadata (com.google.firebase:firebase-storage), which no
// registry serves: what the stand-in FirebaseStorage keeps about a stored file.
package com.google.firebase.storage

class StorageMetadata internal constructor(
    /** When the file was uploaded, in epoch milliseconds. */
    val creationTimeMillis: Long,
    /** The file's size in bytes. */
    val sizeBytes: Long
)
