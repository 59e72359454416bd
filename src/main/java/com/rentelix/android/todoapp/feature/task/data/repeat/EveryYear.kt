package com.rentelix.android.todoapp.feature.task.data.repeat

// every year
class EveryYear(
    every: Int,
) : Repeat(
    type = EVERY_YEAR,
    every = every,
)
