package app.undo2

/**
 * A single shared instance that carries no fields.
 */
object NoneActionType : UndoActionType()
