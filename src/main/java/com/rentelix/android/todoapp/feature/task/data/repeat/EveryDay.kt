package com.rentelix.android.todoapp.feature.task.data.repeat

// every day
class EveryDay(
    every: Int,
) : Repeat(
    type = EVERY_DAY,
    every = every,
)
