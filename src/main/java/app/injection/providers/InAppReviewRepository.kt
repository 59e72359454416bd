/*
 * Abstraction for starting an in-app review flow from suspending code.
 */
package app.injection.providers

interface InAppReviewRepository {

    suspend fun startReview()
}
