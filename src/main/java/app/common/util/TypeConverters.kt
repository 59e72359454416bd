package app.common.util

import b.c.e.i
import java.util.Date

/**
 * Converts dates to epoch millis and back, and parses JSON string lists.
 */
class TypeConverters {

    // -1 marks a missing date
    fun dateToMillis(date: Date?): Long {
        return date?.time ?: -1L
    }

    /**
     * Inverse of dateToMillis: only -1 maps to null, and any other value, including 0, becomes a
     * Date.
     */
    fun millisToDate(millis: Long): Date? {
        return if (millis == -1L) {
            null
        } else {
            Date(millis)
        }
    }

    fun jsonToStringList(json: String): List<String> {
        // The anonymous subclass keeps the generic List<String> type available at runtime despite
        // erasure.
        val type = object : b.c.e.y.a<List<String>>() {}.b_4
        return i().c(json, type)
    }
}
