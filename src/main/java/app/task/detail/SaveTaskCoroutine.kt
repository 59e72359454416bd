/*
 * Validates and saves the task being edited or created from the detail screen. It keeps only
 * selected tag ids that still exist among the known tags, and it rejects a blank title by posting
 * an error message. Otherwise it builds a Task with a trimmed, capitalized name and saves it with
 * the subtasks. Afterwards it notifies the rate-us interactor when countLiveData is 1, deletes the
 * tasks listed in selectedItems and closes the screen.
 */
package app.task.detail

import app.main.getString
import app.task.data.Task
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel
import java.util.Date

internal class SaveTaskCoroutine(
    private val viewModel: TaskDetailViewModel,
    private val title: String?,
    private val taskId: String,
    private val listId: String,
    private val startDate: Date,
    private val description: String?,
    private val endDate: Date?,
    private val updateDate: Date,
    private val dueDate: Date?,
    private val repeat: Repeat?,
    private val priority: Int?,
    private val now: Date,
    private val subTasks: List<Task>
) {
    suspend operator fun invoke() {
        // Fall back to the repository while the tags have not been loaded yet
        val tags = try {
            viewModel.allTags
        } catch (e: UninitializedPropertyAccessException) {
            viewModel.tagRepository.getAllTags()
        }
        val tagIds = tags.map { it.tagId }
        // Drops selected ids whose tag no longer exists; for example, selections {a, c} checked
        // against tags {a, b} save only a.
        val selectedTagIds = viewModel.selectedTagNames.filter { tagIds.contains(it) }.toList()
        if (title.isNullOrBlank()) {
            viewModel.priorityEvent.setValue(getString(R.string.task_detail_error_empty_title))
            // Returning here leaves the screen open, with nothing saved or deleted.
            return
        }
        val task = Task(
            taskId = taskId,
            listId = listId,
            taskName = title.trim().capitalize(),
            creationDate = startDate,
            description = description,
            completionDate = endDate,
            dueDate = dueDate,
            updateDate = updateDate,
            repeat = repeat,
            tagIds = selectedTagIds,
            priority = priority,
            parentTaskId = viewModel.titleRaw?.parentTaskId
        )

        // When countLiveData is 0 and the built task differs from titleRaw, the saved copy takes
        // now as its updateDate; the task above is left unchanged.
        task.copy(updateDate =
            if (viewModel.countLiveData.value == 0 && viewModel.titleRaw
                != task
            ) now else updateDate)
            .let { viewModel.saveTaskUseCase.saveTask(it, subTasks) }

        // Checked only after the save completes, so the interactor hears only of tasks that were
        // stored.
        if (viewModel.countLiveData.value == 1)
            viewModel.rateUsInteractor.onTaskCreated()

        viewModel.taskRepository.deleteTasksById(viewModel.selectedItems.map { it.id })
        viewModel.closeEvent.call()
    }
}
