/*
 * Stores tags as Firestore documents under /tags, each at a path built from its tagId, and
 * converts between DbTag and a field map in both directions. Reads return the whole collection,
 * either once or as a flow mapped on the IO dispatcher. insert simply delegates to saveTag.
 */
package app.injection.data.tag

import app.data.firestore2.FirestoreSessionRepository
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class FirestoreTagDao internal constructor(private val firestoreDao: FirestoreSessionRepository) :
    TagDao {
    override suspend fun getAllTags(): List<DbTag> {
        return firestoreDao.getCollection("/tags").map { it.toDbTag() }
    }

    override fun getTagFlow(): Flow<List<DbTag>> =
        firestoreDao.observeCollection("/tags").map { tags -> tags.map { it.toDbTag() } }
            .flowOn(Dispatchers.IO)

    override suspend fun saveTag(tag: DbTag) {
        firestoreDao.setDocument("/tags/${tag.tagId}", tag.toFieldMap())
    }

    override suspend fun delete(tag: DbTag) {
        firestoreDao.deleteDocument("/tags/${tag.tagId}")
    }

    override suspend fun insert(item: DbTag) {
        saveTag(item)
    }

    /**
     * Sets every tag document in one batch, keyed by tagId.
     */
    override suspend fun insertAll(taskList: List<DbTag>) {
        firestoreDao.setDocuments("/tags", taskList.map { it.tagId to it.toFieldMap() })
    }

    /**
     * The document id becomes tagId; a field that is missing or has a different type makes its
     * cast throw.
     */
    private fun DocumentSnapshot.toDbTag(): DbTag {
        return DbTag(
            id,
            get("name") as String,
            get("colorHex") as String,
            (get("creatingDate") as Timestamp).toDate(),
        )
    }

    /**
     * tagId is left out because it is already the document path, and the Date is stored as a
     * Firestore Timestamp, matching what toDbTag reads.
     */
    private fun DbTag.toFieldMap(): Map<String, Any> {
        return mapOf(
            "name" to tagName,
            "colorHex" to colorHex,
            "creatingDate" to Timestamp(creatingDate)
        )
    }
}
