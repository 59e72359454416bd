/*
 * Holds one stored tag: its id, name, color hex and creation date.
 */
package app.injection.data.tag

import java.util.Date

data class DbTag(
    @JvmField
    val tagId: String,
    @JvmField
    val tagName: String,
    @JvmField
    val colorHex: String,
    @JvmField
    val creatingDate: Date,
)
