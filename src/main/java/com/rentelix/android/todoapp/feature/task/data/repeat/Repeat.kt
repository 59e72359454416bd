/*
 * Holds the JSON field names, repeat type codes and weekday bit flags shared by the repeat
 * classes. It also declares the sealed base, whose subclasses each fix the type code and pass
 * through the interval.
 */
package com.rentelix.android.todoapp.feature.task.data.repeat

import com.google.gson.annotations.SerializedName
import java.util.Calendar

internal const val REPEAT_FIELD_TYPE = "type"
internal const val REPEAT_FIELD_EVERY = "every"
internal const val REPEAT_FIELD_WEEK_DAYS = "week_days"

/**
 * Stored in Repeat.type and fixed by each subclass constructor.
 */
internal const val EVERY_DAY = 0
internal const val EVERY_WEEK = 1
internal const val EVERY_MONTH = 2
internal const val EVERY_YEAR = 3

// day flags follow the Calendar day order
const val SUNDAY = 1 shl (Calendar.SUNDAY - 1)
/**
 * Calendar.MONDAY is 2, so MONDAY is 1 shl 1 = 2, and SATURDAY (7) is 1 shl 6 = 64, giving seven
 * distinct bits within 0..127.
 */
const val MONDAY = 1 shl (Calendar.MONDAY - 1)
const val TUESDAY = 1 shl (Calendar.TUESDAY - 1)
const val WEDNESDAY = 1 shl (Calendar.WEDNESDAY - 1)
const val THURSDAY = 1 shl (Calendar.THURSDAY - 1)
const val FRIDAY = 1 shl (Calendar.FRIDAY - 1)
const val SATURDAY = 1 shl (Calendar.SATURDAY - 1)

sealed class Repeat(
   @EveryType
   @SerializedName(REPEAT_FIELD_TYPE) val type: Int,
   @SerializedName(REPEAT_FIELD_EVERY) val every: Int,
)
