package app.undo2

/**
 * Action type for changing the completed state
 * @param isComplete The new completed state, also read as completed
 */
data class CompleteActionType(val isComplete: Boolean) : UndoActionType() {
    val completed: Boolean
        get() = isComplete
}
