package app.main

import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState

/**
 * A migration state as it is stored, in the user's preferences and in the cloud user record: its
 * position in FirestoreMigrationState.
 */
val FirestoreMigrationState.prefValue: Int
    get() = ordinal

/**
 * The state stored as value; a value no state has (a record from another version) reads as
 * NEED_CHECK, so the sign-in checks the user again.
 */
fun migrationStateOf(value: Int): FirestoreMigrationState =
    FirestoreMigrationState.values().getOrElse(value) { FirestoreMigrationState.NEED_CHECK }

fun Int.toFirestoreMigrationState(): FirestoreMigrationState = migrationStateOf(this)

/**
 * The cloud user record (/users_1/<id>, problem_users/<id>): the fields FirestoreUserDao reads
 * back, the id being the document's own.
 */
fun User.toMap(): Map<String, Any?> = mapOf(
    "email" to email,
    "name" to name,
    "phoneNumber" to phoneNumber,
    "photoUrl" to photoUrl,
    "isPremium" to isPremium,
    "firestoreMigrationState" to migrationState.prefValue
)
