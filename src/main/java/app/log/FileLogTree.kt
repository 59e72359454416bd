package app.log

import android.content.Context
import android.util.Log

import b.c.a.d.a.a.w_2

import y.a.a.b_2

class FileLogTree(context: Context) : b_2() {

    init {
        // Log files are written to <filesDir>/logs and archived as logs.zip
        val builder = b.d.a.a.b.a.b_2("log", "logs.zip", context.filesDir.absolutePath + "/logs")
        // 5242880 is 5 × 1024 × 1024.
        builder.h = 5242880
        builder.g = 3
        val config = b.d.a.a.b.a(builder, null)
        w_2.b_4 = b.d.a.a.a(config)
        w_2.c_3 = config.f
        w_2.d_4 = config.g
        w_2.e = config.h
    }

    /**
     * Android's Log priorities VERBOSE..ASSERT are 2..7, so each branch passes the same number on.
     * Any other priority is dropped.
     */
    override fun e(priority: Int, tag: String?, message: String, t: Throwable?) {
        val prefixedTag = "#todoapp:$tag"
        when (priority) {
            Log.VERBOSE -> w_2.B0(prefixedTag, message, 2, t)
            Log.DEBUG -> w_2.B0(prefixedTag, message, 3, t)
            Log.INFO -> w_2.B0(prefixedTag, message, 4, t)
            Log.WARN -> w_2.B0(prefixedTag, message, 5, t)
            Log.ERROR -> w_2.B0(prefixedTag, message, 6, t)
            Log.ASSERT -> w_2.B0(prefixedTag, message, 7, t)
        }
    }
}
