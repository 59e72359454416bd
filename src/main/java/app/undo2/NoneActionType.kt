package app.undo2

/**
 * A single shared instance that carries no fields.
 */
object NoneActionType : UndoActionType() {
    // the name some callers use for this same instance
    val NONE: NoneActionType
        get() = this
}
