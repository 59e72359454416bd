package app.data.firestore2

import b.c.a.d.a.a.w_2
import b.c.c.u.g0.r_2
import b.c.c.u.i
import b.c.c.u.l0.m_2
import b.c.c.u.v_2
import b.c.c.u.x_2
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive

/**
 * Each snapshot listener callback either closes the flow or sends a mapped snapshot; registration
 * is removed when the flow ends.
 */
fun v_2.asFlow() = callbackFlow {
    val snapshotListener = object : i<x_2> {
        override fun a(snapshot: x_2?, e: FirebaseFirestoreException?) {
            when {
                // An error closes the flow with that exception, so the collector sees it thrown
                // and gets no later snapshots.
                e != null -> close(e)
                isActive && snapshot != null -> offer(snapshot.i())
            }
        }
    }
    val executor = m_2.a
    w_2.I(executor, "Provided executor must not be null.")
    w_2.I(snapshotListener, "Provided EventListener must not be null.")
    val options = r_2.a()
    options.a = false
    options.b = false
    options.c = false
    val listenerRegistration = this@asFlow
        .a(executor, options, null, snapshotListener)
    // Suspends until the collector cancels or the flow closes, then unregisters the listener.
    awaitClose { listenerRegistration.remove() }
}
