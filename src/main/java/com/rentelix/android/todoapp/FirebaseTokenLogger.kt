/*
 * A success listener that casts its result to InstanceIdResult and logs the token at debug level.
 */
package com.rentelix.android.todoapp

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.InstanceIdResult
import timber.log.Timber

object FirebaseTokenLogger : OnSuccessListener<Any?> {
    override fun onSuccess(it: Any?) {
        (it as InstanceIdResult).token.apply {
            Timber.d("FirebaseInstanceId:onNewToken: $this")
        }
    }
}
