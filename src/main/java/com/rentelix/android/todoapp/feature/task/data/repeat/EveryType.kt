/*
 * Limits repeat type ints to the four EVERY_ codes for lint checks.
 */
package com.rentelix.android.todoapp.feature.task.data.repeat

import androidx.annotation.IntDef

@IntDef(EVERY_DAY, EVERY_WEEK, EVERY_MONTH, EVERY_YEAR)
@Retention(AnnotationRetention.RUNTIME)
annotation class EveryType
