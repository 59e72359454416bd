// Stand-in for EventListener of firebase-firestore (com.google.firebase.firestore), which no
// registry serves: receives each snapshot, or the error that ends the listening.
package com.google.firebase.firestore

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
