package app.undo2

/**
 * Class that represents the actions that can be undone
 */
sealed class UndoActionType {
    /**
     * Action type for archiving or unarchiving a task list
     * @param archived The new archived state
     */
    data class ArchiveTaskList(val archived: Boolean) : UndoActionType()
}
