package app.undo2

/**
 * Entry describing an action that can be undone
 */
data class Undo(
    val actionType: UndoActionType,
    val count: Int
)
