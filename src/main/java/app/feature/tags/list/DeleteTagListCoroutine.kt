/*
 * Deletes a tag from the list through a command stored as pending for undo, then posts an action
 * without leaving the screen.
 */
package app.feature.tags.list

import app.injection.data.Tag
import app.undo.CommandReceiver
import app.undo.command.DeleteTagCommand
import app.undo2.NoneActionType
import com.rentelix.android.todoapp.feature.tags.list.TagListViewModel

suspend fun TagListViewModel.deleteTagListCoroutine(tag: Tag) {
        val command = DeleteTagCommand(
            tag,
            tagRepository,
        )
        CommandReceiver.pendingCommand = command
        command.execute()

        postAction(NoneActionType.NONE, 1)
}
