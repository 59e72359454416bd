/*
 * Deletes the edited tag through a command stored as pending for undo, then exits the editor and
 * posts an action.
 */
package app.feature.tags.editor

import app.undo.CommandReceiver
import app.undo.command.DeleteTagCommand
import app.undo2.NoneActionType
import com.rentelix.android.todoapp.feature.tags.editor.TagEditorViewModel

suspend fun TagEditorViewModel.deleteTagCoroutine() {
    // tag!! throws if the editor has no tag loaded.
    val command = DeleteTagCommand(
        tag!!, tagRepository,
    )
    CommandReceiver.pendingCommand = command
    command.execute()

    router.exit()
    postAction(NoneActionType.NONE, 1)
}
