package app.tasks

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tasklist.actions.TaskListItem

import com.rentelix.android.todoapp.feature.task.BaseTaskListViewModel

/**
 * Data observer that scrolls to an inserted item that is not a completed task
 * and to an item moved towards the start of the list
 */
class TaskListScrollListener(
    val layoutManager: LinearLayoutManager,
    val viewModel: BaseTaskListViewModel? = null
) : RecyclerView.g() {

    override fun c(positionStart: Int, itemCount: Int) {
        // A missing list or an out-of-range position counts as not completed.
        val listItem = viewModel?.listItems?.value?.getOrNull(positionStart)
        val isListItemCompleted = (listItem as? TaskListItem)?.isCompleted ?: false

        if (!isListItemCompleted) {
            // No scroll when the position is nonzero and strictly between m1() and o1(). Position
            // 0 always scrolls.
            if (
                positionStart != 0 &&
                layoutManager.o1() > positionStart &&
                layoutManager.m1() < positionStart
            ) {
                return
            }
            layoutManager.O0(positionStart)
        }
    }

    override fun d(fromPosition: Int, toPosition: Int, itemCount: Int) {
        // Moves towards the end never scroll. Moves towards the start use the same rule as
        // inserts.
        if (toPosition < fromPosition) {
            if (
                toPosition != 0 &&
                layoutManager.o1() > toPosition &&
                layoutManager.m1() < toPosition
            ) {
                return
            }
            layoutManager.O0(toPosition)
        }
    }
}
