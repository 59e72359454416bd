/*
 * Single-method contract for anything able to supply a ListItemMarker.
 */
package app.tasklist.actions

interface ListItemProvider {
    fun getListItem(): ListItemMarker
}
