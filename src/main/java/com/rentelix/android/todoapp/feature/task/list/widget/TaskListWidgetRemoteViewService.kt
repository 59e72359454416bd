/*
 * Supplies the rows of a task list widget. onGetViewFactory takes the list id sent by
 * TaskListWidget, sets it on the injected loader, and hands that loader to a new factory.
 * Injection happens in onCreate, before any factory is requested.
 */
package com.rentelix.android.todoapp.feature.task.list.widget

import android.content.Intent
import android.widget.RemoteViewsService
import app.consent.LocaleProvider
import app.tasklist.widget.TaskListWidgetDataLoader
import app.tasklist.widget.TaskListWidgetRemoteViewFactory
import app.ui.strings.app
import javax.inject.Inject

class TaskListWidgetRemoteViewService : RemoteViewsService() {

    @Inject lateinit var taskListWidgetDataLoader: TaskListWidgetDataLoader

    @Inject lateinit var localeProvider: LocaleProvider

    override fun onCreate() {
        super.onCreate()
        val component = app.component()
        component.inject(this)
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val listId = intent.getStringExtra("EXTRA_LIST_ID") ?: error("list id should not be null")
        // The same loader is used for every request to this service, so each request overwrites
        // its list id.
        taskListWidgetDataLoader.taskListId = listId
        val app = applicationContext.app
        return TaskListWidgetRemoteViewFactory(app, taskListWidgetDataLoader, localeProvider)
    }
}
