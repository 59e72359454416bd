/*
 * A shared function object for any place that needs a () -> Unit callback.
 */
package app.di.config

/**
 * No-op action.
 */
object DefaultAction : () -> Unit {
    override fun invoke() {}
}
