/*
 * Shows a single-choice dialog of lists for the widget named by the EXTRA_WIDGET_ID argument, and
 * the dialog listeners store the choice and end configuration. onAttach must inject vmFactory
 * before onCreate builds the view model and starts loading the choices in its scope;
 * onActivityCreated then opens a new dialog each time widgetTaskLists emits.
 */
package app.tasklist.widget.settings

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.strings.getWidgetActivity
import app.ui.strings.resolve
import app.undo2.UndoViewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.list.widget.settings.WidgetChooseTaskListViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Fragment for choosing list for widget.
 */
class WidgetSettingsFragment : Fragment() {

    @Inject
    lateinit var vmFactory: UndoViewModelFactory

    lateinit var viewModel: WidgetChooseTaskListViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws if the fragment has no widget activity or that activity's settings callback is
        // not a WidgetSettingsCallback.
        val activity = (getWidgetActivity()!!.settingsCallback.value as WidgetSettingsCallback)
        activity.injectFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = checkNotNull(arguments) { "widget id should not be null" }
        // getInt returns 0 when the key is absent, so only a missing bundle is rejected above.
        val widgetId = args.getInt("EXTRA_WIDGET_ID")
        viewModel = ViewModelProvider(this, vmFactory).get(WidgetChooseTaskListViewModel::class.java).apply {
            this.widgetId = widgetId
        }
        viewModel.scope.launch {
            initWidgetTaskLists(viewModel, widgetId)
        }
        lifecycle.addObserver(viewModel)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.widgetTaskLists.observe(this, Observer { taskLists ->
            val context = context ?: return@Observer
            val names = taskLists.map { it.name.resolve(context) }.toTypedArray()
            // indexOfFirst gives -1 when no entry is selected, which leaves no item checked in the
            // dialog.
            val selectedIndex = taskLists.indexOfFirst { it.isSelected }
            MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.widget_task_list_choose_list)
                    .setSingleChoiceItems(names, selectedIndex, TaskListChooserListener(this, taskLists))
                    .setOnCancelListener(DialogCancelListener(this))
                    .setOnDismissListener(DialogDismissListener(this))
                    .show()
        })
    }
}
