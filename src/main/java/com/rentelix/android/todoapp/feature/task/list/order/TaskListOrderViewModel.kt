/*
 * Shows every task list to the UI by copying each emission of the repository flow into taskLists.
 */
package com.rentelix.android.todoapp.feature.task.list.order

import androidx.lifecycle.MutableLiveData
import tasklist.data.TaskList
import tasklist.data.TaskListRepository
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.Router

class TaskListOrderViewModel(
    val taskListRepository: TaskListRepository,
    val router: Router,
) : BaseViewModel() {

    val taskLists = MutableLiveData<List<TaskList>>()

    init {
        // The collection lives as long as viewModelScope, so updates stop when the view model is
        // cleared.
        viewModelScope.launch {
            taskListRepository.getAllTaskListFlow().collect { newState ->
                taskLists.value = newState
            }
        }
    }
}
