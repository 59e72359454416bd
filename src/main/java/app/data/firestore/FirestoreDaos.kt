package app.data.firestore

import app.di.core.DbProvider
import kotlinx.coroutines.flow.FlowCollector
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

/**
 * Copies the signed-in user's local lists, tasks and tags to their Firestore documents, emitting
 * each step before it runs: 1 lists, 2 tasks, 3 tags (see MigrationStepCollector).
 */
suspend fun FirestoreDaos.migrate(steps: FlowCollector<Int>) {
    val db = dbWrapper.requireDb()
    steps.emit(1)
    firestoreTaskListDao.insertAll(db.taskListDao().getNotArchivedTaskLists())
    steps.emit(2)
    firestoreTaskDao.insertTasks(db.taskDao().getAllTasks())
    steps.emit(3)
    firestoreTagDao.insertAll(db.tagDao().getAllTags())
}
