/*
 * Wraps an int mask of the weekday flags from Repeat.kt. It answers which days are set, whether
 * the set is exactly Monday to Friday, and whether a date falls on a set day. build assembles the
 * mask from booleans and rejects an empty selection.
 */
package com.rentelix.android.todoapp.feature.task.data.repeat

import java.util.Calendar
import java.util.Date

@JvmInline
value class WeekDays(val weekDays: Int) {

   fun hasSunday() = has(SUNDAY)
   fun hasMonday() = has(MONDAY)
   fun hasTuesday() = has(TUESDAY)
   fun hasWednesday() = has(WEDNESDAY)
   fun hasThursday() = has(THURSDAY)
   fun hasFriday() = has(FRIDAY)
   fun hasSaturday() = has(SATURDAY)

   /**
    * True only for exactly Monday to Friday, so a mask that also has Saturday returns false.
    */
   fun isWeekdays() = hasMonday() && hasTuesday() && hasWednesday() &&
       hasThursday() && hasFriday() && !hasSaturday() && !hasSunday()

   /**
    * Reads the day of week in the default time zone, so the same instant can map to different days
    * on different devices.
    */
   fun equalsWeekDay(date : Date) : Boolean {
      val calendar = Calendar.getInstance()
      calendar.time = date
      return when (calendar.get(Calendar.DAY_OF_WEEK)) {
         Calendar.SUNDAY -> hasSunday()
         Calendar.MONDAY -> hasMonday()
         Calendar.TUESDAY -> hasTuesday()
         Calendar.WEDNESDAY -> hasWednesday()
         Calendar.THURSDAY -> hasThursday()
         Calendar.FRIDAY -> hasFriday()
         Calendar.SATURDAY -> hasSaturday()
         else -> error("")
      }
   }


   private fun has(day: Int) : Boolean {
      // Masking then comparing requires every bit of the argument, so mask 3 (Sunday and Monday)
      // with MONDAY 2 gives 2 and returns true.
      return weekDays.and(day) == day
   }

   companion object {
      fun build(
          sunday: Boolean = false,
          monday: Boolean = false,
          tuesday: Boolean = false,
          wednesday: Boolean = false,
          thursday: Boolean = false,
          friday: Boolean = false,
          saturday: Boolean = false,
      ) : WeekDays {
         var weekDays = 0
         if (sunday) weekDays = weekDays or SUNDAY
         if (monday) weekDays = weekDays or MONDAY
         if (tuesday) weekDays = weekDays or TUESDAY
         if (wednesday) weekDays = weekDays or WEDNESDAY
         if (thursday) weekDays = weekDays or THURSDAY
         if (friday) weekDays = weekDays or FRIDAY
         if (saturday) weekDays = weekDays or SATURDAY
         // Throws IllegalStateException, so every WeekDays built here has at least one day; the
         // constructor itself does not check this.
         if (weekDays == 0) error("all days is false")
         return WeekDays(weekDays)
      }
   }
}
