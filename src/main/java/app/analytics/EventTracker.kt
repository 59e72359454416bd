/*
 * Contract for one analytics backend: enable with a user id, disable, and record events.
 */
package app.analytics

interface EventTracker {
  val name: String
  fun enable(userId: String)
  fun disable()
  fun logEvent(event: AnalyticsEvent)
}
