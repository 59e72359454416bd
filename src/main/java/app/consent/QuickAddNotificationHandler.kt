/*
 * Switches quick-add notifications through the collection flag and then calls onTaskChanged so the
 * task-change listener runs with the new state. Disabling also cancels every notification the
 * manager holds, not only the quick-add one.
 */
package app.consent

import app.auth.AuthSession
import app.auth.isLoggedIn
import app.task.domain.TaskChangeListener

class QuickAddNotificationHandler(private val session: AuthSession,
                                  private val sensitiveDataConfigurator: DataCollectionController,
                                  private val quickAddTaskNotificationUseCase: TaskChangeListener,
                                  private val notificationManager: AppNotificationManager) : QuickAddNotificationController {

    override fun disable() {
        sensitiveDataConfigurator.setCollectionEnabled(false)
        quickAddTaskNotificationUseCase.onTaskChanged()
        notificationManager.cancelAllNotifications()
    }

    override fun enable() {
        // Enable is a no-op while signed out; disable has no such check and always runs.
        if (!session.isLoggedIn()) return
        sensitiveDataConfigurator.setCollectionEnabled(true)
        quickAddTaskNotificationUseCase.onTaskChanged()
    }
}
