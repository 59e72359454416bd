package com.rentelix.android.todoapp.feature.task.list.options

import androidx.lifecycle.MutableLiveData
import tasklist.data.TaskList
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import ru.terrakok.cicerone.Router

class TaskListMenuOptionsViewModel(
    private val router: Router
) : BaseViewModel() {

    var sortOptions: TaskList? = null
    /**
     * This must be assigned before setSortOrder is called, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onSortChanged: (sortOrder: Int) -> Unit
    var onHideCompletedChanged: ((sortOrder: Boolean) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    val sortSelection = MutableLiveData<Int>()
    val hideCompletedState = MutableLiveData<Boolean>()

    internal val navigationEvents = MutableLiveData<StringResource>()

    /**
     * The callback runs first, so sortSelection is updated only if it returns without throwing.
     */
    fun setSortOrder(sortOrder: Int) {
        onSortChanged(sortOrder)
        this.sortSelection.value = sortOrder
    }
}
