// Stand-in for the file-logging library behind app/log/FileLogTree.kt, which could not be
// identified, so no registry package can replace it: appends log lines to files in a folder and
// rotates them by size, as FileLogConfig says.
package filelogger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileLogger {

    private var config: FileLogConfig? = null

    // Guarded by this object's lock, as SimpleDateFormat is not thread-safe.
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    // android.util.Log's priorities 2..7 (VERBOSE..ASSERT) as one letter each.
    private const val LEVELS = "??VDIWEA"

    /** Logging starts here; earlier log calls are dropped. */
    fun init(config: FileLogConfig) {
        synchronized(this) {
            this.config = config
        }
    }

    /**
     * Appends "time level/tag: message" to the newest file. [t] is not written again: Timber has
     * already put its stack trace into [message]. A failed write is dropped, never thrown.
     */
    fun log(tag: String?, message: String, priority: Int, t: Throwable?) {
        synchronized(this) {
            val config = this.config ?: return
            val level = if (priority in 2..7) LEVELS[priority] else '?'
            val line = "${timeFormat.format(Date())} $level/$tag: $message\n".toByteArray()
            try {
                File(config.dir).mkdirs()
                val file = fileAt(config, 0)
                if (file.exists() && file.length() + line.size > config.maxFileSize) {
                    rotate(config)
                }
                FileOutputStream(file, true).use { it.write(line) }
            } catch (e: IOException) {
                // Logging must never break the app.
            }
        }
    }

    // Drops the oldest file and shifts each other one up a place, so "<name>.log" is free again.
    private fun rotate(config: FileLogConfig) {
        fileAt(config, config.maxFileCount - 1).delete()
        for (index in config.maxFileCount - 1 downTo 1) {
            fileAt(config, index - 1).renameTo(fileAt(config, index))
        }
    }

    private fun fileAt(config: FileLogConfig, index: Int): File =
        File(config.dir, if (index == 0) "${config.name}.log" else "${config.name}.$index.log")
}
