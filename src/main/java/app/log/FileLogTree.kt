package app.log

import android.content.Context
import android.util.Log

import filelogger.FileLogger

import timber.log.Timber

class FileLogTree(context: Context) : Timber.Tree() {

    init {
        // Log files are written to <filesDir>/logs and archived as logs.zip
        val builder = filelogger.FileLogConfig.Builder("log", "logs.zip", context.filesDir.absolutePath + "/logs")
        // 5242880 bytes is 5 × 1024 × 1024, or 5 MiB.
        builder.maxFileSize = 5242880
        builder.maxFileCount = 3
        val config = builder.build()
        FileLogger.init(config)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val prefixedTag = "#todoapp:$tag"
        // Priorities outside VERBOSE..ASSERT are dropped.
        when (priority) {
            in Log.VERBOSE..Log.ASSERT -> FileLogger.log(prefixedTag, message, priority, t)
        }
    }
}
