package app.data.firestore2

import app.auth.AuthSession
import app.main.CoroutineUtils
import b.c.a.d.a.a.w_2
import b.c.c.u.e0
import b.c.c.u.g0.r_2
import b.c.c.u.g0.w0
import b.c.c.u.g0.x0
import b.c.c.u.i0.l_2
import b.c.c.u.i0.m_2
import b.c.c.u.i0.p.k
import b.c.c.u.l0.u_2
import b.c.c.u.t_2
import b.c.c.u.v_2
import b.c.c.u.x_2
import b.c.c.u.z
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Collections

/**
 * Reads and writes Firestore documents under the signed-in user's path.
 *
 * @param session supplies the current user id
 */
internal class FirestoreSessionRepository(private val session: AuthSession) {
    private val db: FirebaseFirestore = w_2.u0(b.c.c.a0.a.a)


    fun collectionReference(path: String): b.c.c.u.b_2 {
        // Every path is scoped under the current user id, and path must begin with "/" to form its
        // own segment; user "u1" with "/tags" gives "/users_1/u1/tags".
        val collectionPath = "/users_1/${session.userId}$path"
        w_2.I(collectionPath, "Provided collection path must not be null.")
        db.b()
        return b.c.c.u.b_2(m_2.w(collectionPath), db)
    }

    /**
     * Suspends until the delete task completes.
     */
    suspend fun deleteDocument(path: String) {
        val reference = documentReference(path)
        CoroutineUtils.await(
            reference.b_4.h
                .c(listOf(b.c.c.u.i0.p.b_2(reference.a_4, k.a_4)))
                .i(b.c.c.u.l0.m_2.b_4, u_2.b_4)
        )
    }

    fun documentReference(path: String): b.c.c.u.g {
        // Same per-user prefix as collectionReference, so document and collection paths stay
        // consistent.
        return db.a("/users_1/${session.userId}$path")
    }

    fun observeCollection(collectionPath: String) =
        CoroutineUtils.snapshotFlow(collectionReference(collectionPath))

    // One-off read of the collection through a snapshot listener
    suspend fun getCollection(path: String): x_2 {
        val query: v_2 = collectionReference(path)
        query.c()
        val result = b.c.a.b.l.i<x_2>()
        val registration = b.c.a.b.l.i<b.c.c.u.r_2>()
        val options = r_2.a()
        options.a = true
        options.b = true
        options.c = true
        val listener = query.a(b.c.c.u.l0.m_2.b_4, options, null, t_2(result, registration, 1))
        registration.a.t(listener)
        // Suspends until the listener completes result with the collection's snapshot.
        return CoroutineUtils.await(result.a)
    }

    /**
     * The value returned by c is dropped, so this returns without waiting for the write to finish.
     */
    fun setDocument(path: String, obj: Map<String, Any?>) {
        documentReference(path)
            .c(obj)
    }

    fun setDocuments(collectionPath: String, objects: List<Pair<String, Map<String, Any?>>>) {
        // Write in batches of at most 450 documents
        val batches = objects.windowed(450, 450, true)
        for (list in batches) {
            db.d(SetDocumentsBatch(list, collectionPath))
        }
    }

    // Validates and parses the key and value, then sends them as a single patch
    suspend fun updateField(path: String, keyValue: Pair<String, Any>) {
        val key = keyValue.first
        val value = keyValue.second
        val reference = documentReference(path)
        // Empty, so the list holds exactly the one key and value pair.
        val moreFieldsAndValues = arrayOfNulls<Any>(0)
        val dataReader = reference.b_4.f
        val fieldsAndValues = ArrayList<Any?>()
        fieldsAndValues.add(key)
        fieldsAndValues.add(value)
        Collections.addAll(fieldsAndValues, *moreFieldsAndValues)
        // Field names sit at even indexes and values at odd ones; index 0 is reported as position
        // 2.
        for (index in 0 until fieldsAndValues.size step 2) {
            val fieldName = fieldsAndValues[index]
            if (fieldName !is String && fieldName !is b.c.c.u.k) {
                throw IllegalArgumentException(
                    "Excepted field name at argument position " + (index + 1 + 1) + " but got " + fieldName +
                        " in call to update.  The arguments to update should alternate between field names and values"
                )
            }
        }
        // Always holds here because exactly two elements were added.
        b.c.c.u.l0.a.c(fieldsAndValues.size % 2 == 0, "Expected fieldAndValues to contain an even number of elements")
        val accumulator = w0(3)
        val context = accumulator.a()
        val updateData = l_2()
        val iterator = fieldsAndValues.iterator()
        while (iterator.hasNext()) {
            val fieldName = iterator.next()
            // Relies on the even count checked above; otherwise next() would throw here.
            val fieldValue = iterator.next()
            val isString = fieldName is String
            b.c.c.u.l0.a.c(isString || fieldName is b.c.c.u.k, "Expected argument to be String or FieldPath.")
            val fieldPath = if (isString) {
                b.c.c.u.k.a(fieldName as String).b_4
            } else {
                (fieldName as b.c.c.u.k).b_4
            }
            // For this value type only the path is recorded in the context, and no value is
            // parsed.
            if (fieldValue is b.c.c.u.l_2.c) {
                context.a(fieldPath)
                continue
            }
            val parentPath = context.b_4
            val childPath = if (parentPath == null) {
                null
            } else {
                parentPath.e(fieldPath) as b.c.c.u.i0.j
            }
            // The child context carries the full path, built segment by segment, so the value is
            // parsed relative to where it will be written.
            val childContext = x0(context.a_4, childPath, false)
            if (childPath != null) {
                for (segment in 0 until childContext.b_4.s()) {
                    childContext.e(childContext.b_4.m(segment))
                }
            }
            val parsedValue = dataReader.b(fieldValue, childContext)
            // A value that parses to null goes into neither the field mask nor the update data.
            if (parsedValue != null) {
                context.a(fieldPath)
                updateData.h(fieldPath, parsedValue)
            }
        }
        // The mask covers only the paths collected above, so fields outside it are left untouched
        // by the patch.
        val fieldMask = b.c.c.u.i0.p.c(accumulator.b_4)
        val fieldTransforms = Collections.unmodifiableList(accumulator.c)
        val client = reference.b_4.h
        val documentKey = reference.a_4
        val precondition = k.a(true)
        CoroutineUtils.await(
            client.c(Collections.singletonList(b.c.c.u.i0.p.j(documentKey, updateData, fieldMask, precondition, fieldTransforms)))
                .i(b.c.c.u.l0.m_2.b_4, u_2.b_4)
        )
    }

    /**
     * Inner so that it can call collectionReference on the enclosing repository and share its user
     * path.
     */
    private inner class SetDocumentsBatch(
        private val documents: List<Pair<String, Map<String, Any?>>>,
        private val collectionPath: String,
    ) : e0.a {
        override fun a(writeBatch: e0) {
            for ((id, data) in documents) {
                val documentReference = collectionReference(collectionPath).d(id)
                val options = z.a
                val firestore = writeBatch.a
                w_2.I(documentReference, "Provided DocumentReference must not be null.")
                // References from another Firestore instance make the whole batch throw.
                if (documentReference.b_4 != firestore) {
                    throw IllegalArgumentException("Provided document reference is from a different Cloud Firestore instance.")
                }
                w_2.I(data, "Provided data must not be null.")
                w_2.I(options, "Provided options must not be null.")
                writeBatch.a()
                val parsed = if (options.b_4) writeBatch.a.f.e(data, options.c) else writeBatch.a.f.g(data)
                writeBatch.b.add(parsed.a(documentReference.a_4, k.a_4))
            }
        }
    }
}
