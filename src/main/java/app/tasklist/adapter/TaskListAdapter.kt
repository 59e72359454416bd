/*
 * Shows a mixed list of tasks, date headers and an early-dates header, diffing each submitted list
 * with diffCallback. getItemViewType maps each item kind to a view type, onCreateViewHolder builds
 * the matching holder, and the payload overload of onBindViewHolder fills it. When
 * selectionTracker is set, a bind that carries the selection-change payload only updates the
 * activated state and skips the full task bind.
 */
package app.tasklist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.tasklist.actions.DateListItem
import app.tasklist.actions.EmptyListItem
import app.tasklist.actions.ListItem
import app.tasklist.actions.TaskListItem
import app.ui.binding.TaskItemBinding
import app.ui.strings.getDateParts
import app.ui.strings.isCurrentYear
import app.ui.strings.isToday
import com.rentelix.android.todoapp.R
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.selection.SelectionTracker
import java.util.Calendar

class TaskListAdapter(private val lifeCycle: LifecycleOwner,
                      private val onSelected: (String) -> Unit,
                      private val onCompleted: (String) -> Unit
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Assigned after construction; while it is null, every task bind is a full bind and the
     * activated state is left as it is.
     */
    internal var selectionTracker: SelectionTracker<String>? = null

    /**
     * Layout ids double as view types so onCreateViewHolder can switch on them; -1 cannot clash
     * with a resource id, since those are positive.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is TaskListItem -> R.layout.task_list_item
            is DateListItem -> R.layout.task_list_item_date
            // -1 marks the header shown above early items
            EmptyListItem -> -1
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload below for every bind, even with
     * an empty payload list, so all binding happens there.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int,
                                  payloads: MutableList<Any>) {
        when (val item = getItem(position)) {
            is TaskListItem -> {
                // The cast holds because task items get the task layout type, which
                // onCreateViewHolder turns into a TaskItemViewHolder.
                val vh = holder as TaskItemViewHolder
                val tracker = selectionTracker
                if (tracker != null) {
                    val isActive = tracker.isSelected(item.id)
                    // Set on every bind so a recycled row never keeps another task's selected
                    // look.
                    vh.itemView.isActivated = isActive
                    // A bind carrying only this marker means just the selection changed, so the
                    // task's data is not bound again.
                    if (!payloads.contains("Selection-Changed")) {
                        vh.bind(item)
                    }
                } else {
                    vh.bind(item)
                }
            }
            is DateListItem -> {
                val dateHeader = holder as DateHeaderViewHolder
                val date = item.date
                // A null date gets the no-due label, today and yesterday get their own labels, and
                // any other date is formatted.
                dateHeader.dateText.text = if (date == null) {
                    dateHeader.context.getString(R.string.task_list_date_no_due)
                } else if (date.isToday()) {
                    dateHeader.context.getString(R.string.task_list_date_today)
                } else {
                    val dateParts = date.getDateParts()
                    // Yesterday is worked out from the current clock on each bind, then the first
                    // three entries of getDateParts are compared for both dates.
                    val calendar = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
                    val yesterday = calendar.time.getDateParts()
                    if (dateParts[0] == yesterday[0]
                            && dateParts[1] == yesterday[1]
                            && dateParts[2] == yesterday[2]) {
                        dateHeader.context.getString(R.string.task_list_date_yesterday)
                    } else {
                        // Dates in the current year drop the year, e.g. the short pattern against
                        // the long one with yyyy.
                        val dateFormat = if (date.isCurrentYear()) {
                            dateHeader.shortDateFormat
                        } else {
                            dateHeader.longDateFormat
                        }
                        dateFormat.format(date)
                    }
                }
            }
            is EmptyListItem -> {
                // The early header always shows the same fixed string, whatever its position.
                val dateHeader = holder as EarlyDateViewHolder
                dateHeader.dateText.text = dateHeader.context.getString(R.string.task_list_date_early)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Only task rows use data binding; both header kinds inflate the same date layout and
            // differ only in their holder class.
            R.layout.task_list_item -> TaskItemViewHolder(DataBindingUtil.inflate<TaskItemBinding>(
                    layoutInflater, R.layout.task_list_item, parent, false), lifeCycle, onSelected, onCompleted)
            R.layout.task_list_item_date -> DateHeaderViewHolder(layoutInflater.inflate(
                    R.layout.task_list_item_date, parent, false))
            -1 -> EarlyDateViewHolder(layoutInflater.inflate(
                    R.layout.task_list_item_date, parent, false))
            else -> error("unknown view type: $viewType")
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ListItem>() {
            // areContentsTheSame compares whole items by equality.
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                    oldItem == newItem

            // areItemsTheSame pairs items of the same kind: tasks by id, date headers by date, and any two early
            // headers. Items of different kinds never pair.
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean =
                    if (oldItem is TaskListItem && newItem is TaskListItem) {
                        oldItem.id == newItem.id
                    } else if (oldItem is DateListItem && newItem is DateListItem) {
                        // Headers are matched by date equality, so two headers with a null date
                        // also pair.
                        oldItem.date == newItem.date
                    } else if (oldItem is EmptyListItem && newItem is EmptyListItem) {
                        true
                    } else false
        }
    }
}
