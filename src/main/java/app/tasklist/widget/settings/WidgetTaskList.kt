/*
 * One dialog entry: a task list id or LIST_ID_MY_DAY, its display name and whether it is the list
 * stored for the widget.
 */
package app.tasklist.widget.settings

import app.ui.strings.StringResource

data class WidgetTaskList(val id: String,
                          val name: StringResource,
                          val isSelected: Boolean)
