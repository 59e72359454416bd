// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage), which no
// registry serves: a file server, so this is a small working replacement that keeps the uploaded
// files, with their metadata, in a folder of the app's own: <filesDir>/firebase-storage-stand-in.
package com.google.firebase.storage

import com.google.firebase.FirebaseApp
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FirebaseStorage private constructor(internal val app: FirebaseApp) {

    /** objects/<path> holds each file, metadata/<path> its creation time, tmp/ unfinished uploads. */
    internal val root = File(app.applicationContext.filesDir, "firebase-storage-stand-in")

    /** One thread, so the operations run one at a time, in the order they were asked for. */
    internal val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "firebase-storage-stand-in").apply { isDaemon = true }
    }

    /** The root of the bucket. */
    val reference: StorageReference
        get() = StorageReference(this, emptyList())

    companion object {
        private var instance: FirebaseStorage? = null

        /** The storage of the default FirebaseApp, which must be initialized, as for the real one. */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage {
            val app = FirebaseApp.getInstance()
            return instance?.takeIf { it.app === app } ?: FirebaseStorage(app).also { instance = it }
        }
    }
}
