/*
 * Sealed base of list rows, so a when over its subtypes can be exhaustive.
 */
package app.tasklist.actions

sealed class ListItem
