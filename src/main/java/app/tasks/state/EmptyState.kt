package app.tasks.state

/**
 * Holds the empty screen's Int fields and the action its button triggers.
 */
data class EmptyState(
        val imageRes: Int,
        val title: Int,
        val description: Int,

        val action: EmptyStateAction
)

/**
 * The image, under the name the empty-state view reads it by.
 */
val EmptyState.image: Int
    get() = imageRes
