/*
 * Binds one task row: it stores the shown TaskListItem, hands that item and the two id callbacks
 * to the data binding, then sets the row's styling in code. The adapter calls bind for each full
 * rebind, and TaskItemDetailsLookup reads taskListItem to get a selection key, so a row must be
 * bound before it can be selected.
 */
package app.tasklist.adapter

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tasklist.actions.TaskListItem
import app.tasks.Category
import app.ui.binding.TaskItemBinding
import app.ui.strings.dpToPx
import app.ui.strings.getColorCompat
import app.ui.strings.setStrikethrough
import com.rentelix.android.todoapp.R
import androidx.lifecycle.LifecycleOwner

class TaskItemViewHolder(
    private val binding: TaskItemBinding,
    private val lifeCycle: LifecycleOwner,
    private val onSelected: (String) -> Unit,
    private val onCompleted: (String) -> Unit

) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind; reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var taskListItem: TaskListItem

    fun bind(taskListItem: TaskListItem) {
        this.taskListItem = taskListItem
        binding.setSecondaryItem(onSelected)
        binding.setPrimaryItem(onCompleted)
        binding.setLifecycleOwner(lifeCycle)
        binding.detailsItem = taskListItem

        val context = binding.root.context
        // Strikethrough and the secondary colour apply only when both flags are true; the else
        // branch resets both because a recycled row may still carry the previous item's style.
        if (taskListItem.isCompleted && taskListItem.strikeThroughForCompleted) {
            binding.itemTaskPreviewTitle.setStrikethrough(true)
            binding.itemTaskPreviewTitle.setTextColor(context.getColorCompat(R.color.textColorSecondary))
        } else {
            binding.itemTaskPreviewTitle.setStrikethrough(false)
            binding.itemTaskPreviewTitle.setTextColor(context.getColorCompat(R.color.textColor))
        }
        binding.itemTaskPreviewListName.setStrikethrough(taskListItem.isTaskListArchived)
        // Hidden with GONE rather than INVISIBLE, so a task without tags takes no space for them.
        binding.itemTaskPreviewTags.visibility = if (taskListItem.tags.isNotEmpty()) View.VISIBLE else View.GONE
        // Color.parseColor throws IllegalArgumentException on a malformed hex string, so each tag
        // colour must parse.
        binding.itemTaskPreviewTags.setData(taskListItem.tags.map {
            Category(it.tagName, Color.parseColor(it.tagColorHex))
        })
        // The item's colour resource wins when set; otherwise the secondary text colour is used.
        val reminderColor = taskListItem.reminderColor?.run {
            context.getColorCompat(this)
        } ?: context.getColorCompat(R.color.textColorSecondary)
        // Sub-tasks indent by 16 dp; setPadding also sets the top, right and bottom padding to
        // zero.
        val offset = if (taskListItem.isSubTask) 16.dpToPx() else 0
        binding.root.setPadding(offset, 0, 0, 0)
        binding.dateView.setTextColor(reminderColor)
        // Applies the pending binding changes now instead of on the next frame, so the row is
        // complete when it is measured.
        binding.executePendingBindings()
    }

}
