/*
 * Single-method callback with no arguments or result, usable as a lambda.
 */
package app.ui.base

fun interface VoidCallback {

    fun run()

}
