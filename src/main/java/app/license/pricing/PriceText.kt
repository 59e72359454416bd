/*
 * Shown price, optional crossed-out original price and optional period label.
 */
package app.license.pricing

import app.ui.strings.StringResource

data class PriceText(
    val price: String,
    val crossedPrice: String?,
    val period: StringResource?
)
