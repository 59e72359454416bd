/*
 * Text fields of one price tag; two may be null.
 */
package app.tasks

data class PriceTagViewData(
    val priceText: String,
    val crossedPriceText: String?,
    val payPeriodText: String,
    val planName: String,
    val perPeriodText: String,
    val additionalText: String?
)
