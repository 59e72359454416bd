package app.injection.data.tag

import java.util.Date

/**
 * The id is not stored as a field; it comes from the document path.
 */
data class DbTag(
    val id: String,
    val name: String,
    val colorHex: String,
    val creatingDate: Date,
)
