/*
 * Turns a Firestore query's snapshot listener into a callback flow: each snapshot's document list
 * is emitted, and a listener error ends the flow with that exception.
 */
package app.data.firestore2

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive

fun Query.asFlow() = callbackFlow {
    val snapshotListener = object : EventListener<QuerySnapshot> {
        override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
            when {
                e != null -> close(e)
                isActive && snapshot != null -> offer(snapshot.documents)
            }
        }
    }
    val listenerRegistration = this@asFlow
        .addSnapshotListener(snapshotListener)
    // Keeps the flow open until the collector cancels or close runs, then detaches the listener so
    // no further snapshots arrive.
    awaitClose { listenerRegistration.remove() }
}
