package com.rentelix.android.todoapp.databinding

/**
 * The binding of layout completed_task_list under the name its fragment uses.
 */
typealias CompletedTaskListBinding = app.ui.binding.FragmentCompletedTaskListBinding
