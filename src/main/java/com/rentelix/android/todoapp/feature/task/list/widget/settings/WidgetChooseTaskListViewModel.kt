package com.rentelix.android.todoapp.feature.task.list.widget.settings

import android.appwidget.AppWidgetManager
import androidx.lifecycle.MutableLiveData
import app.tasklist.widget.settings.WidgetListPreferences
import app.tasklist.widget.settings.WidgetTaskList
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import kotlinx.coroutines.CoroutineScope
import tasklist.data.TaskListRepository

/**
 * The widget list chooser: the lists a widget can show (filled by initWidgetTaskLists) and the
 * stored choice of each widget.
 */
class WidgetChooseTaskListViewModel(
    val taskListRepository: TaskListRepository,
    val listPreferences: WidgetListPreferences
) : BaseViewModel() {

    /**
     * The widget being configured; set by the fragment from its arguments.
     */
    var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    val widgetTaskLists = MutableLiveData<List<WidgetTaskList>>()

    val scope: CoroutineScope
        get() = viewModelScope
}
