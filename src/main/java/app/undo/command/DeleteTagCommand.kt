/*
 * Deletes a tag by id; undo hands the whole Tag kept since construction to updateTag.
 */
package app.undo.command

import app.injection.data.Tag
import app.injection.data.TagRepository
import app.undo.Command

class DeleteTagCommand(private val tagToDelete: Tag, private val tagRepository: TagRepository) :
    Command {
    override suspend fun undo() {
        tagRepository.updateTag(tagToDelete)
    }

    suspend fun execute() {
        tagRepository.deleteTag(tagToDelete.tagId)
    }
}
