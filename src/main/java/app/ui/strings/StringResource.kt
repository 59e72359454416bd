/*
 * Sealed base that the id, plural and literal text resources extend.
 */
package app.ui.strings

sealed class StringResource
