/*
 * Reads and writes one user per Firestore document at /users_1/<userId>. getUserFromCloud maps
 * loosely typed fields into a User. setUser writes the same kind of record back through toMap, so
 * the keys read here must match the keys that toMap writes.
 */
package app.auth.firestore

import app.main.toFirestoreMigrationState
import app.main.toMap
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Source
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import kotlinx.coroutines.tasks.await

private const val USER_COLLECTION = "/users_1"

class FirestoreUserDao {

    private val firestore = Firebase.firestore

    private fun documentReference(userId: String): DocumentReference = firestore.document(USER_COLLECTION + "/" + userId)

    suspend fun getUserFromCloud(userId: String): User? {
        // Source.SERVER skips the local cache, so the read fails and await throws when the server
        // cannot be reached.
        val document = documentReference(userId).get(Source.SERVER).await()
        // A missing document has null data, so the method returns null instead of a User with
        // empty fields.
        if (document.data == null) return null

        // Each field uses as?, so a missing or wrongly typed value becomes null, isPremium becomes
        // false and migrationState becomes NEED_CHECK. Stored integers are read back as Long,
        // hence the Number cast: a stored 2 arrives as Long 2 and is passed on as Int 2.
        return User(
            id = document.id,
            email = document.get("email") as? String,
            name = document.get("name") as? String,
            phoneNumber = document.get("phoneNumber") as? String,
            photoUrl = document.get("photoUrl") as? String,
            isPremium = document.get("isPremium") as? Boolean ?: false,
            migrationState = (document.get("firestoreMigrationState") as? Number)
                ?.let { it.toInt().toFirestoreMigrationState() }
                ?: FirestoreMigrationState.NEED_CHECK
        )
    }

    suspend fun setUser(user: User) {
        // set without merge options replaces the whole document with this map.
        documentReference(user.id).set(user.toMap()).await()
    }

}
