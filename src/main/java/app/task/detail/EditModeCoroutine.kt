/*
 * Fills the task detail view model from an existing task when the screen opens in edit mode. It
 * looks up the task's list, loads the subtasks and formats the creation date into a footer. It
 * then writes every field into the view model's live data in one pass. Visibility flags hide the
 * description, reminder, priority, subtask and tag sections when the task has children. For
 * completed tasks, only sections that already hold a value stay visible.
 */
package app.task.detail

import app.main.getString
import app.task.data.hasChildren
import app.task.data.isComplete
import app.task.data.Task
import app.ui.strings.formatDue
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel

internal class EditModeCoroutine(
    private val viewModel: TaskDetailViewModel,
    private val task: Task
) {
    suspend operator fun invoke() {
        val taskMode = viewModel.taskListRepository.getTaskList(task.listId)
        // A task whose list is missing stops the load with IllegalStateException before any view
        // model state is touched.
        if (taskMode == null) error("cannot find list")
        // Subtasks are fetched by using this task's own id as the list id.
        val subTasks = viewModel.taskRepository.getTasksByListId(task.taskId)
        val hasChildren = task.hasChildren
        val isCompleted = task.isComplete
        val isEmpty = task.description.isNullOrBlank()
        val formattedDue = task.creationDate.formatDue(viewModel.localeProvider.getLocale())
        val dateInfo = getString(R.string.task_detail_date_info_template, formattedDue)
        with (viewModel) {
            completedLiveData.value = isCompleted
            titleRaw = task
            taskId = task.taskId
            taskListSelection.value = taskMode
            noteLiveData.value = taskMode.taskListName
            titleLiveData.value = task.taskName
            title.value = task.taskName
            descriptionLiveData.value = task.description
            startDateLiveData.value = task.creationDate
            completionDateLiveData.value = task.completionDate
            reminderDateLiveData.value = task.dueDate
            updateDateLiveData.value = task.updateDate
            indexLiveData.value = task.priority
            this.tasks = subTasks
            subTaskListToSave = subTasks.map { SubTaskListItem(it.taskId, it.taskName, it.isComplete, isCompleted) }
            itemsLiveData.value = subTaskListToSave
            setRepeat(task.repeat)
            // Completed tasks get 2 and open ones 0; SaveTaskCoroutine stamps a fresh update date
            // only when this is 0 and treats 1 as a new task.
            countLiveData.value = if (isCompleted) 2 else 0
            // Example: a completed task with no children and a blank description hides the
            // description, while an open task shows it whether or not it is blank.
            descriptionVisible.value = !hasChildren && (!isCompleted || !isEmpty)
            reminderVisible.value = !hasChildren && (!isCompleted || task.dueDate != null)
            priorityVisible.value = !hasChildren && (!isCompleted || task.priority != null)
            addSubTaskVisible.value = !hasChildren && !isCompleted
            addTagVisible.value = !hasChildren && !isCompleted
            deleteVisible.value = true
            completeVisible.value = !isCompleted
            footerResource.value = dateInfo
            val tagIds = task.tagIds
            var tags = tagRepository.getAllTags()
            // Task is completed so we only allow selections from the original list
            if (isCompleted) {
                tags = tags.filter { tagIds.contains(it.tagId) }
            }
            allTags = tags
            this.tagSelections.value = allTags.map { tag ->
                val contains = tagIds.contains(tag.tagId)
                // Tags already on the task start out selected
                if (contains) selectedTagNames.add(tag.tagId)
                tag to contains
            }
        }
    }
}
