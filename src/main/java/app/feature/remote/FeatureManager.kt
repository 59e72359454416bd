package app.feature.remote

/**
 * Switches for features that are rolled out or turned off remotely.
 */
interface FeatureManager {
    /**
     * Tasks, lists and tags are kept in Firestore instead of the local database.
     */
    val isFirestoreEnabled: Boolean

    /**
     * A signed-in user without a cloud record is kept only once it is written to Firestore.
     */
    val isFirestoreSyncEnabled: Boolean

    /**
     * Every user may be moved to Firestore directly, without waiting for a sign-in.
     */
    fun isFirestoreLaunchCompleted(): Boolean

    /**
     * The one-time "forever" purchase counts as a licence.
     */
    fun isForeverLicenseEnabled(): Boolean

    /**
     * The review is asked for in the app instead of on the store page.
     */
    fun isInAppReviewEnabled(): Boolean

    /**
     * The task screen offers its extra features.
     */
    fun isEnabled(): Boolean

    /**
     * The backup screen offers its extra features.
     */
    fun isFeatureEnabled(): Boolean

    /**
     * Notes that the user is about to send feedback.
     */
    fun trackFeedback()
}
