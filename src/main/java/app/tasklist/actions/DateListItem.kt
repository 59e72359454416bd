/*
 * Defines a list row that holds an optional date as one ListItem variant.
 */
package app.tasklist.actions

import java.util.Date

data class DateListItem(val date: Date?): ListItem()
