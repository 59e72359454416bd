/*
 * Offers a discount to non-premium users only when a monthly or yearly discount SKU exists
 * remotely and the stored last-shown time is more than eight hours old. recordShown writes that
 * time.
 */
package app.di.config

import app.consent.PreferenceStore
import app.feature.remote.FeatureManager2
import java.util.concurrent.TimeUnit

class DiscountPolicyImpl(
    private val remoteFeatureManager: FeatureManager2,
    private val userSettings: PreferenceStore
) : DiscountPolicy {

  // Only show the discount if a subscription discount exists and the cooldown has passed
  override fun getDiscount(isPremium: Boolean): Int? {
    val hasDiscount = !isPremium &&
        (remoteFeatureManager.getSubMonthDiscountSku() != null ||
            remoteFeatureManager.getSubYearDiscountSku() != null)
    // The comparison is strict: a discount shown 9 hours ago gives 2, while one shown exactly 8
    // hours ago gives null.
    return if (hasDiscount &&
        System.currentTimeMillis() - userSettings.getTimestamp() > COOLDOWN_MILLIS
    ) 2 else null
  }

  /**
   * Stamping the current time restarts the eight-hour cooldown.
   */
  override fun recordShown(promoId: Int) = userSettings.setTimestamp(System.currentTimeMillis())

  companion object {
    val COOLDOWN_MILLIS = TimeUnit.HOURS.toMillis(8L)
  }
}
