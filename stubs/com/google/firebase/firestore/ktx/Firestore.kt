// Stand-in for firebase-firestore-ktx's Firebase.firestore extension (com.google.firebase.firestore.ktx),
// which no registry serves. The receiver is the real com.google.firebase.ktx.Firebase of
// firebase-common-ktx; the value is the one in-process FirebaseFirestore stand-in.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
