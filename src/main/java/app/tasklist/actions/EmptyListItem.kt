/*
 * Data-free singleton ListItem variant; every use shares one instance.
 */
package app.tasklist.actions

object EmptyListItem: ListItem()
