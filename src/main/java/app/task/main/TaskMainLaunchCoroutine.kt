/*
 * Coroutine body that calls the Firestore migration's migrateDirectly and makes no other use of
 * the given scope.
 */
package app.task.main

import app.data.firestore.FirestoreMigration
import kotlinx.coroutines.CoroutineScope

internal class TaskMainLaunchCoroutine(private val firestoreMigration: FirestoreMigration) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        firestoreMigration.migrateDirectly()
    }
}
