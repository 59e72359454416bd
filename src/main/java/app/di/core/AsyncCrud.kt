package app.di.core

/**
 * Suspending write operations for items of type T, returning nothing.
 */
interface AsyncCrud<T> {
    suspend fun insertAll(taskList: List<T>)
    suspend fun insert(item: T)
    suspend fun update(item: T)
}
