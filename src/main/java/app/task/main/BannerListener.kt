/*
 * Receives a single callback when a banner is dismissed.
 */
package app.task.main

interface BannerListener {

    fun onDismiss()
}
