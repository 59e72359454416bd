package com.rentelix.android.todoapp.feature.task.data.repeat

import b.c.e.w.b_2

// every week
class EveryWeek(
    every: Int,
    @b_2("week_days") val weekDays: WeekDays,
) : Repeat(
    type = EVERY_WEEK,
    every = every,
)
