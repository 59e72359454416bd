/*
 * Month and year price texts, posted together as license info.
 */
package app.license.pricing

data class PriceData(
    val monthPrice: PriceText,
    val yearPrice: PriceText
)
