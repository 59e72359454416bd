package app.undo2

/**
 * Action type for changing the list
 * @param listName The name of the new list
 */
data class ChangeListActionType(val listName: String) : UndoActionType()
