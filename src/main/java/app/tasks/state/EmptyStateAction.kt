/*
 * The actions an empty state offers: add a task with an optional date, retry or dismiss.
 */
package app.tasks.state

import java.util.Date

sealed class EmptyStateAction {

    class AddTaskAction(val date: Date? = null) : EmptyStateAction()

    object RetryAction : EmptyStateAction()

    object DismissAction: EmptyStateAction()
}
