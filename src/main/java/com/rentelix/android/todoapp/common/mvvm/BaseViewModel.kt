/*
 * Base for the app's view models. It gives subclasses a coroutine scope tied to the ViewModel's
 * lifetime and an event holder of undo entries that postAction fills with the action type and
 * count.
 */
package com.rentelix.android.todoapp.common.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.LifecycleObserver
import app.ui.strings.SingleLiveEvent
import app.undo2.UndoActionType
import app.undo2.UndoEntry

abstract class BaseViewModel : ViewModel(), LifecycleObserver {
    // Cast so that the lifecycle extension is used rather than this property
    val viewModelScope: CoroutineScope = (this as ViewModel).viewModelScope

    val actions = SingleLiveEvent<UndoEntry>()

    fun postAction(action: UndoActionType, count: Int) {
        actions.value = UndoEntry(action, count)
    }
}
