/*
 * Turns each app action into an AnalyticsEvent with a fixed event name and a small parameter map,
 * and hands it to every tracker in the injected set through one private fan-out helper. Enabling
 * and disabling are broadcast to all trackers in the same way, and enabling tags each tracker with
 * the session's current user id. Each forwarded call first writes one debug log line per tracker.
 */
package app.analytics

import app.auth.AuthSession
import timber.log.Timber

class AnalyticsLogger(
  private val session: AuthSession,
  private val trackers: Set<@JvmSuppressWildcards EventTracker>
) : EventLogger {

  /**
   * The provider value comes from the enum's toString, so GOOGLE is sent as "Google".
   */
  override fun loginButtonClicked(registrationProvider: EventLogger.RegistrationProvider) {
    trackEvent(
      AnalyticsEvent(
        "on_login_btn_clicked",
        mapOf("provider" to registrationProvider.toString())
      )
    )
  }

  override fun loginError(reason: String, registrationProvider: EventLogger.RegistrationProvider) {
    trackEvent(
      AnalyticsEvent(
        "on_login_err",
        mutableMapOf("reason" to reason, "provider" to registrationProvider.toString())
      )
    )
  }

  override fun disableTrackers() {
    // Unlike enabling, disabling reads nothing from the session.
    for (tracker in trackers) {
      Timber.d("${tracker.name}: disable")
      tracker.disable()
    }
  }

  override fun enableTrackers() {
    // The id is read once, so every tracker in this call is enabled with the same id.
    val id = session.userId
    for (tracker in trackers) {
      Timber.d("${tracker.name}: enable, userId = $id")
      tracker.enable(id)
    }
  }

  override fun purchaseScreenOpened(from: String) {
    trackEvent(
      AnalyticsEvent(
        "purchase_screen_opened",
        mapOf("from" to from)
      )
    )
  }

  override fun purchaseStarted() {
    // Events without context send an empty parameter map rather than null.
    trackEvent(AnalyticsEvent("purchase_started", mapOf()))
  }

  override fun purchaseSucceeded() {
    trackEvent(AnalyticsEvent("purchase_succeed", mapOf()))
  }

  override fun purchaseFailed(reason: String) {
    trackEvent(
      AnalyticsEvent(
        "purchase_failed",
        mapOf("reason" to reason)
      )
    )
  }

  override fun purchaseCanceled() {
    trackEvent(AnalyticsEvent("purchase_canceled", mapOf()))
  }

  override fun rateUsShown() {
    trackEvent(AnalyticsEvent("rate_us_show", mapOf()))
  }

  override fun rateUsPositive() {
    trackEvent(AnalyticsEvent("rate_us_positive", mapOf()))
  }

  override fun rateUsNegative() {
    trackEvent(AnalyticsEvent("rate_us_negative", mapOf()))
  }

  override fun rateUsLater() {
    trackEvent(AnalyticsEvent("rate_us_later", mapOf()))
  }

  override fun updateDialogShown() {
    trackEvent(AnalyticsEvent("update_dialog_show", mapOf()))
  }

  override fun updateButtonClicked() {
    trackEvent(AnalyticsEvent("update_btn_clicked", mapOf()))
  }

  override fun premiumDialogShown(from: String) {
    trackEvent(
      AnalyticsEvent(
        "premium_dialog_showed",
        mapOf("from" to from)
      )
    )
  }

  override fun premiumDialogPositive(from: String) {
    trackEvent(
      AnalyticsEvent(
        "premium_dialog_positive",
        mapOf("from" to from)
      )
    )
  }

  override fun premiumDialogCancel(from: String) {
    trackEvent(
      AnalyticsEvent(
        "premium_dialog_cancel",
        mapOf("from" to from)
      )
    )
  }

  override fun logout() {
    trackEvent(AnalyticsEvent("on_logout", mapOf()))
  }

  /**
   * Sends to trackers one at a time in the set's iteration order. With an empty set nothing is
   * sent. If one tracker throws, the trackers after it never receive the event.
   */
  private fun trackEvent(event: AnalyticsEvent) {
    for (tracker in trackers) {
      Timber.d("${tracker.name}: log event: $event")
      tracker.logEvent(event)
    }
  }
}
