/*
 * Handles clicks on the options sheet's rows, with the type given at construction picking the
 * action. Sort types become codes 0, 2, 4, 6 or 8 for setSortOrder, while delete and rename act
 * and then dismiss the sheet.
 */
package app.collection.options

import android.view.View
import com.rentelix.android.todoapp.feature.task.list.options.TaskListMenuOptionsViewModel

class OptionClickListener(private val type: Int, private val fragment: CollectionOptionsFragment) : View.OnClickListener {
    companion object {
        /**
         * Row types, not sort codes: TYPE_PRIO maps to 8 and TYPE_DUE to 6.
         */
        val TYPE_DELETE = 0
        val TYPE_RENAME = 1
        val TYPE_CREATE = 2
        val TYPE_UPDATE = 3
        val TYPE_NAME = 4
        val TYPE_PRIO = 5
        val TYPE_DUE = 6
    }

    override fun onClick(v: View?) {
        val viewModel: TaskListMenuOptionsViewModel = fragment.viewModel
        when (type) {
            TYPE_CREATE -> {
                viewModel.setSortOrder(0)
            }
            TYPE_UPDATE -> {
                viewModel.setSortOrder(2)
            }
            TYPE_NAME -> {
                viewModel.setSortOrder(4)
            }
            TYPE_PRIO -> {
                viewModel.setSortOrder(8)
            }
            TYPE_DUE -> {
                viewModel.setSortOrder(6)
            }
            TYPE_DELETE -> {
                viewModel.onDelete()
                fragment.dismiss()
            }
            TYPE_RENAME -> {
                // Passes the current task list with the RENAME_COLLECTION route.
                viewModel.router.navigateTo("RENAME_COLLECTION", viewModel.taskList)
                fragment.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
