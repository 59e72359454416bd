package app.tasks

/**
 * Task category with its text and color
 */
data class Category(
    val text: String,
    val color: Int
)
