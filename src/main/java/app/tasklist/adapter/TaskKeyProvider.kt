/*
 * Maps list positions to task ids and back for the selection library; non-task rows, and positions
 * outside the list, have no key.
 */
package app.tasklist.adapter

import androidx.recyclerview.selection.ItemKeyProvider
import app.tasklist.actions.ListItem
import app.tasklist.actions.TaskListItem

/**
 * items must be reassigned whenever the adapter's list changes, or keys and positions drift apart.
 */
class TaskKeyProvider(var items: List<ListItem>) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        val item = items.getOrNull(position)
        return if (item is TaskListItem) item.id else null
    }

    override fun getPosition(key: String): Int {
        val taskListItem: ListItem? = items
                .filterIsInstance<TaskListItem>()
                .firstOrNull { key == it.id }
        // An unknown key gives indexOf(null), which is -1 since the list holds no nulls; each call
        // scans the whole list.
        return items.indexOf(taskListItem)
    }

}
