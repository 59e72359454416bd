package app.undo

object CommandReceiver {
    // Command whose undo is run by undoLastCommand
    var pendingCommand : Command? = null

    /**
     * Does nothing when no command is pending; the command stays set after undo.
     */
    suspend fun undoLastCommand() {
        pendingCommand?.undo()
    }
}
