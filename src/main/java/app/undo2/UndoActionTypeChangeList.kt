package app.undo2

/**
 * Action type for changing the list
 * @param newList The new list
 */
data class UndoActionTypeChangeList(val newList: String) : UndoActionType()
