package app.tasks.analytics

import app.analytics.EventLogger

/**
 * The analytics logger under the name the task list screen uses.
 */
typealias Analytics = EventLogger
