/*
 * Declares switching the quick-add notification feature on or off.
 */
package app.consent

interface QuickAddNotificationController {
    fun disable()
    fun enable()
}
