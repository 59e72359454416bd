/*
 * Holds the sort, reverse and delete options for one task list. The owning screen must assign all
 * three lateinit callbacks before use, because reading an unset one throws.
 */
package com.rentelix.android.todoapp.feature.task.list.options

import androidx.lifecycle.MutableLiveData
import tasklist.data.TaskList
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import ru.terrakok.cicerone.Router

class TaskListMenuOptionsViewModel(
    val router: Router
) : BaseViewModel() {

    var taskList: TaskList? = null
    lateinit var onSortChanged: (sortOrder: Int) -> Unit
    lateinit var onReverseChanged: (reversed: Boolean) -> Unit
    lateinit var onDelete: () -> Unit

    val sortSelection = MutableLiveData<Int>()
    val reverseSortedState = MutableLiveData<Boolean>()

    internal val navigationEvents = MutableLiveData<StringResource>()

    /**
     * Notifies the callback first, then mirrors the choice into sortSelection for observers.
     */
    fun setSortOrder(sortOrder: Int) {
        onSortChanged(sortOrder)
        this.sortSelection.value = sortOrder
    }
}
