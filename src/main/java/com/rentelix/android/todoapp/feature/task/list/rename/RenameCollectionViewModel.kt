/*
 * Holds renaming state for a collection. taskList is lateinit and must be set before any read,
 * currentName starts empty, and collectionName has no value until one is posted.
 */
package com.rentelix.android.todoapp.feature.task.list.rename

import androidx.lifecycle.MutableLiveData
import tasklist.data.TaskList
import tasklist.data.TaskListRepository
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import ru.terrakok.cicerone.Router

class RenameCollectionViewModel(
    val taskListRepository: TaskListRepository,
    val router: Router,
) : BaseViewModel() {

    var currentName: String = ""
    lateinit var taskList: TaskList
    val collectionName = MutableLiveData<String>()

    internal val closeEvents = MutableLiveData<StringResource>()
}
