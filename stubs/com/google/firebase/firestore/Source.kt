// Stand-in for Source of firebase-firestore (com.google.firebase.firestore), which no registry
// serves. The in-process store has no server and no cache, so every source reads the same store.
package com.google.firebase.firestore

enum class Source {
    DEFAULT,
    SERVER,
    CACHE,
}
