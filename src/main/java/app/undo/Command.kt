/*
 * Contract for an undoable action whose undo runs as a suspending call.
 */
package app.undo

interface Command {
    suspend fun undo()
}
