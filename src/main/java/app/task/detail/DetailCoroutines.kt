package app.task.detail

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/*
 * The screen's coroutines, launched the way the fragment starts them: launch(block = X(...)). Each
 * runs its invoke() in a coroutine of the scope.
 */

internal fun CoroutineScope.launch(block: EditModeCoroutine): Job = launch { block() }

internal fun CoroutineScope.launch(block: CreateModeTagsCoroutine): Job = launch { block() }

internal fun CoroutineScope.launch(block: SaveTaskCoroutine): Job = launch { block() }

internal fun CoroutineScope.launch(block: CompleteTaskCoroutine): Job = launch { block() }

internal fun CoroutineScope.launch(block: DeleteTaskCoroutine): Job = launch { block() }
