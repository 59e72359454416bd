/*
 * Declares a single action that starts sending user feedback.
 */
package app.consent

interface FeedbackSender {
    fun sendFeedback()
}
