/*
 * Shows a rename form for one task list and saves the new name when the screen is dismissed.
 * onAttach builds the view model factory from the host activity's components, and onCreate loads
 * the TaskList argument into the view model. onViewCreated binds the text field so each edit
 * updates the view model's current name. onDismiss trims that name and either saves it and leaves
 * the screen, or posts an error that the field displays.
 */
package app.tasklist.rename

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import app.di.DaggerAppComponent
import app.ui.strings.IdStringResource
import app.ui.strings.resolve
import app.ui.strings.getMainActivity
import app.ui.strings.observeOnce
import app.ui.strings.showKeyboard
import app.undo2.UndoViewModelFactory
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.task.list.rename.RenameCollectionViewModel
import kotlinx.coroutines.launch
import timber.log.Timber
import tasklist.data.TaskList

class RenameCollectionFragment : BaseFragment(R.layout.rename_list) {

    /**
     * Set in onAttach, which runs before onCreate needs it for the ViewModelProvider.
     */
    lateinit var vmFactory: UndoViewModelFactory
    lateinit var viewModel: RenameCollectionViewModel

    override val screenName: String = "RenameCollectionFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement RenameCollectionComponentProvider and return this
        // concrete component type, otherwise the casts throw.
        val component = (activity as RenameCollectionComponentProvider).getRenameComponent()
                as DaggerAppComponent.MainComponent.RenameCollectionComponent
        // Throws when getMainActivity returns null.
        val activityComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // view model providers of the activity component plus the one of this screen
        vmFactory = UndoViewModelFactory(
            ImmutableMap.of(
                OpenLicensesViewModel::class.java, activityComponent.openLicensesViewModelProvider,
                MyDayTaskListViewModel::class.java, activityComponent.myDayTaskListViewModelProvider,
                PreferenceViewModel::class.java, activityComponent.preferenceViewModelProvider,
                RenameCollectionViewModel::class.java, component.viewModelProvider
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-TaskList KEY_LIST argument throws IllegalStateException, so the list
        // must always be passed in the arguments.
        val taskList = arguments?.getSerializable("KEY_LIST") as? TaskList
            ?: error("")
        viewModel = ViewModelProvider(this, vmFactory).get(RenameCollectionViewModel::class.java)
        viewModel.taskList = taskList
        // Seeds the name LiveData that onViewCreated copies into the text field.
        viewModel.collectionName.value = taskList.taskListName

        // Registers the view model for this fragment's lifecycle events, so it must implement
        // LifecycleObserver.
        lifecycle.addObserver(viewModel)
    }

    override fun onDismiss() {
        viewModel.viewModelScope.launch {
            // Example: "  Work  " is saved as "Work", while "   " trims to empty and takes the
            // error branch.
            val newName = viewModel.currentName.trim()
            if (newName.isNotBlank()) {
                val taskList = viewModel.taskList
                viewModel.taskListRepository.renameTaskList(taskList.taskListId, newName)
                // Navigation happens only in this branch, so an empty name keeps the user on the
                // form.
                viewModel.router.exit()
                Timber.d("renamed task list(${taskList.taskListId}): new name = $newName")
            } else {
                // The closeEvents observer set in onViewCreated shows this message as the text
                // field's error.
                viewModel.closeEvents.value = IdStringResource(R.string.task_list_creator_screen_error_empty_name, null)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getMainActivity(this)?.showSaveFab()
        this.requireView().findViewById<TextInputLayout>(R.id.task_list_rename_name_edit_layout).showKeyboard()

        // tie name edit with ViewModel
        this.requireView().findViewById<TextInputEditText>(R.id.task_list_rename_name_edit)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every edit overwrites currentName. The watcher is added before the prefill
                    // below, so that setText also fires here, and the old name is saved if the
                    // user changes nothing.
                    viewModel.currentName = s.toString()
                }
            })

        // always set current collection name in text field:
        viewModel.collectionName.observeOnce(this) {
            val view = this.requireView().findViewById<TextInputEditText>(R.id.task_list_rename_name_edit)
            view.setText(it)
            // Puts the cursor after the last character, e.g. offset 9 for "Groceries", so typing
            // appends to the old name.
            Selection.setSelection(view.text, it.length)
        }

        viewModel.closeEvents.observe(viewLifecycleOwner) {
            // A null event resolves to null, which clears the field's error.
            this.requireView().findViewById<TextInputEditText>(R.id.task_list_rename_name_edit).error = it?.resolve(requireContext())
        }
    }
}
