/*
 * Marker interface with no members; ListItemProvider returns it.
 */
package app.tasklist.actions

interface ListItemMarker
