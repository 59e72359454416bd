/*
 * Immutable event name and parameters that the logger hands to every tracker.
 */
package app.analytics

data class AnalyticsEvent(val name: String, val parameters: Map<String, Any?>)
