/*
 * Bottom sheet that shows sort, reverse, rename and delete options for one task list passed in its
 * arguments. onAttach builds the view model factory, then onCreate gets the
 * TaskListMenuOptionsViewModel, hands it the task list and three callbacks, and seeds its sort and
 * reverse state. onViewCreated binds that state to the views and wires the click listeners. Sort
 * and reverse changes are forwarded to the parent TaskListFragment's view model, and delete opens
 * a dialog on the parent. onAttach must run before onCreate, because vmFactory is lateinit.
 */
package app.collection.options

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.di.DaggerAppComponent
import app.ui.strings.resolveString
import app.tasklist.actions.DeleteListOptionClickListener
import app.tasklist.actions.DismissClickListener
import app.tasklist.actions.onReverseChanged
import app.tasklist.actions.onSortChanged
import app.tasklist.actions.TaskListFragment
import app.ui.base.BottomSheetFragment
import app.ui.strings.getMainActivity
import app.undo2.UndoViewModelFactory
import app.view.CardClickListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.view.DeleteListOptionView
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.task.list.options.TaskListMenuOptionsViewModel
import tasklist.data.TaskList
import kotlinx.coroutines.launch

class CollectionOptionsFragment : BottomSheetFragment() {
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: UndoViewModelFactory
    /**
     * Set in onCreate; OptionClickListener reads it through this fragment, so clicks depend on
     * onCreate having run.
     */
    lateinit var viewModel: TaskListMenuOptionsViewModel

    /**
     * Activates one label and clears the other four, so only the passed selection looks chosen;
     * callers must pass all five distinct views.
     */
    private fun selectSortOption(selected: TextView, v1: TextView, v2: TextView, v3: TextView, v4: TextView) {
        selected.isActivated = true
        v1.isActivated = false
        v2.isActivated = false
        v3.isActivated = false
        v4.isActivated = false
    }

    /**
     * Null when there is no parent or it is another type, and then each callback below does
     * nothing.
     */
    private fun getTaskListFragment() = parentFragment as? TaskListFragment

    /**
     * Given to the view model as its sort callback, where it is the sort code; work is launched in
     * the parent's view model scope rather than this sheet's.
     */
    private val onSortChanged: (Int) -> Unit = {
        val taskListFragment = getTaskListFragment()
        if (taskListFragment != null) {
            val myDayFragmentViewModel = taskListFragment.viewModel
            // The two-argument call resolves to the imported top-level onSortChanged, not to this
            // one-argument property.
            myDayFragmentViewModel.viewModelScope.launch { onSortChanged(myDayFragmentViewModel, it) }
        }
    }

    /**
     * The sheet is dismissed right after this runs (see OptionClickListener), so the dialog is
     * built on the parent fragment's context and its buttons act on the parent.
     */
    private val onDelete: () -> Unit = {
        val fragment = getTaskListFragment()
        if (fragment != null) {
            val ctx = fragment.context
            if (ctx != null) {
                val dialogView = LayoutInflater.from(ctx).inflate(R.layout.delete_task_list_dialog, null)
                // Card indexes are 0 for delete and 1 for archive; each CardClickListener gets the
                // whole dialog view.
                dialogView.findViewById<DeleteListOptionView>(R.id.delete_task_list_delete_card).setOnClickListener(CardClickListener(0, dialogView))
                dialogView.findViewById<DeleteListOptionView>(R.id.delete_task_list_archive_card).setOnClickListener(CardClickListener(1, dialogView))
                // Archive starts selected as the default choice.
                dialogView.findViewById<DeleteListOptionView>(R.id.delete_task_list_archive_card).isSelected = true
                val builder = MaterialAlertDialogBuilder(ctx)
                builder.setView(dialogView)
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setCancelable(false)
                builder.setTitle(fragment.getString(R.string.task_list_delete_title))
                builder.setPositiveButton(R.string.task_list_delete_positive_btn, DeleteListOptionClickListener(fragment, dialogView))
                builder.setNegativeButton(android.R.string.cancel, DismissClickListener)
                builder.show()
            }
        }
    }

    /**
     * Same forwarding as onSortChanged, carrying the reverse flag instead of a sort code.
     */
    private val onReverseChanged: (Boolean) -> Unit = {
        val taskListFragment = getTaskListFragment()
        if (taskListFragment != null) {
            val myDayFragmentViewModel = taskListFragment.viewModel
            myDayFragmentViewModel.viewModelScope.launch { onReverseChanged(myDayFragmentViewModel, it) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Builds the view model factory from the component's view model providers
        val component = (activity as TaskListMenuOptionsComponentProvider).getComponent2()
                as DaggerAppComponent.MainComponent.TaskListMenuOptionsComponent
        // Throws if the activity isn't the main activity or its component has another type; the
        // cast above also needs the activity to implement TaskListMenuOptionsComponentProvider.
        val appComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // Three providers come from the app component and the options view model's provider from
        // the feature component; Guava's ImmutableMap.of rejects duplicate keys.
        vmFactory = UndoViewModelFactory(ImmutableMap.of(OpenLicensesViewModel::class.java, appComponent.openLicensesViewModelProvider,
                MyDayTaskListViewModel::class.java, appComponent.myDayTaskListViewModelProvider,
                PreferenceViewModel::class.java, appComponent.preferenceViewModelProvider,
                TaskListMenuOptionsViewModel::class.java, component.viewModelProvider))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this, vmFactory).get(TaskListMenuOptionsViewModel::class.java)

        // Arguments must hold a serializable TaskList under EXTRA_TASK_LIST; when it is missing
        // this throws IllegalStateException.
        val taskList = arguments?.getSerializable("EXTRA_TASK_LIST") as TaskList?
                ?: throw IllegalStateException("Task list should not be null")

        viewModel.taskList = taskList
        // Reassigned on every onCreate, so a view model kept across recreation gets callbacks
        // bound to the current fragment.
        viewModel.onSortChanged = onSortChanged
        viewModel.onReverseChanged = onReverseChanged
        viewModel.onDelete = onDelete

        // Seeds the LiveData rendered by the observers in onViewCreated; each onCreate resets them
        // to the argument's values.
        viewModel.sortSelection.value = taskList.sortBy
        viewModel.reverseSortedState.value = taskList.isReverseSorted

        this.lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inf: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inf.inflate(R.layout.collection_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sort codes are 0 create, 2 update, 4 name, 6 due and 8 priority; for example 6 activates
        // the due label and clears the rest, and any other value changes nothing.
        viewModel.sortSelection.observe(viewLifecycleOwner, Observer {
            val p = requireView().findViewById<TextView>(R.id.collection_options_sorting_priority)
            val d = requireView().findViewById<TextView>(R.id.collection_options_sorting_due)
            val n = requireView().findViewById<TextView>(R.id.collection_options_sorting_name)
            val c = requireView().findViewById<TextView>(R.id.collection_options_sorting_create)
            val u = requireView().findViewById<TextView>(R.id.collection_options_sorting_update)

            when (it) {
                0 -> selectSortOption(c, u, n, d, p)
                2 -> selectSortOption(u, c, n, d, p)
                4 -> selectSortOption(n, c, u, d, p)
                6 -> selectSortOption(d, n, c, u, p)
                8 -> selectSortOption(p, d, n, c, u)
            }
        })

        viewModel.reverseSortedState.observe(viewLifecycleOwner, Observer {
            val reverseBox = requireView().findViewById<CheckBox>(R.id.collection_options_sorting_reverse)
            // The checked-change listener below fires on any change, so setting a new value here
            // also calls viewModel.onReverseChanged.
            reverseBox.isChecked = it
        })

        viewModel.navigationEvents.observe(viewLifecycleOwner, Observer { message ->
            val ctx = context ?: return@Observer
            // Skipped when detached; otherwise the message is resolved with the context and shown
            // before the sheet closes.
            Toast.makeText(ctx, resolveString(message, ctx), Toast.LENGTH_SHORT).show()
            dismiss()
        })

        requireView().findViewById<CheckBox>(R.id.collection_options_sorting_reverse).setOnCheckedChangeListener { _, isChecked ->
            viewModel.onReverseChanged(isChecked)
        }

        // The listeners take row type constants, not sort codes; OptionClickListener maps each
        // type to its code.
        requireView().findViewById<TextView>(R.id.collection_options_sorting_create).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_CREATE, this))
        requireView().findViewById<TextView>(R.id.collection_options_sorting_update).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_UPDATE, this))
        requireView().findViewById<TextView>(R.id.collection_options_sorting_name).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_NAME, this))
        requireView().findViewById<TextView>(R.id.collection_options_sorting_priority).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_PRIO, this))
        requireView().findViewById<TextView>(R.id.collection_options_sorting_due).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_DUE, this))
        requireView().findViewById<TextView>(R.id.collection_options_delete).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_DELETE, this))
        requireView().findViewById<TextView>(R.id.collection_options_rename).setOnClickListener(OptionClickListener(OptionClickListener.TYPE_RENAME, this))
    }
}
