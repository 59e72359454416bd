/*
 * Applies a list picker choice: the list at the tapped index becomes taskListSelection, its name
 * goes to noteLiveData, and then the dialog closes.
 */
package app.task.detail

import android.content.DialogInterface

class ListSelectClickListener(private val owner: TaskDetailFragment.ListPickerHost) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        owner.fragment.viewModel.run {
            this@run.lists.also { taskLists ->
                val chosenList = taskLists[which]
                noteLiveData.value = chosenList.taskListName
                taskListSelection.value = chosenList
            }
            dialog.dismiss()
        }
    }
}
