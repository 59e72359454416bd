/*
 * Holds when a stored backup was created and its size in bytes.
 */
package app.backup

import java.util.Date

data class Backup(val creationDate: Date, val sizeInByte: Long)
