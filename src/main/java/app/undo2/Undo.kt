package app.undo2

/**
 * Entry describing an action that can be undone
 */
data class UndoEntry(
    val actionType: UndoActionType,
    val count: Int
)
