/*
 * Implements the tag repository over a DAO that is chosen afresh on each access: the Firestore DAO
 * once the provider reports migration, otherwise the local database DAO. Reads and the flow turn
 * DbTag rows into Tag models field by field, and writes build a DbTag from the model. The flow
 * wrapper converts each emitted list and sorts it newest first before passing it on.
 */
package app.injection.data

import app.di.core.DbProvider
import app.injection.data.tag.DbTag
import app.injection.data.tag.TagDao
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

class TagRepositoryImpl(private val dbWrapper: DbProvider) : TagRepository {

    /**
     * A getter rather than a stored value, so every call rereads isMigrated and moves to the
     * Firestore DAO as soon as migration is reported; requireDb is only reached while not
     * migrated.
     */
    private val dbProviderDbTagDataSource: TagDao
        get() = when (dbWrapper.isMigrated()) {
            true -> dbWrapper.firestoreTagDao
            else -> dbWrapper.requireDb().tagDao()
        }

    override suspend fun getAllTags(): List<Tag> {
        return dbProviderDbTagDataSource.getAllTags().map {
            Tag(
                tagId = it.tagId,
                tagName = it.tagName,
                tagColorHex = it.colorHex,
                tagCreatingDate = it.creatingDate
            )
        }
    }

    override suspend fun getTagFlow(): Flow<List<Tag>> {
        // The DAO is picked once here, so a returned flow keeps that upstream even if migration is
        // reported while it is being collected.
        return TagFlow(dbProviderDbTagDataSource.getTagFlow(), this)
    }

    /**
     * Deletes the tag with this id (DeleteTagCommand runs it; undo writes the tag back through
     * updateTag). Only the id of the placeholder DbTag is read.
     */
    override suspend fun deleteTag(id: String) {
        val tagEntity = DbTag(
            tagId = id,
            tagName = "",
            colorHex = "",
            creatingDate = Date()
        )

        return dbProviderDbTagDataSource.delete(tagEntity)
    }

    override suspend fun updateTag(tag: Tag) {
        val tagEntity = DbTag(
            tagId = tag.tagId,
            tagName = tag.tagName,
            colorHex = tag.tagColorHex,
            creatingDate = tag.tagCreatingDate
        )

        return dbProviderDbTagDataSource.saveTag(tagEntity)
    }

    @OptIn(InternalCoroutinesApi::class)
    class TagFlow(
        private val upstream: Flow<List<DbTag>>,
        private val repository: TagRepositoryImpl
    ) : Flow<List<Tag>> {

        override suspend fun collect(collector: FlowCollector<List<Tag>>) {
            // Every collect starts a new upstream collection, wrapping the downstream collector so
            // each upstream list is converted before it goes on.
            return upstream.collect(TagFlowCollector(collector, this))
        }

        class TagFlowCollector(
            private val downstream: FlowCollector<List<Tag>>,
            private val tagFlow: TagFlow
        ) : FlowCollector<List<DbTag>> {

            override suspend fun emit(value: List<DbTag>) {
                val tags = value.map {
                    Tag(
                        tagId = it.tagId,
                        tagName = it.tagName,
                        tagColorHex = it.colorHex,
                        tagCreatingDate = it.creatingDate
                    )
                }
                // Sorting runs on every emission, so downstream gets each whole list newest first
                // whatever order the DAO returned.
                return downstream.emit(tags.sortedWith(TagCreatingDateComparator()))
            }

            // newest tags first
            class TagCreatingDateComparator<T> : Comparator<T> {
                override fun compare(o1: T, o2: T): Int {
                    // The operands are swapped to give descending order: if o1 was created after
                    // o2, i1 is the earlier date, compareValues returns a negative number and o1
                    // is placed first.
                    val i1 = (o2 as Tag).tagCreatingDate
                    val i2 = (o1 as Tag).tagCreatingDate
                    return compareValues(i1, i2)
                }
            }
        }
    }
}
