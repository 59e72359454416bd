// Stand-in for ListenerRegistration of firebase-firestore (com.google.firebase.firestore), which
// no registry serves: handle of a snapshot listener of the in-process store.
package com.google.firebase.firestore

interface ListenerRegistration {
    /** Stops the listener; it gets no further snapshots. Calling it again does nothing. */
    fun remove()
}
