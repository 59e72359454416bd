package com.rentelix.android.todoapp.feature.task.list.rename

import androidx.lifecycle.MutableLiveData
import tasklist.data.TaskList
import tasklist.data.TaskListRepository
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import x.a.a.f

class RenameCollectionViewModel(
    private val taskListRepository: TaskListRepository,
    private val router: f,
) : BaseViewModel() {

    /**
     * Nothing in this class writes these fields or collectionName, so callers must assign them.
     */
    var currentName: String = ""
    var selectedTaskList: TaskList? = null
    val collectionName = MutableLiveData<String>()

    internal val closeEvents = MutableLiveData<StringResource>()
}
