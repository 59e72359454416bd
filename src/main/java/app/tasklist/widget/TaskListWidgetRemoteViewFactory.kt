/*
 * Supplies the rows of a home-screen task list widget as RemoteViews. onDataSetChanged reloads
 * tasks and all tags into two in-memory lists, and getCount and getViewAt read only those lists.
 * Each row shows the task name, its known tags as coloured names and a due date styled by
 * getDueDateStyle, and carries fill-in intents to open or complete the task.
 */
package app.tasklist.widget

import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.consent.LocaleProvider
import app.injection.data.Tag
import app.task.data.Task
import app.task.data.serializeTask
import app.ui.strings.dueAsString
import app.ui.strings.getColorCompat
import app.ui.strings.isToday
import com.rentelix.android.todoapp.R
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext
import java.util.Date

class TaskListWidgetRemoteViewFactory(private val app: Application,
                                      private val taskListWidgetDataLoader: TaskListWidgetDataLoader,
                                      private val localeProvider: LocaleProvider) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Refilled in place by onDataSetChanged; getViewAt indexes it directly, so a position must be
     * below getCount.
     */
    private var tasks: MutableList<Task> = mutableListOf()
    /**
     * Searched by tag id for every row; a task's tag id with no match here is left out of that
     * row.
     */
    private var tags: MutableList<Tag> = mutableListOf()

    override fun onCreate() {}

    override fun onDestroy() {}

    override fun getCount(): Int {
        return tasks.size
    }

    override fun getViewAt(position: Int): RemoteViews? {
        val task = tasks[position]
        val remoteViews = RemoteViews(app.packageName, R.layout.widget_task_list_item)

        // Both intents carry the serialized task and only the action string tells open from
        // complete; RemoteViews merges each into the collection's pending intent template.
        val openTaskIntent = Intent().apply {
            action = "ACTION_OPEN_TASK"
            putExtra("EXTRA_TASK", task.serializeTask())
        }
        val completeTaskIntent = Intent().apply {
            action = "ACTION_COMPLETE_TASK"
            putExtra("EXTRA_TASK", task.serializeTask())
        }
        remoteViews.setOnClickFillInIntent(R.id.widget_task_list_item_root_view, openTaskIntent)
        remoteViews.setOnClickFillInIntent(R.id.widget_task_list_item_check, completeTaskIntent)

        remoteViews.setTextViewText(R.id.widget_task_list_item_name, task.taskName)

        // Keeps the task's tag order and drops unknown ids, e.g. ids [a, x, b] with x not loaded
        // give a then b; if two loaded tags share an id, the first wins.
        val taskTags = task.tagIds.mapNotNull { tagId -> tags.firstOrNull { it.tagId == tagId } }
        if (taskTags.isNotEmpty()) {
            val stringBuilder = SpannableStringBuilder()
            for (index in taskTags.indices) {
                val tag = taskTags[index]
                val tagName = SpannableString(tag.tagName)
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so every tagColorHex must be a valid colour.
                tagName.setSpan(ForegroundColorSpan(Color.parseColor(tag.tagColorHex)), 0, tag.tagName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                stringBuilder.append(tagName)
                // The separator goes only between names: tags A, B, C render as "A • B • C".
                if (index != taskTags.lastIndex) {
                    stringBuilder.append(" \u2022 ")
                }
            }
            remoteViews.setViewVisibility(R.id.widget_task_list_item_tags, View.VISIBLE)
            remoteViews.setTextViewText(R.id.widget_task_list_item_tags, stringBuilder)
        } else {
            remoteViews.setViewVisibility(R.id.widget_task_list_item_tags, View.GONE)
        }

        val locale = localeProvider.getLocale()
        // Pair of (icon resource, text color resource) for the due date
        val (iconRes, textColorRes) = task.getDueDateStyle()
        // The date view is shown only when a due date exists; otherwise it is set to GONE.
        if (task.dueDate != null) {
            if (textColorRes != null) {
                remoteViews.setTextColor(R.id.widget_task_list_item_date, app.getColorCompat(textColorRes))
            }
            if (iconRes != null) {
                remoteViews.setTextViewCompoundDrawablesRelative(R.id.widget_task_list_item_date, iconRes, 0, 0, 0)
            }
            remoteViews.setTextViewText(R.id.widget_task_list_item_date, task.dueDate.dueAsString(locale))
            remoteViews.setViewVisibility(R.id.widget_task_list_item_date, View.VISIBLE)
        } else {
            remoteViews.setViewVisibility(R.id.widget_task_list_item_date, View.GONE)
        }

        return remoteViews
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are plain positions and hasStableIds reports false, so an id follows the position, not
     * the task, across reloads.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun onDataSetChanged() {
        // runBlocking holds the calling thread until tasks and tags are both cleared and refilled,
        // so this returns only with both lists loaded.
        runBlocking(EmptyCoroutineContext) {
            tasks.clear()
            tasks.addAll(taskListWidgetDataLoader.getTasks())
            tags.clear()
            tags.addAll(taskListWidgetDataLoader.tagRepository.getAllTags())
        }
    }
}

/**
 * The due date's icon and text colour for a widget row: overdue in the fire colour, due today in
 * the accent colour, later dates in the row's own colour, and no icon.
 */
private fun Task.getDueDateStyle(): Pair<Int?, Int?> {
    val due = dueDate ?: return Pair(null, null)
    // Cases are checked in order, so a due time earlier today counts as overdue: at 15:00 a task
    // due today at 09:00 gets the fire colour, one due at 18:00 the accent colour.
    return when {
        due.before(Date()) -> Pair(null, R.color.priority_fire)
        due.isToday() -> Pair(null, R.color.colorAccent)
        else -> Pair(null, null)
    }
}
