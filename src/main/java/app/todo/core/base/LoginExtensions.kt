package app.todo.core.base

import app.main.stringResourceOf
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState

/**
 * The string resource with this id, without arguments.
 */
val Int.asStringResource: StringResource
    get() = stringResourceOf(this)

/**
 * Whether the sign-in goes through the move to the cloud (FirestoreMigration.migrate), which decides
 * from this device's stored state whether anything is to be restored, copied or only recorded.
 * Every state the cloud record or a new account can hold does; ERROR is left to the main screen's
 * migration-error dialog.
 */
fun User.shouldMigrate(): Boolean = migrationState != FirestoreMigrationState.ERROR
