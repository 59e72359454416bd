/*
 * Decides when to ask for a rating from counters and a flag kept in AppSettings, and publishes the
 * result through a state flow. Created lists, created tasks and completed tasks each bump their
 * own counter and ask on every 3rd, 10th and 15th event; login and update ask directly. Every ask
 * passes through showRateUsPrompt. The flow holds Unit while a prompt is pending and null
 * otherwise.
 */
package app.injection.misc

import app.consent.AppSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class RateUsTriggerImpl(
    private val appSettings: AppSettings
) : RateUsTrigger {
    /**
     * Starts with no prompt; a StateFlow ignores setting Unit again while one is pending, so
     * repeated asks add no new events.
     */
    private val promptState = MutableStateFlow<Unit?>(null)

    override fun onRateUsResult(rated: Boolean) {
        // Either answer marks the prompt as answered, which stops all later asks.
        appSettings.newRateUsClicked = true
        promptState.value = null
    }

    override fun onTaskListCreated() {
        var count = appSettings.createdTaskListCount
        count++
        if (count % 3 == 0) {
            showRateUsPrompt("on task list created")
        }
        appSettings.createdTaskListCount = count
    }

    override fun onTaskCompleted() {
        var count = appSettings.completedTaskCount
        count++
        if (count % 15 == 0) {
            showRateUsPrompt("on task completed")
        }
        appSettings.completedTaskCount = count
    }

    override fun onTaskCreated() {
        var count = appSettings.createdTaskCount
        count++
        if (count % 10 == 0) {
            showRateUsPrompt("on task created")
        }
        appSettings.createdTaskCount = count
    }

    override fun onLogin() {
        showRateUsPrompt("on login")
    }

    override fun clearPrompt() {
        promptState.value = null
    }

    override fun getPromptEvents(): Flow<Unit?> {
        return promptState.asStateFlow()
    }

    override fun onUpdate() {
        showRateUsPrompt("on update")
    }

    fun showRateUsPrompt(event: String) {
        // Once answered, only the log line runs; otherwise the flow gets Unit and all three
        // counters go to zero.
        val canAsk = !appSettings.newRateUsClicked
        Timber.d("show rate us(can ask = $canAsk): $event")
        if (canAsk) {
            promptState.value = Unit
            appSettings.createdTaskCount = 0
            appSettings.completedTaskCount = 0
            appSettings.createdTaskListCount = 0
        }
    }
}

// The counters and the answered flag as AppSettings stores them, under the names read above.

private var AppSettings.newRateUsClicked: Boolean
    get() = isNewRateUsClicked()
    set(value) = setNewRateUsClicked(value)

private var AppSettings.createdTaskListCount: Int
    get() = getCreatedTaskListCount()
    set(value) = setCreatedTaskListCount(value)

private var AppSettings.completedTaskCount: Int
    get() = getCompletedTaskCount()
    set(value) = setCompletedTaskCount(value)

private var AppSettings.createdTaskCount: Int
    get() = getCreatedTaskCount()
    set(value) = setCreatedTaskCount(value)
