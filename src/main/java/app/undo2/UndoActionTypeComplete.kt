package app.undo2

/**
 * Action type for changing the completed state
 * @param newCompletedState The new completed state
 */
data class UndoActionTypeComplete(val newCompletedState: Boolean) : UndoActionType()
