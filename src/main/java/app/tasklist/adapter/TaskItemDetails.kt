/*
 * Reports one task row's adapter position and its task id as the selection key.
 */
package app.tasklist.adapter

import androidx.recyclerview.selection.ItemDetailsLookup

class TaskItemDetails(private val position: Int, private val key: String) : ItemDetailsLookup.ItemDetails<String>() {
    override fun getPosition(): Int = position
    override fun getSelectionKey(): String? = key
}
