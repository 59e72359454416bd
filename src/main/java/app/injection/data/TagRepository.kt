package app.injection.data

import kotlinx.coroutines.flow.Flow

/**
 * Репозиторий для работы с метками.
 */
interface TagRepository {

    /**
     * Получить все метки из БД.
     */
    suspend fun getAllTags(): List<Tag>

    /**
     * Получить поток данных со всеми метками.
     */
    suspend fun getTagFlow(): Flow<List<Tag>>

    /**
     * Удалить метку.
     */
    suspend fun deleteTag(id: String)

    /**
     * Обновить метку.
     */
    suspend fun updateTag(tag: Tag)
}
