/*
 * Takes app events that can raise a rate-us prompt and streams pending prompts.
 */
package app.injection.misc

import kotlinx.coroutines.flow.Flow

interface RateUsTrigger {
    fun onRateUsResult(rated: Boolean)
    fun onTaskListCreated()
    fun onTaskCompleted()
    fun onTaskCreated()
    fun onLogin()
    fun clearPrompt()
    fun getPromptEvents(): Flow<Unit?>
    fun onUpdate()
}
