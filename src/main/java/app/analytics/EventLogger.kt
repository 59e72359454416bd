/*
 * Declares one method per tracked user action, plus calls that switch all trackers on or off, so
 * callers can record actions without knowing which tracking services exist.
 */
package app.analytics

interface EventLogger {
  fun loginButtonClicked(registrationProvider: RegistrationProvider)
  fun loginError(reason: String, registrationProvider: RegistrationProvider)
  fun disableTrackers()
  fun enableTrackers()
  fun purchaseScreenOpened(from: String)
  fun purchaseStarted()
  fun purchaseSucceeded()
  fun purchaseFailed(reason: String)
  fun purchaseCanceled()
  fun rateUsShown()
  fun rateUsPositive()
  fun rateUsNegative()
  fun rateUsLater()
  fun updateDialogShown()
  fun updateButtonClicked()
  fun premiumDialogShown(from: String)
  fun premiumDialogPositive(from: String)
  fun premiumDialogCancel(from: String)
  fun logout()

  enum class RegistrationProvider {
    GOOGLE;

    // Gives the display form that is sent as the provider parameter value.
    override fun toString(): String = when (this) {
      GOOGLE -> "Google"
    }
  }
}
