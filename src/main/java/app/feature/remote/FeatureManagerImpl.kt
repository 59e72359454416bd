/*
 * Answers each FeatureManager switch by reading a boolean from the shared Remote Config instance
 * under one of the companion's keys. Defaults are registered once, when this object is built.
 * Every switch is then read afresh on each call, so later activations change answers without a new
 * object.
 */
package app.feature.remote

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import timber.log.Timber

/**
 * Reads each switch from Remote Config. Until values are fetched and activated (App does both at
 * start), every switch has its default here: all features on.
 */
class FeatureManagerImpl : FeatureManager {

    /**
     * getInstance returns the app-wide default instance, so the defaults set here also apply to
     * any other reader of it.
     */
    private val remoteConfig: FirebaseRemoteConfig =
        FirebaseRemoteConfig.getInstance().apply {
            // The returned Task is not awaited; until it completes, getBoolean yields false for a
            // key with no value.
            setDefaultsAsync(
                mapOf<String, Any>(
                    KEY_FIRESTORE to true,
                    KEY_FIRESTORE_SYNC to true,
                    KEY_FIRESTORE_LAUNCH_COMPLETED to true,
                    KEY_FOREVER_LICENSE to true,
                    KEY_IN_APP_REVIEW to true,
                    KEY_TASK_FEATURES to true,
                    KEY_BACKUP_FEATURES to true
                )
            )
        }

    /**
     * A getter, not a stored field: each access queries Remote Config again.
     */
    override val isFirestoreEnabled: Boolean
        get() = remoteConfig.getBoolean(KEY_FIRESTORE)

    override val isFirestoreSyncEnabled: Boolean
        get() = remoteConfig.getBoolean(KEY_FIRESTORE_SYNC)

    override fun isFirestoreLaunchCompleted(): Boolean =
        remoteConfig.getBoolean(KEY_FIRESTORE_LAUNCH_COMPLETED)

    override fun isForeverLicenseEnabled(): Boolean = remoteConfig.getBoolean(KEY_FOREVER_LICENSE)

    override fun isInAppReviewEnabled(): Boolean = remoteConfig.getBoolean(KEY_IN_APP_REVIEW)

    /**
     * The task-screen switch reads KEY_TASK_FEATURES; isFeatureEnabled below reads
     * KEY_BACKUP_FEATURES.
     */
    override fun isEnabled(): Boolean = remoteConfig.getBoolean(KEY_TASK_FEATURES)

    override fun isFeatureEnabled(): Boolean = remoteConfig.getBoolean(KEY_BACKUP_FEATURES)

    /**
     * Only writes a debug line through Timber; no flag is read or changed.
     */
    override fun trackFeedback() {
        Timber.d("feedback requested")
    }

    companion object {
        const val KEY_FIRESTORE = "firestore_enabled"
        const val KEY_FIRESTORE_SYNC = "firestore_sync_enabled"
        const val KEY_FIRESTORE_LAUNCH_COMPLETED = "firestore_launch_completed"
        const val KEY_FOREVER_LICENSE = "forever_license_enabled"
        const val KEY_IN_APP_REVIEW = "in_app_review_enabled"
        const val KEY_TASK_FEATURES = "task_features_enabled"
        const val KEY_BACKUP_FEATURES = "backup_features_enabled"
    }
}
