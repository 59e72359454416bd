/*
 * Keeps one task list per home-screen widget. onUpdate builds each widget's RemoteViews: a sign-in
 * prompt when the session is logged out, otherwise the list stored for that widget, falling back
 * to the default list or My Day. The rows come from TaskListWidgetRemoteViewService, which is
 * given the resolved list id. Row clicks come back here as broadcasts, and onReceive turns them
 * into completing a task or opening it in MainActivity. onDeleted removes each deleted widget's
 * stored list choice.
 */
package com.rentelix.android.todoapp.feature.task.list.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.edit
import androidx.core.os.bundleOf
import com.rentelix.android.todoapp.MainActivity
import com.rentelix.android.todoapp.R
import app.auth.AuthSession
import app.task.domain.CompleteTaskUseCase
import tasklist.data.TaskListRepository
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetActivity
import app.tasklist.widget.settings.WidgetListPreferences
import app.task.data.toTask
import app.ui.strings.app
import app.ui.strings.saveStartActivity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Widget for specific task list.
 *
 * LIST_ID_MY_DAY is reserved for 'My Day' list.
 */
class TaskListWidget : AppWidgetProvider() {

    @Inject lateinit var listRepository: TaskListRepository

    @Inject lateinit var widgetSettingsStorage: WidgetListPreferences

    @Inject lateinit var completeTaskUseCase: CompleteTaskUseCase

    @Inject lateinit var session: AuthSession

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // Removes the key made of "LIST_ID_" and the widget id, for example LIST_ID_12 for widget
        // 12.
        appWidgetIds.forEach { widgetSettingsStorage.prefs.edit { remove("LIST_ID_$it") } }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val component = context.app.component()
        // This must run before super.onReceive, because super.onReceive dispatches to onUpdate and
        // onDeleted, which read these lateinit fields. Injection is repeated on every broadcast.
        component.inject(this)
        super.onReceive(context, intent)
        when (intent.action) {
            "ACTION_COMPLETE_TASK" -> {
                // A complete action that has no task bundle is ignored.
                val taskBundle = intent.getBundleExtra("EXTRA_TASK") ?: return
                // goAsync keeps the broadcast alive after onReceive returns, so the coroutine can
                // finish completing the task. Calling finish() releases it.
                val pendingResult = goAsync()
                GlobalScope.launch {
                    val task = taskBundle.toTask()
                    // The bundle is turned into a task only to read its id.
                    completeTaskUseCase.completeTask(task.taskId, true)
                    pendingResult.finish()
                }
            }
            "ACTION_OPEN_TASK" -> {
                val activityIntent = Intent(context, MainActivity::class.java).apply {
                    action = "MainActivity.ACTION_OPEN_TASK"
                    // The whole task bundle is forwarded unchanged under the task-id key.
                    putExtra("MainActivity.EXTRA_KEY_TASK_ID", intent.getBundleExtra("EXTRA_TASK"))
                }
                context.saveStartActivity(activityIntent)
            }
        }
    }

    override fun onUpdate(
        context: Context,
        widgetManager: AppWidgetManager,
        widgetIds: IntArray
    ) {
        // Each widget id gets its own RemoteViews and one updateAppWidget call at the end of the
        // loop.
        widgetIds.forEach { widgetId ->
            val widget = RemoteViews(context.packageName, R.layout.widget_task_list).apply {

                val signInGoupIds = intArrayOf(R.id.widget_task_list_sign_in_btn, R.id.widget_task_list_sign_in_text)
                val listGroupIds = intArrayOf(R.id.widget_task_list_add_btn, R.id.widget_task_list_list_view)

                // Read once, so the visibility switch above and the content branch below use the
                // same login state.
                val isLoggedIn = session.isLoggedIn
                if (isLoggedIn) {
                    for (viewId in listGroupIds) setViewVisibility(viewId, View.VISIBLE)
                    for (viewId in signInGoupIds) setViewVisibility(viewId, View.GONE)
                } else {
                    for (viewId in signInGoupIds) setViewVisibility(viewId, View.VISIBLE)
                    for (viewId in listGroupIds) setViewVisibility(viewId, View.GONE)
                }

                if (isLoggedIn) {
                    // This is null when no list has been stored for this widget.
                    var listId = widgetSettingsStorage.getListId(widgetId)

                    val addTaskActivityIntent = Intent(context, MainActivity::class.java)
                    addTaskActivityIntent.action = "MainActivity.ACTION_NEW_TASK"

                    val (taskListId, taskListName) =
                        if (listId == "LIST_ID_MY_DAY") {
                            Pair("LIST_ID_MY_DAY", context.getString(R.string.feature_my_day))
                        } else {
                            // This blocks onUpdate until the lookup on Dispatchers.IO returns. A
                            // null or unknown id falls through to the default list, whose id is
                            // then saved, so the next update finds it directly.
                            val taskList = runBlocking(Dispatchers.IO) {
                                // Stored list may be gone; fall back to the default one.
                                listId?.let { listRepository.getTaskList(it) }
                                    ?: listRepository.getDefaultTaskList()?.also {
                                        listId = it.taskListId
                                        widgetSettingsStorage.setListId(widgetId, it.taskListId)
                                    }
                            }

                            if (taskList != null) {
                                // The add button opens MainActivity with this list's fields. When
                                // no list was found, the intent has no list extra.
                                addTaskActivityIntent.putExtra(
                                    "MainActivity.EXTRA_KEY_TASK_LIST",
                                    bundleOf(
                                        "id" to taskList.taskListId,
                                        "name" to taskList.taskListName,
                                        "order" to taskList.order,
                                        "sortBy" to taskList.sortBy,
                                        "isReverseSorted" to taskList.isReverseSorted,
                                        "archived" to taskList.isArchived
                                    )
                                )
                            }
                            // With no list to show or fall back to, the widget shows My Day, which needs none, and stores nothing.
                            taskList?.let { Pair(it.taskListId, it.taskListName) } ?: Pair("LIST_ID_MY_DAY", context.getString(R.string.feature_my_day))
                        }

                    // Using widgetId as the request code keeps each widget's PendingIntent
                    // separate. Without it, FLAG_UPDATE_CURRENT would overwrite another widget's
                    // extras, because extras alone don't make PendingIntents distinct.
                    setOnClickPendingIntent(
                        R.id.widget_task_list_add_btn,
                        PendingIntent.getActivity(context, widgetId, addTaskActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    )

                    val intent = Intent(context, TaskListWidgetRemoteViewService::class.java).apply {
                        putExtra("EXTRA_LIST_ID", taskListId)
                        // Turning the intent into its own URI as data makes intents with different
                        // list ids unequal under filterEquals, which ignores extras. Otherwise
                        // widgets showing different lists could share one adapter.
                        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                    }
                    setRemoteAdapter(R.id.widget_task_list_list_view, intent)

                    // Row clicks are sent as broadcasts to this class. The template has no action,
                    // so onReceive acts only on the action and EXTRA_TASK merged in from each
                    // row's click.
                    setPendingIntentTemplate(
                        R.id.widget_task_list_list_view,
                        PendingIntent.getBroadcast(context, 0, Intent(context, TaskListWidget::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
                    )

                    // Tapping the list name opens WidgetActivity for this widget id, where another
                    // list can be picked.
                    val listSelectActivityIntent = Intent(context, WidgetActivity::class.java).apply {
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                    }
                    setOnClickPendingIntent(
                        R.id.widget_task_list_select_btn,
                        PendingIntent.getActivity(context, widgetId, listSelectActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    )

                    // Shows the resolved name, which is the My Day string when no list exists.
                    setTextViewText(R.id.widget_task_list_select_btn, taskListName)

                    setTextViewCompoundDrawablesRelative(
                        R.id.widget_task_list_select_btn,
                        0, 0, R.drawable.ic_arrow_drop_down, 0
                    )
                    // Makes the list view reload its rows, so a newly chosen list shows up.
                    widgetManager.notifyAppWidgetViewDataChanged(widgetId, R.id.widget_task_list_list_view)
                } else {
                    // Logged out: the dropdown arrow is removed and the app name replaces the list
                    // name.
                    setTextViewCompoundDrawablesRelative(R.id.widget_task_list_select_btn, 0, 0, 0, 0)

                    setTextViewText(R.id.widget_task_list_select_btn, context.getString(R.string.app_name))

                    // The sign-in button just opens MainActivity with no action or extras.
                    val activityIntent = Intent(context, MainActivity::class.java)
                    setOnClickPendingIntent(
                        R.id.widget_task_list_sign_in_btn,
                        PendingIntent.getActivity(context, widgetId, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                }
            }
            // Pushes the built views for both the logged-in and the logged-out branch.
            widgetManager.updateAppWidget(widgetId, widget)
        }
    }
}
