/*
 * Names the stages of a Firestore migration, from the first check through per-entity steps to its
 * outcome.
 */
package com.rentelix.android.todoapp.feature.migration

enum class FirestoreMigrationState {
  NEED_CHECK,
  RESTORING_BACKUP,
  START,
  MIGRATE_USER,
  MIGRATE_LIST,
  MIGRATE_TASK,
  MIGRATE_TAG, ERROR, SUCCESS, NOT_NEED
}
