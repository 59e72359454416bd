package com.rentelix.android.todoapp.feature.auth

import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState

/**
 * Immutable account record: id is required, contact and profile fields may be null, and premium
 * and migration state are always set.
 */
data class User(
        val id: String,
        val email: String?,
        val name: String?,
        val phoneNumber: String?,
        val photoUrl: String?,
        val isPremium: Boolean,
        val migrationState: FirestoreMigrationState
)
