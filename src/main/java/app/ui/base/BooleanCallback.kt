/*
 * Single-method callback passing one boolean result, usable as a lambda.
 */
package app.ui.base

fun interface BooleanCallback {

    fun onResult(result: Boolean)

}
