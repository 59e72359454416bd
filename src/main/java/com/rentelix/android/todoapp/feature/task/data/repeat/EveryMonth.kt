package com.rentelix.android.todoapp.feature.task.data.repeat

// every month
class EveryMonth(
    every: Int,
) : Repeat(
    type = EVERY_MONTH,
    every = every,
)
