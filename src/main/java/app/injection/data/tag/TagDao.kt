package app.injection.data.tag

import app.di.core.AsyncCrud
import kotlinx.coroutines.flow.Flow

/**
 * The delete comes from AsyncCrud rather than being declared here.
 */
interface TagDao : AsyncCrud<DbTag> {
    suspend fun getAllTags(): List<DbTag>

    fun getTagFlow(): Flow<List<DbTag>>

    suspend fun saveTag(tag: DbTag)
}
