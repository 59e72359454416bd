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
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // A missing list or an out-of-range position counts as not completed.
        val listItem = viewModel?.listItems?.value?.getOrNull(positionStart)
        val isListItemCompleted = (listItem as? TaskListItem)?.isCompleted ?: false

        if (!isListItemCompleted) {
            // No scroll when the position is nonzero and strictly between the first and last visible. Position
            // 0 always scrolls.
            if (
                positionStart != 0 &&
                layoutManager.findLastVisibleItemPosition() > positionStart &&
                layoutManager.findFirstVisibleItemPosition() < positionStart
            ) {
                return
            }
            layoutManager.scrollToPosition(positionStart)
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        // Moves towards the end never scroll. Moves towards the start use the same rule as
        // inserts.
        if (toPosition < fromPosition) {
            if (
                toPosition != 0 &&
                layoutManager.findLastVisibleItemPosition() > toPosition &&
                layoutManager.findFirstVisibleItemPosition() < toPosition
            ) {
                return
            }
            layoutManager.scrollToPosition(toPosition)
        }
    }
}
