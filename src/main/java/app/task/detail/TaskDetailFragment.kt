/*
 * Shows, edits and saves one task. The arguments hold either an existing task (edit mode) or a
 * list with an optional due date (create mode), and onCreate seeds the shared TaskDetailViewModel
 * to match. The layout is bound through data binding, views are fetched through a per-view cache,
 * and onViewCreated subscribes observers that turn view model events into pickers, dialogs, menu
 * updates and toasts; the dialog listeners reach back through host objects. Lifecycle order
 * matters: onAttach builds the factory that onCreate needs, and views can be looked up only once a
 * root view exists. On dismiss, the view model's state becomes a save, or for a completed task an
 * undo.
 */
package app.task.detail

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.Selection
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.get
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import ca.antonious.materialdaypicker.MaterialDayPicker
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import app.ui.binding.TaskDetailBinding
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryDay
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryMonth
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryWeek
import com.rentelix.android.todoapp.feature.task.data.repeat.EveryYear
import com.rentelix.android.todoapp.feature.task.data.repeat.Repeat
import com.rentelix.android.todoapp.feature.task.detail.TaskDetailViewModel
import app.feature.remote.FeatureManager
import app.di.DaggerAppComponent
import tasklist.data.TaskList
import app.task.data.Task
import app.task.data.isCompleted
import app.task.data.toTask
import app.ui.strings.generateUuid
import app.ui.strings.getLocale
import app.ui.strings.getMainActivity
import app.ui.strings.showKeyboard
import app.ui.strings.isCurrentYear
import app.ui.strings.observeNotNull
import app.ui.strings.setText
import app.ui.strings.setToolbarFromFragment
import app.ui.strings.showDatePicker
import app.ui.strings.showTimePicker
import app.ui.strings.stringResource
import app.ui.strings.toString
import app.ui.base.BaseFragment
import app.ui.strings.StringResource
import app.viewmodel.TaskDetailViewModelFactory
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Argument keys. KEY_TASK holds a bundle that is turned into a Task, while the list and due date
 * are read back as Serializable values.
 */
private const val KEY_TASK_LIST = "KEY_TASK_LIST"
private const val KEY_TASK_DUE_DATE = "KEY_TASK_DUE_DATE"
private const val KEY_TASK = "KEY_TASK"

class TaskDetailFragment : BaseFragment() {

    private val tag: String = "TaskDetailFragment"
    override val screenName: String get() = tag

    companion object {
        /**
         * The list argument selects create mode in onCreate and opens the keyboard on the title in
         * onViewCreated; a null dueDate gives a new task with no reminder.
         */
        fun newInstance(list: TaskList, dueDate: Date?): TaskDetailFragment =
            TaskDetailFragment().apply {
                arguments = bundleOf(
                    KEY_TASK_LIST to list,
                    KEY_TASK_DUE_DATE to dueDate
                )
            }
    }

    /**
     * The owners that the pickers' and dialogs' listeners report to; each reaches this fragment.
     */
    interface TaskDetailDateHost {
        val fragment: TaskDetailFragment
    }

    interface TaskDetailTimeHost {
        val fragment: TaskDetailFragment
    }

    interface ListPickerHost {
        val fragment: TaskDetailFragment
    }

    interface RepeatHost {
        val fragment: TaskDetailFragment
    }

    /**
     * A priority restored on the group with its listener detached meanwhile.
     */
    interface PriorityHost {
        val fragment: TaskDetailFragment
        val listener: MaterialButtonToggleGroup.OnButtonCheckedListener
    }

    /**
     * One object fills four host roles and is handed to the time, due date, list and repeat
     * listeners; PriorityHost is not among its types.
     */
    private val host = object : TaskDetailDateHost, TaskDetailTimeHost, ListPickerHost, RepeatHost {
        override val fragment: TaskDetailFragment
            get() = this@TaskDetailFragment
    }

    /**
     * The last toast shown, kept so that a newer message cancels it rather than queuing behind it.
     */
    private var toast: Toast? = null
    /**
     * Set in onAttach from the main activity; TagsObserver reads it to choose the tag layout.
     */
    lateinit var featureManager: FeatureManager
    private lateinit var vmFactory: TaskDetailViewModelFactory

    /**
     * Must run before onCreate, which builds the view model from vmFactory. The casts throw
     * ClassCastException if the activity does not supply these component types, and
     * getMainActivity()!! throws NullPointerException when it returns null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (activity as DetailItemProvider).getDetailItem()
                as DaggerAppComponent.MainComponent.TaskDetailComponent
        featureManager = getMainActivity()!!.featureManager
        val mainActivityComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // Four view model classes map to providers: TaskDetailViewModel comes from the detail
        // component, and the other three come from the main activity's component.
        vmFactory = TaskDetailViewModelFactory(
            ImmutableMap.of(
                OpenLicensesViewModel::class.java, mainActivityComponent.openLicensesViewModelProvider,
                MyDayTaskListViewModel::class.java, mainActivityComponent.myDayTaskListViewModelProvider,
                PreferenceViewModel::class.java, mainActivityComponent.preferenceViewModelProvider,
                TaskDetailViewModel::class.java, component.viewModelProvider
            )
        )
    }

    internal lateinit var viewModel: TaskDetailViewModel
    /**
     * Created lazily by findCachedView and emptied when the view is destroyed, so views from an
     * earlier view hierarchy are never returned.
     */
    private var cacheMap: HashMap<Int, View?>? = null

    // Looks views up in the fragment's root view and remembers them, including misses.
    fun findCachedView(id: Int): View? {
        val map: HashMap<Int, View?> = cacheMap ?: HashMap<Int, View?>().also { cacheMap = it }
        // A stored null reads the same as an absent key, so an id that found nothing is searched
        // again on the next call.
        var cached: View? = map[id]
        if (cached == null) {
            // With no root view yet, or after it is gone, the method returns null and stores
            // nothing.
            val root: View = view ?: return null
            cached = root.findViewById(id)
            map[id] = cached
        }
        return cached
    }

    /**
     * Accessor used by observers and listeners outside this class; it returns the same instance as
     * viewModel.
     */
    fun getViewModel(): TaskDetailViewModel = viewModel

    /**
     * The adapter's three callbacks edit viewModel.subTaskListToSave by item id: removal,
     * completion toggle and rename. Only removal republishes itemsLiveData; the other two change
     * only the list that is saved.
     */
    private val subTaskAdapter = SubTaskListAdapter({ id ->
        viewModel.apply {
            // The list is copied so the value already held by itemsLiveData is not changed in
            // place. The removed item moves into selectedItems, and an unknown id removes nothing
            // but still republishes the copy.
            val updateList: ArrayList<SubTaskListItem> = ArrayList(subTaskListToSave)
            updateList.find { task -> task.id == id }?.also { item ->
                updateList.remove(item)
                selectedItems.add(item)
            }
            itemsLiveData.value = updateList.also { subTaskListToSave = it }
        }
    }, { id, checked ->
        viewModel.subTaskListToSave = viewModel.subTaskListToSave.map { item ->
            when (item.id) {
                // Example: rows a and b with id b and checked true give [a, b with isCompleted
                // true]; every other row is kept as it is.
                id -> item.copy(isCompleted = checked)
                else -> item
            }
        }
    }, { id, name ->
        viewModel.subTaskListToSave = viewModel.subTaskListToSave.map { item ->
            when (item.id) {
                // Only the matching row's name changes; list order and the other fields stay as
                // they are.
                id -> item.copy(name = name)
                else -> item
            }
        }
    })

    /**
     * The view model outlives configuration changes, so the checks on mode keep a recreated
     * fragment from reloading a task or resetting a new one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel = ViewModelProvider(this, vmFactory)[TaskDetailViewModel::class.java]
        // The view model observes this fragment's lifecycle and receives its lifecycle callbacks.
        lifecycle.addObserver(viewModel)

        // Edit mode starts only when no mode has been set yet; EditModeCoroutine loads the task
        // into the view model in its scope.
        val task: Task? = arguments?.getBundle(KEY_TASK)?.toTask()
        if (task != null && viewModel.mode.value == null) {
            Timber.d("open task $task")
            viewModel.viewModelScope.launch(block = EditModeCoroutine(viewModel, task))
        }
        val taskListArgument = arguments?.getSerializable(KEY_TASK_LIST)
        if (taskListArgument != null) {
            val dueDate: Date? = arguments?.getSerializable(KEY_TASK_DUE_DATE) as Date?
            val taskList: TaskList = taskListArgument as TaskList
            // Seeds every field for a blank task: delete and complete are hidden, every part is
            // editable, the start and update dates are the same moment, the reminder takes the
            // optional due date, and priority, sub tasks and repeat are empty.
            if (viewModel.mode.value == null) {
                viewModel.taskListSelection.value = taskList
                viewModel.listName.value = taskList.taskListName
                viewModel.isDeleteVisible.value = false
                viewModel.isCompleteVisible.value = false
                viewModel.isEditable.value = true
                viewModel.isTitleEditable.value = true
                viewModel.isDescriptionEditable.value = true
                viewModel.isSubTaskEditable.value = true
                viewModel.isReadOnly.value = false
                viewModel.startDateLiveData.value = Date()
                viewModel.updateDateLiveData.value = viewModel.startDateLiveData.value
                // 1: a new task is being created
                viewModel.mode.value = 1
                viewModel.reminderDateLiveData.value = dueDate
                viewModel.priorityLiveData.value = null
                viewModel.notEditingSubTaskList = emptyList()
                viewModel.subTaskListToSave = emptyList()
                viewModel.setRepeat(null)

                // Loads the tags for the new task in the background; TagsObserver draws them when
                // tags emits.
                viewModel.viewModelScope.launch(block = CreateModeTagsCoroutine(viewModel))
            }
        }
    }

    /**
     * A flag that is still null hides its item. This runs when the menu is created and again each
     * time it is prepared after invalidateOptionsMenu.
     */
    private fun onUpdateMenuItems(menu: Menu) {
        val showDeleteOption: Boolean = viewModel.isDeleteVisible.value ?: false
        val showCompleteOption: Boolean = viewModel.isCompleteVisible.value ?: false
        menu.findItem(R.id.menu_task_detail_delete).isVisible = showDeleteOption
        menu.findItem(R.id.menu_task_detail_complete).isVisible = showCompleteOption
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_task_detail, menu)
        onUpdateMenuItems(menu)
    }

    /**
     * Binds the layout to the view model and uses the view lifecycle as the binding's owner, so
     * bound LiveData stops updating once the view is destroyed.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = DataBindingUtil.inflate<TaskDetailBinding>(inflater, R.layout.task_detail, container, false).apply {
        setViewModel(this@TaskDetailFragment.viewModel)
        lifecycleOwner = this@TaskDetailFragment.viewLifecycleOwner
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views from the hierarchy that is going away; onViewDestroyedHook clears the
        // same map.
        cacheMap?.clear()
    }

    /**
     * Delete and complete run in the view model's scope, so they go on even if the view goes away;
     * returning true marks the item as handled, and unknown items return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_task_detail_delete -> {
            viewModel.viewModelScope.launch(block = DeleteTaskCoroutine(viewModel))
            true
        }
        R.id.menu_task_detail_complete -> {
            viewModel.viewModelScope.launch(block = CompleteTaskCoroutine(viewModel))
            true
        }
        R.id.menu_task_detail_debug_notify -> {
            with(viewModel) {
                error("only fo debug mode")
            }
        }
        else -> false
    }

    /**
     * Mode 0 or 1 saves the edited or new task when the screen closes; mode 2 undoes through
     * undoAction, and a null mode does nothing.
     */
    override fun onDismiss() {
        with(viewModel) {
            // 0: existing task, 1: new task, 2: completed task
            when (mode.value) {
                0, 1 -> {
                    val currentTaskId = taskId
                    val taskTitle: String? = title.value
                    val taskCompletionDate: Date? = completionDateLiveData.value
                    // A blank description becomes null; otherwise notes are trimmed and the first
                    // letter is capitalized, so "  buy milk " becomes "Buy milk".
                    val description: String? = if (descriptionLiveData.value.isNullOrBlank()) {
                        null
                    } else {
                        descriptionLiveData.value
                    }
                    val notes: String? = description?.trim()?.capitalize()
                    // checkNotNull throws IllegalStateException if the start date, list or update
                    // date was never set; the create branch of onCreate sets all three.
                    val startDate: Date = checkNotNull(startDateLiveData.value)
                    val listId: String = checkNotNull(taskListSelection.value).taskListId
                    val taskUpdateDate: Date = checkNotNull(updateDateLiveData.value)
                    val dueDate: Date? = reminderDateLiveData.value
                    val repeat: Repeat? = repeatLiveData.value
                    val priority: Int? = priorityLiveData.value

                    // One timestamp is shared by every new or changed sub task and by the save
                    // call, so their dates agree.
                    val now: Date = Date()
                    // Rows with blank names are dropped. Each remaining row is matched by id
                    // against notEditingSubTaskList; an unmatched row becomes a new sub task with
                    // a fresh id and now as its creation date.
                    val subTasks: List<Task> = subTaskListToSave.filter { it.name.isNotBlank() }.map { item ->
                        val found: Task? = notEditingSubTaskList.firstOrNull { it.taskId == item.id }
                        val id: String = found?.taskId ?: generateUuid()
                        val name: String = item.name.trim().capitalize()
                        val creationDate: Date = found?.creationDate ?: now
                        val subTaskDescription: String? = found?.description
                        // The stored completion date is kept only while the row stays completed. A
                        // row that was done and is still checked keeps it, a newly checked row
                        // gets now, and an unchecked row gets null.
                        val completionDate: Date? = if (found?.completionDate != null && item.isCompleted) {
                            found.completionDate
                        } else {
                            if (item.isCompleted) now else null
                        }

                        // A change in name or completion state counts as a change. New and changed
                        // rows get now as their update date, while unchanged existing rows keep
                        // their stored one.
                        val hasChanges: Boolean = found != null &&
                                (found.taskName != item.name || found.isCompleted() != item.isCompleted)
                        val updateDate: Date = if (hasChanges || found == null) {
                            now
                        } else {
                            found.updateDate
                        }

                        // Each sub task is a Task on the same list, with parentTaskId linking it
                        // to the task being saved.
                        Task(id, listId, name, creationDate, subTaskDescription, completionDate, updateDate,
                            parentTaskId = currentTaskId)
                    }
                    // Every field is read here on dismiss and passed as an argument, so the
                    // coroutine gets the values as they were when the screen closed.
                    viewModelScope.launch(
                        block = SaveTaskCoroutine(
                            viewModel, taskTitle, currentTaskId, listId, startDate, notes, taskCompletionDate,
                            taskUpdateDate, dueDate, repeat, priority, now, subTasks
                        )
                    )
                }
                2 -> {
                    // Closing the screen of a completed task runs the stored undo action.
                    undoAction.undo()
                }
                // Not loaded yet: nothing to save.
                else -> Unit
            }
        }
    }

    /**
     * Reapplies delete and complete visibility each time the menu is invalidated, for example by
     * InvalidateMenuObserver.
     */
    override fun onPrepareOptionsMenu(menu: Menu) = onUpdateMenuItems(menu)

    override fun onViewDestroyedHook() {
        cacheMap?.clear()
    }

    /**
     * Every observer below uses the view lifecycle owner, so it is removed with the view and
     * registered again if the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarFromFragment(findCachedView(R.id.task_detail_toolbar) as Toolbar, showBack = true)

        (findCachedView(R.id.task_detail_sub_task_list) as RecyclerView)
            .adapter = subTaskAdapter

        val viewLifecycleOwner: LifecycleOwner = this.viewLifecycleOwner

        // Tracks whether the description hint is shown; it is shown only while the description
        // contains links.
        var hintVisible = false
        viewModel.descriptionLiveData.observe(viewLifecycleOwner, { text ->
            val linkMovementMethod = DetailEmptyBase()
            linkMovementMethod.setOnLinkClickListener(AcceptAllTextFilter)
            linkMovementMethod.setOnLinkLongClickListener(RejectAllTextFilter)
            (findCachedView(R.id.task_detail_description_edit) as TextInputEditText)
                .movementMethod = linkMovementMethod

            // Linkify.addLinks returns true when it finds a link. The hint toggles only when that
            // result differs from its current state: the first link in the text shows it and
            // removing the last link hides it, each time with an animated layout change.
            if (Linkify.addLinks(
                    findCachedView(R.id.task_detail_description_edit) as TextInputEditText,
                    Linkify.EMAIL_ADDRESSES or Linkify.WEB_URLS or Linkify.PHONE_NUMBERS
                        or Linkify.MAP_ADDRESSES
                ) != hintVisible
            ) {
                TransitionManager.beginDelayedTransition(
                    findCachedView(R.id.task_detail_root_constraint) as ConstraintLayout,
                    null
                )

                hintVisible = !hintVisible
                (findCachedView(R.id.task_detail_description_hint) as TextView)
                    .visibility = if (hintVisible) View.VISIBLE else View.GONE
            }
        })

        // A list argument means a new task, so the keyboard is shown on the title field.
        if (arguments?.getSerializable(KEY_TASK_LIST) != null) {
            (findCachedView(R.id.task_detail_title_edit) as TextInputEditText)
                .showKeyboard()
        }
        // After the title is written back, the cursor moves to the end of the text, so typing
        // continues after the existing text.
        viewModel.titleLiveData.observeNotNull(viewLifecycleOwner) { text ->
            (findCachedView(R.id.task_detail_title_edit) as TextInputEditText)
                .setText(text)
            (findCachedView(R.id.task_detail_title_edit) as TextInputEditText)
                .let { Selection.setSelection(it.text, text.length) }
        }

        // TagsObserver rebuilds every chip on each change.
        viewModel.tags.observe(viewLifecycleOwner, TagsObserver(this))
        // Every mode resets the title hint. Modes 0 and 1 show the save button, and mode 2 shows
        // the reply button and strikes through the title.
        viewModel.mode.observe(viewLifecycleOwner, { mode ->
            (findCachedView(R.id.task_detail_title_edit) as TextInputEditText)
                .setHint(R.string.task_detail_name_field_hint)
            when (mode) {
                0,
                1 -> {
                    getMainActivity()?.showSaveFab()
                }
                2 -> {
                    getMainActivity()?.showReplyFab()
                    (findCachedView(R.id.task_detail_title_edit) as TextInputEditText)
                        .apply { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
                }
            }
        })

        // Both flags only rebuild the options menu; onPrepareOptionsMenu then reads their values.
        viewModel.isDeleteVisible.observe(viewLifecycleOwner, InvalidateMenuObserver(0, this))
        viewModel.isCompleteVisible.observe(viewLifecycleOwner, InvalidateMenuObserver(1, this))

        // Shared by every repeat dialog. Its item order must match the spinner index chosen below:
        // 0 day, 1 week, 2 month, 3 year.
        val repeatValues: Array<String> = resources.getStringArray(R.array.task_detail_repeat_every_variants)
        val repeatTypeAdapter: ArrayAdapter<String> = ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item, repeatValues)
            .also { it.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item) }

        // The popup is anchored on the repeat text, and RepeatMenuListener handles the chosen
        // option.
        viewModel.repeatMenuEvent.observe(viewLifecycleOwner, {
            PopupMenu(requireActivity(), findCachedView(R.id.task_detail_repeat_text) as TextView).apply {
                menuInflater.inflate(R.menu.menu_task_detail_repeat_options, menu)
                setOnMenuItemClickListener(RepeatMenuListener(this@TaskDetailFragment))
            }.show()
        })

        // Builds a new repeat form each time the event fires, prefilled from the current repeat
        // or, for null, as daily every 1.
        viewModel.repeatEvent.observe(viewLifecycleOwner, { repeat: Repeat? ->
            val context: Context = context ?: return@observe
            val dialogView: View = layoutInflater.inflate(R.layout.repeat_form, null)

            val repeatTypeSpinner: Spinner = dialogView.findViewById(R.id.repeat_form_every_spinner)
            val repeatDaysEdit: EditText = dialogView.findViewById(R.id.repeat_form_every_edit)
            val repeatWeekdaysSelect: MaterialDayPicker = dialogView.findViewById(R.id.repeat_form_weekdays)

            // A null repeat prefills 1, and the cursor is placed after the number.
            repeatDaysEdit.setText((repeat?.every ?: 1).toString())
            Selection.setSelection(repeatDaysEdit.text, repeatDaysEdit.text.length)
            // The weekday picker shows only for weekly repeats and is then preselected with the
            // stored days; for example, a Monday and Friday rule checks those two.
            repeatWeekdaysSelect.visibility = if (repeat is EveryWeek) View.VISIBLE else View.GONE
            if (repeat is EveryWeek) {
                val days = mutableListOf<MaterialDayPicker.Weekday>()

                if (repeat.weekDays.hasMonday()) {
                    days.add(MaterialDayPicker.Weekday.MONDAY)
                }
                if (repeat.weekDays.hasTuesday()) {
                    days.add(MaterialDayPicker.Weekday.TUESDAY)
                }
                if (repeat.weekDays.hasWednesday()) {
                    days.add(MaterialDayPicker.Weekday.WEDNESDAY)
                }
                if (repeat.weekDays.hasThursday()) {
                    days.add(MaterialDayPicker.Weekday.THURSDAY)
                }
                if (repeat.weekDays.hasFriday()) {
                    days.add(MaterialDayPicker.Weekday.FRIDAY)
                }
                if (repeat.weekDays.hasSaturday()) {
                    days.add(MaterialDayPicker.Weekday.SATURDAY)
                }
                if (repeat.weekDays.hasSunday()) {
                    days.add(MaterialDayPicker.Weekday.SUNDAY)
                }

                repeatWeekdaysSelect.setSelectedDays(days)
            }
            // The spinner index follows the order of the repeat variants array, and no repeat is
            // shown as daily.
            val repeatTypeValue: Int = when (repeat) {
                null, is EveryDay -> 0
                is EveryWeek -> 1
                is EveryMonth -> 2
                is EveryYear -> 3
            }
            repeatTypeSpinner.adapter = repeatTypeAdapter
            repeatTypeSpinner.setSelection(repeatTypeValue)
            repeatTypeSpinner.onItemSelectedListener = RepeatDaySelectionListener(host, repeat, repeatWeekdaysSelect)

            MaterialAlertDialogBuilder(context).apply {
                setView(dialogView)
                // Only the positive button's listener gets the form's views, the spinner and the
                // weekday picker.
                setPositiveButton(R.string.repeat_form_save, RepeatDialogClickListener(host, repeatDaysEdit, repeatTypeSpinner, repeatWeekdaysSelect))
                setNegativeButton(android.R.string.cancel, NoOpClickListener)
            }.show()
        })

        // Unregisters itself while changing the priority so the change does not trigger it again.
        val priorityCheckedListener = object : MaterialButtonToggleGroup.OnButtonCheckedListener {
            // A call with View.NO_ID names no button and is ignored.
            override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
                if (checkedId == View.NO_ID) {
                    return
                }
                // Button ids map to priorities 1 (fire) to 4 (low); the priorityLiveData observer
                // holds the reverse mapping, and the two must agree.
                val priority: Int = when (checkedId) {
                    R.id.task_detail_priority_fire -> 1
                    R.id.task_detail_priority_high -> 2
                    R.id.task_detail_priority_low -> 4
                    R.id.task_detail_priority_middle -> 3
                    else -> error("unknown task_detail_priority_group id")
                }
                // The listener is detached while the view model is updated and then reattached, so
                // group changes caused by that update do not come back into it.
                group.removeOnButtonCheckedListener(this)
                if (isChecked) {
                    val model: TaskDetailViewModel = getViewModel()
                    // Without premium, the premium request is sent and the current value is set
                    // again. LiveData still notifies observers, so the observer below checks the
                    // stored priority again and reverses the user's click.
                    if (model.isPremium.value == true) {
                        model.priorityLiveData.value = priority
                    } else {
                        model.requestPremiumFeature("FEATURE_PRIORITY")
                        model.priorityLiveData.value = model.priorityLiveData.value
                    }
                } else {
                    // Unchecking clears priority only when that button holds the stored value, so
                    // unchecking any other button leaves it unchanged.
                    if (getViewModel().priorityLiveData.value == priority) {
                        getViewModel().priorityLiveData.value = null
                    }
                }
                group.addOnButtonCheckedListener(this)
            }
        }

        val priorityGroup: MaterialButtonToggleGroup = findCachedView(R.id.task_detail_priority_group) as MaterialButtonToggleGroup
        // Keeps the toggle group in step with priorityLiveData: maps the value to a button id,
        // enables or disables every button by read-only state, and checks the matching button.
        viewModel.priorityLiveData.observe(viewLifecycleOwner, {
            val priority: Int? = when (it) {
                null -> null
                1 -> R.id.task_detail_priority_fire
                2 -> R.id.task_detail_priority_high
                3 -> R.id.task_detail_priority_middle
                4 -> R.id.task_detail_priority_low
                else -> error("unknown priority: $it")
            }

            val locked: Boolean = viewModel.isReadOnly.value == true
            for (i in 0 until priorityGroup.childCount) {
                (priorityGroup.getChildAt(i)).isEnabled = !locked
            }
            // Read-only example: priority 2 removes the high entry, so fire, middle and low
            // (indices 0, 2 and 3) are hidden; with no priority, all four are hidden.
            if (locked) {
                // only the selected priority button stays visible
                listOf(
                    R.id.task_detail_priority_fire to 0,
                    R.id.task_detail_priority_high to 1,
                    R.id.task_detail_priority_middle to 2,
                    R.id.task_detail_priority_low to 3
                ).toMutableList().apply {
                    if (priority != null) {
                        removeAt(indexOfFirst { (id, _) -> id == priority })
                    }
                }.forEach { (_, index) ->
                    priorityGroup[index].visibility = View.GONE
                }
            } else {
                // The check is posted to the current looper and runs after the present dispatch.
                // The listener is detached meanwhile, so setting the group from the model does not
                // write back into the model.
                Handler().post {
                    priorityGroup.removeOnButtonCheckedListener(priorityCheckedListener)
                    if (priority != null) {
                        priorityGroup.check(priority)
                    } else {
                        priorityGroup.clearChecked()
                    }
                    priorityGroup.addOnButtonCheckedListener(priorityCheckedListener)
                }
            }
        })
        // Each of the three premium dialog actions gets its own index and this fragment.
        viewModel.initiatorEvent.observe(viewLifecycleOwner, {
            showPremiumDialog(
                PremiumDialogAction(0, this),
                PremiumDialogAction(1, this),
                PremiumDialogAction(2, this)
            )
        })

        // The time picker for the due time opens at the event's hour and minute, and
        // DueTimeSetListener reports through host.
        viewModel.dateEvent.observe(viewLifecycleOwner, { ui ->
            val context = context ?: return@observe

            val hourOfDay: Int = ui.hour
            val minute: Int = ui.minute

            context.showTimePicker(hourOfDay, minute, DueTimeSetListener(host))
        })
        viewModel.reminderEvent.observe(viewLifecycleOwner, { ui ->
            val context = context ?: return@observe

            // The date picker opens at the event's year, month and day, and DueDateSetListener
            // reports through host.
            context.showDatePicker(ui.year, ui.month, ui.day, DueDateSetListener(host))
        })
        // saveEvent opens a date picker through ConfirmDialogObserver.
        viewModel.saveEvent.observe(viewLifecycleOwner, ConfirmDialogObserver(this))

        // Items follow the order of getViewModel().lists, and the list picker listener receives
        // the index of the item clicked.
        viewModel.navigationEvent.observe(viewLifecycleOwner, {
            val context: Context = this.context ?: return@observe
            val items: Array<String> = getViewModel().lists.map { it.taskListName }.toTypedArray()

            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.task_detail_select_list_dialog)
                .setItems(items, ListSelectClickListener(host))
                .show()
        })
        viewModel.toastEvent.observe(viewLifecycleOwner, {
            val context: Context = this.context ?: return@observe

            // Cancelling the previous toast first means only the newest message stays on screen.
            toast?.cancel()
            toast = Toast.makeText(activity, it.toString(context), Toast.LENGTH_LONG)
            toast?.show()
        })
        viewModel.actions.observe(viewLifecycleOwner, { showUndoSnackbar(it) })

        // Formats the reminder: the date leaves out the year within the current year and shows it
        // otherwise, and the time uses the 24-hour HH:mm pattern. A null date only sets the
        // reminder label back to its hint.
        val canceler: Observer<Date?> = Observer { date ->
            val context: Context = this.context ?: return@Observer

            if (date != null) {
                val locale: Locale = context.getLocale()
                val dueDatePattern: String = if (date.isCurrentYear()) "EEE, d MMM" else "EEE, d MMM yyyy"
                (findCachedView(R.id.task_detail_reminder_day) as Button)
                    .text = SimpleDateFormat(dueDatePattern, locale).format(date)
                (findCachedView(R.id.task_detail_reminder_time) as Button)
                    .text = SimpleDateFormat("HH:mm", locale).format(date)
            } else {
                (findCachedView(R.id.task_detail_reminder_text) as TextView)
                    .setText(R.string.task_detail_reminder_hint)
            }
        }
        viewModel.reminderDateLiveData.observe(viewLifecycleOwner, canceler)

        // Picks a singular or a plural string for each repeat type, depending on whether every is
        // 1. A weekly repeat every 1 week for which weekDays.isWeekdays() holds gets the weekdays
        // string.
        viewModel.repeatLiveData.observe(viewLifecycleOwner, { repeat: Repeat? ->
            val context: Context = requireContext()

            val text: StringResource = if (repeat != null) {
                val repeatValueStr: Int = when (repeat) {
                    is EveryDay -> {
                        if (repeat.every == 1) R.string.task_detail_repeat_every_day
                        else R.string.task_detail_repeat_every_several_days
                    }
                    is EveryWeek -> {
                        if (repeat.every == 1) {
                            if (repeat.weekDays.isWeekdays()) R.string.task_detail_repeat_weekdays
                            else R.string.task_detail_repeat_every_week
                        } else R.string.task_detail_repeat_every_several_weeks
                    }
                    is EveryMonth -> {
                        if (repeat.every == 1) R.string.task_detail_repeat_every_month
                        else R.string.task_detail_repeat_every_several_month
                    }
                    is EveryYear -> {
                        if (repeat.every == 1) R.string.task_detail_repeat_every_year
                        else R.string.task_detail_repeat_every_several_years
                    }
                }
                if (repeat is EveryWeek) {
                    val dateSymbols: DateFormatSymbols = DateFormatSymbols.getInstance(context.getLocale())
                    val weekdays: Array<String> = dateSymbols.weekdays

                    (findCachedView(R.id.task_detail_repeat_weekdays) as TextView).text = buildString {
                        // DateFormatSymbols.weekdays is indexed by Calendar day numbers, 1 for
                        // Sunday to 7 for Saturday, so the list starts at 2 to print Monday first
                        // and Sunday last. Example: Monday and Friday give "Monday, Friday" in an
                        // English locale.
                        listOf(
                            2 to repeat.weekDays.hasMonday(),
                            3 to repeat.weekDays.hasTuesday(),
                            4 to repeat.weekDays.hasWednesday(),
                            5 to repeat.weekDays.hasThursday(),
                            6 to repeat.weekDays.hasFriday(),
                            7 to repeat.weekDays.hasSaturday(),
                            1 to repeat.weekDays.hasSunday(),
                        ).forEach { (index, hasDay) ->
                            if (hasDay) {
                                // A separator goes in only before the second and later names, so
                                // no leading comma appears.
                                if (isNotEmpty()) {
                                    append(", ")
                                }
                                append(weekdays[index])
                            }
                        }
                    }
                }
                // The chosen string is formatted with every; for example, every 3 on a plural
                // string yields the count 3.
                stringResource(repeatValueStr, repeat.every)
            } else {
                // With no repeat, the label falls back to the plain repeat string.
                stringResource(R.string.task_detail_repeat)
            }
            (findCachedView(R.id.task_detail_repeat_text) as TextView).setText(text)
        })

        // sub tasks
        viewModel.itemsLiveData.observe(viewLifecycleOwner, {
            // submitList ignores a resubmitted list instance it already holds, so updates must
            // arrive as new lists, as the removal callback does by copying.
            subTaskAdapter.submitList(it)
        })
    }
}
