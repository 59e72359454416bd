/*
 * Loads every tag for a new task and publishes each one paired with false, so none starts
 * selected.
 */
package app.task.detail

import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel

internal class CreateModeTagsCoroutine(
    private val viewModel: TaskDetailViewModel
) {
    suspend operator fun invoke() {
        viewModel.allTags = viewModel.tagRepository.getAllTags()
        viewModel.tagSelections.value = viewModel.allTags.map { it to false }
    }
}
