package com.rentelix.android.todoapp.feature.task.data.repeat

import com.google.gson.annotations.SerializedName

// every week
class EveryWeek(
    every: Int,
    @SerializedName("week_days") val weekDays: WeekDays,
) : Repeat(
    type = EVERY_WEEK,
    every = every,
)
