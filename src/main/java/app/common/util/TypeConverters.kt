package app.common.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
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
        val type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(json, type)
    }

    // The names the generated TaskDao2 calls.
    fun dateToLong(date: Date?): Long = dateToMillis(date)

    fun longToDate(millis: Long): Date? = millisToDate(millis)

    fun toStringList(json: String): List<String> = jsonToStringList(json)
}
