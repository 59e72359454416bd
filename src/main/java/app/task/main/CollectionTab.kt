/*
 * Identifies a collection tab by its id and carries its display name.
 */
package app.task.main

data class CollectionTab(
    val id: String,
    val name: String,
)
