package app.tasklist.actions

import app.ui.strings.StringResource

/**
 * Action id plus optional text; the text is null when not given.
 */
data class EmptyStateData(val actionId: Int, val text: StringResource? = null)

/**
 * The action id, under the name the list page reads it by.
 */
val EmptyStateData.id: Int
    get() = actionId
