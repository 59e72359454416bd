/*
 * Adapts the tracker contract to Firebase Analytics, using one instance obtained from the given
 * context.
 */
package app.analytics

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseTracker(context: Context) : EventTracker {

  private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

  override val name = "FirebaseTracker"

  override fun enable(userId: String) {
    firebaseAnalytics.setUserId(userId)
    firebaseAnalytics.setAnalyticsCollectionEnabled(true)
  }

  override fun disable() {
    // Resets both the user id and collection, the reverse of enable.
    firebaseAnalytics.setUserId(null)
    firebaseAnalytics.setAnalyticsCollectionEnabled(false)
  }

  override fun logEvent(event: AnalyticsEvent) {
    // Each map entry becomes a Bundle key. bundleOf throws for any value type a Bundle cannot
    // hold.
    firebaseAnalytics.logEvent(
      event.name,
      bundleOf(*event.parameters.map { it.toPair() }.toTypedArray())
    )
  }
}
