/*
 * Decides whether a discount is offered and records when one was shown.
 */
package app.di.config

interface DiscountPolicy {
  fun getDiscount(isPremium: Boolean): Int?
  fun recordShown(promoId: Int)
}
