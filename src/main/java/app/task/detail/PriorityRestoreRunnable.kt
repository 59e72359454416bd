/*
 * Sets the priority toggle group to the given button id, or clears it when the id is null. The
 * host's listener is detached during the change and reattached afterward, so the change never
 * fires it. Nothing happens when the fragment has no view.
 */
package app.task.detail

import com.google.android.material.button.MaterialButtonToggleGroup
import com.rentelix.android.todoapp.R

class PriorityRestoreRunnable(private val owner: TaskDetailFragment.PriorityHost,
                              private val priority: Int?) : Runnable {
    override fun run() {
        val view = owner.fragment.view?.findViewById<MaterialButtonToggleGroup>(R.id.task_detail_priority_group) ?: return
        view.removeOnButtonCheckedListener(owner.listener)
        priority?.let { button -> view.check(button) } ?: view.clearChecked()
        view.addOnButtonCheckedListener(owner.listener)
    }
}
