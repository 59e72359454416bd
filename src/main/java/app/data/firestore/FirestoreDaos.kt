package app.data.firestore

import app.di.core.DbProvider
import app.injection.data.tag.FirestoreTagDao
import app.task.data.FirestoreTaskDao
import tasklist.data.FirestoreTaskListDao

/**
 * Bundles the db provider and the Firestore task, task list and tag DAOs into one dependency.
 */
class FirestoreDaos(
    val dbWrapper: DbProvider,
    val firestoreTaskDao: FirestoreTaskDao,
    val firestoreTaskListDao: FirestoreTaskListDao,
    val firestoreTagDao: FirestoreTagDao
)
