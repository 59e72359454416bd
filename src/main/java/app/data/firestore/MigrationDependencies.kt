/*
 * Holds the auth session, migration state store and preference store as private constructor
 * fields, with no methods.
 */
package app.data.firestore

import app.auth.AuthSession
import app.consent.PreferenceStore

class MigrationDependencies(
    private val session: AuthSession,
    private val firestoreMigrationStateStore: FirestoreMigrationStateStore,
    private val userSettings: PreferenceStore
) {

}
