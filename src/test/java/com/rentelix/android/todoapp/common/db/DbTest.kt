/*
 * Checks the per-user Room database through LocalTaskListRepository and TagRepositoryImpl, both
 * built over one DbProvider in setUp; the provider is closed after each test. The Firestore DAOs
 * get a FirestoreSessionRepository over a fixed session, and the feature manager is a dynamic
 * proxy. One test writes a version 1 SQLite file by hand before the provider opens it, then checks
 * that the rows survive the migrations. The others create, rename, sort, archive, reorder and
 * delete lists, and save and delete tags.
 */
package com.rentelix.android.todoapp.common.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import app.auth.AuthSession
import app.data.firestore.FirestoreMigrationStateStore
import app.data.firestore2.FirestoreSessionRepository
import app.di.core.DbProvider
import app.feature.remote.FeatureManager
import app.injection.data.Tag
import app.injection.data.TagRepositoryImpl
import app.injection.data.tag.FirestoreTagDao
import app.task.data.FirestoreTaskDao
import com.rentelix.android.todoapp.feature.auth.User
import com.rentelix.android.todoapp.feature.migration.FirestoreMigrationState
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tasklist.data.FirestoreTaskListDao
import tasklist.data.LocalTaskListRepository

/**
 * The database as DbProvider opens it (one file per user, version 19, migrations from 1), driven
 * through the list and tag repositories. The Firestore feature is off, so they use Room.
 */
@RunWith(RobolectricTestRunner::class)
class DbTest {
    /**
     * The application supplies the database path and the context that the provider and the
     * migration-state store take.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var dbProvider: DbProvider
    private lateinit var lists: LocalTaskListRepository
    private lateinit var tags: TagRepositoryImpl

    @Before
    fun setUp() {
        // TestSession is always logged in as USER_ID, and that id names the database file that
        // createVersion1Database writes.
        val session = TestSession(USER_ID)
        val firestore = FirestoreSessionRepository(session)
        // Every Boolean feature flag answers false: no Firestore, so the Room DAOs are used.
        val features = Proxy.newProxyInstance(
            FeatureManager::class.java.classLoader, arrayOf(FeatureManager::class.java)
        ) { _, method, _ -> if (method.returnType == java.lang.Boolean.TYPE) false else null } as FeatureManager
        dbProvider = DbProvider(
            session, app, FirestoreTagDao(firestore), FirestoreTaskListDao(firestore),
            FirestoreTaskDao(firestore), FirestoreMigrationStateStore(app, features)
        )
        lists = LocalTaskListRepository(dbProvider)
        tags = TagRepositoryImpl(dbProvider)
    }

    @After
    fun tearDown() {
        // Closing after each test releases the open database, so the next test's provider opens
        // its file anew.
        dbProvider.close()
    }

    @Test
    fun version1DatabaseMigratesTo19AndKeepsItsRows() = runBlocking {
        val inbox = "6f1c2a9e-0b4d-4e8a-9a51-3d2f7c1b0a11"
        val work = "0b9d4e77-5c3a-4f1e-8d2b-9e6a1c7f3b22"
        // The version 1 file is written before the first repository call, so the opening call
        // finds version 1 and migrates it instead of creating a fresh schema.
        createVersion1Database(inbox, work)

        // Lists keep their names and take their row position as order (migration 1->2).
        val migrated = lists.getNotArchivedTaskLists()
        // Inbox was inserted before Work, and the migrated order values follow that row order: 0
        // for Inbox and 1 for Work.
        assertEquals(listOf(inbox to "Inbox", work to "Work"), migrated.map { it.taskListId to it.taskListName })
        assertEquals(listOf(0, 1), migrated.map { it.order })
        assertTrue(migrated.none { it.isArchived || it.isReverseSorted || it.sortBy != 0 })
        // Version 1 had no tags table, yet reading tags after migration returns an empty list.
        assertTrue(tags.getAllTags().isEmpty())

        // Tasks keep their rows; the columns added on the way take their defaults.
        dbProvider.requireDb().openHelper.readableDatabase.query(
            "SELECT id, list_id, name, updating_date, completing_date, due_date, tag_ids FROM table_task ORDER BY id"
        ).use { c ->
            assertEquals(2, c.count)
            c.moveToFirst()
            assertEquals(listOf("t-1", inbox, "Buy milk"), listOf(c.getString(0), c.getString(1), c.getString(2)))
            // t-1 was written with creating_date 1000 and no update column, and its migrated
            // updating_date reads 1000.
            assertEquals(1_000L, c.getLong(3))
            // The -1 completion stored at version 1 is kept; due_date, which did not exist then,
            // also reads -1.
            assertEquals(-1L, c.getLong(4))
            assertEquals(-1L, c.getLong(5))
            // tag_ids did not exist at version 1 and reads as the text "[]" after migration.
            assertEquals("[]", c.getString(6))
            c.moveToNext()
            assertEquals(listOf("t-2", work, "Send report"), listOf(c.getString(0), c.getString(1), c.getString(2)))
            // t-2's completion time of 3000 survives the migrations unchanged.
            assertEquals(3_000L, c.getLong(4))
        }
    }

    @Test
    fun listsAreCreatedRenamedAndDeleted() = runBlocking {
        lists.createTaskList("Home")
        lists.createTaskList("Work")
        // The destructuring takes the first two lists in order; creation order gives Home order 0
        // and Work order 1.
        val (home, work) = lists.getNotArchivedTaskLists()
        assertEquals(listOf("Home" to 0, "Work" to 1), listOf(home, work).map { it.taskListName to it.order })

        lists.renameTaskList(work.taskListId, "Office")
        assertEquals("Office", lists.getTaskList(work.taskListId)?.taskListName)

        lists.deleteTaskList(home.taskListId)
        // getTaskList returns null for a deleted id rather than throwing.
        assertNull(lists.getTaskList(home.taskListId))
        assertEquals(listOf("Office"), lists.getNotArchivedTaskLists().map { it.taskListName })
    }

    @Test
    fun listsAreSortedReversedArchivedAndUnarchived() = runBlocking {
        lists.createTaskList("Home")
        lists.createTaskList("Work")
        // Lists come back in creation order, so id is Home's and workId is Work's.
        val (id, workId) = lists.getNotArchivedTaskLists().map { it.taskListId }

        lists.setSortBy(id, 2)
        lists.setReverseSorted(id, true)
        val sorted = lists.getTaskList(id)!!
        assertEquals(2, sorted.sortBy)
        assertTrue(sorted.isReverseSorted)
        assertFalse(sorted.isArchived)

        lists.setArchived(id, true)
        assertEquals(listOf(workId), lists.getNotArchivedTaskLists().map { it.taskListId })
        assertEquals(listOf(workId), lists.getTaskListWithoutArchivedFlow().first().map { it.taskListId })
        // With Home archived, getDefaultTaskList passes over it and returns Work.
        assertEquals(workId, lists.getDefaultTaskList()?.taskListId)
        // The order screen still sees archived lists.
        assertEquals(listOf(true, false), lists.getAllTaskListFlow().first().map { it.isArchived })

        lists.setArchived(id, false)
        // Once unarchived, Home comes back ahead of Work, still holding order 0.
        assertEquals(listOf(id, workId), lists.getTaskListWithoutArchivedFlow().first().map { it.taskListId })
    }

    @Test
    fun listsAreReordered() = runBlocking {
        listOf("A", "B", "C").forEach { lists.createTaskList(it) }
        val (a, b, c) = lists.getNotArchivedTaskLists()

        // C dragged to the top: every list is written back with its new position.
        val dragged = listOf(c, a, b)
        // mapIndexed gives C order 0, A order 1 and B order 2, and all three lists are written in
        // one call.
        lists.updateTaskLists(dragged.mapIndexed { index, list -> list.copy(order = index) })

        // The flow lists by the stored order, so C, now at 0, comes first.
        assertEquals(listOf("C", "A", "B"), lists.getAllTaskListFlow().first().map { it.taskListName })
    }

    @Test
    fun tagsAreSavedAndDeleted() = runBlocking {
        val older = Tag("tag-1", "home", "#ff0000", Date(1_000))
        val newer = Tag("tag-2", "work", "#00ff00", Date(2_000))
        tags.updateTag(older)
        tags.updateTag(newer)
        // tag-2, dated 2000, comes before tag-1, dated 1000, so the flow lists tags with the
        // latest date first.
        assertEquals(listOf(newer, older), tags.getTagFlow().first())

        // Saving again under the same id edits the tag.
        val renamed = older.copy(tagName = "house")
        tags.updateTag(renamed)
        tags.deleteTag(newer.tagId)
        // Only the renamed tag remains: tag-1 was replaced rather than duplicated, and tag-2 is
        // gone.
        assertEquals(listOf(renamed), tags.getAllTags())
    }

    /**
     * Writes the file DbProvider opens for USER_ID with the version 1 schema, as migration 1->2
     * finds it: lists without order, tasks without update date, no tags table.
     */
    private fun createVersion1Database(inbox: String, work: String) {
        // The name matches the file DbProvider opens for USER_ID. getDatabasePath does not create
        // the folder, so mkdirs is needed before SQLite can create the file.
        val file = app.getDatabasePath("db_todoapp_$USER_ID")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE table_task_list (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL(
                "CREATE TABLE table_task (`id` TEXT NOT NULL, `list_id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
                    "`creating_date` INTEGER NOT NULL, `description` TEXT, `project_id` TEXT, " +
                    "`completing_date` INTEGER, PRIMARY KEY(`id`))"
            )
            db.execSQL("INSERT INTO table_task_list (id, name) VALUES (?, ?)", arrayOf(inbox, "Inbox"))
            db.execSQL("INSERT INTO table_task_list (id, name) VALUES (?, ?)", arrayOf(work, "Work"))
            db.execSQL(
                "INSERT INTO table_task (id, list_id, name, creating_date, completing_date) VALUES (?, ?, ?, ?, ?)",
                arrayOf("t-1", inbox, "Buy milk", 1_000L, -1L)
            )
            db.execSQL(
                "INSERT INTO table_task (id, list_id, name, creating_date, completing_date) VALUES (?, ?, ?, ?, ?)",
                arrayOf("t-2", work, "Send report", 2_000L, 3_000L)
            )
            // Setting the version to 1 makes the next open run every migration from 1 up to 19.
            db.version = 1
        }
    }

    /**
     * setUser and clearUser do nothing, so the user and the logged-in state stay fixed for the
     * whole test.
     */
    private class TestSession(override val userId: String) : AuthSession {
        override val isLoggedIn = true
        override val user = User(userId, null, null, null, null, false, FirestoreMigrationState.NOT_NEED)
        override fun setUser(user: User) = Unit
        override fun clearUser() = Unit
    }

    private companion object {
        const val USER_ID = "user-1"
    }
}
