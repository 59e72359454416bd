/*
 * Banner type with its action, plus a close callback that defaults to doing nothing.
 */
package app.di.config

data class AdsBannerData(
    val type: Int,
    val onClose: () -> Unit = DefaultOnClose,
    val action: () -> Unit
) {
    private object DefaultOnClose : () -> Unit {
        override fun invoke() {}
    }
}
