package app.tasklist.actions

import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel

/**
 * The branch follows the dialog option state read at click time.
 */
suspend fun TaskListViewModel.deleteCollection(isDeleteSelected: Boolean, collectionId: String) {
    if (isDeleteSelected) {
         taskListRepository.insertTaskList(collectionId)
    } else {
        taskListRepository.setReverseSorted(collectionId, true)
    }
}
