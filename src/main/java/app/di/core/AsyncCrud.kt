package app.di.core

/**
 * Suspending write operations for items of type T, returning nothing.
 */
interface AsyncCrud<T> {
    /**
     * Writes every item over its stored row (the generated Room code runs UPDATE OR ABORT).
     */
    suspend fun insertAll(taskList: List<T>)

    /**
     * Adds one new item.
     */
    suspend fun insert(item: T)

    /**
     * Removes the stored item with this item's id; its other fields are not read.
     */
    suspend fun delete(item: T)
}
