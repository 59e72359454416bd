/*
 * Contract for observing update state, triggering a check and releasing.
 */
package app.di.cache

import kotlinx.coroutines.flow.StateFlow

interface UpdateController {
    fun getState(): StateFlow<UpdateState>
    fun checkForUpdate()
    fun release()
}
