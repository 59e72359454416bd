/*
 * Shows one task list in a RecyclerView with multi-select, an empty-state panel and undo
 * snackbars, all driven by a TaskListViewModel. The lifecycle methods must run in their usual
 * order. onAttach builds the view-model factory from the host's list component. onCreate uses that
 * factory to create the view model for the LIST_ID argument. onViewCreated then wires the adapter,
 * scroll listener, selection tracker and LiveData observers. Views are found through
 * findCachedView, whose cache is emptied in onDestroyView and clearViewCache.
 */
package app.tasklist.actions

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.donate
import app.tasks.TaskListScrollListener
import app.collection.options.CollectionOptionsFragment
import app.di.DaggerAppComponent
import app.ui.strings.getMainActivity
import app.ui.base.BaseFragment
import app.common.viewmodel.ViewModelFactory
import app.ui.binding.TaskListBinding
import app.ui.strings.setLabel
import app.tasks.analytics.Analytics
import app.tasklist.adapter.TaskItemDetailsLookup
import app.tasklist.adapter.TaskKeyProvider
import app.tasklist.adapter.TaskListAdapter
import app.undo2.UndoEntry
import app.ui.strings.dpToPx
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.list.TaskListViewModel
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.launch

class TaskListFragment : BaseFragment() {

    override val screenName: String get() {
        return TAG
    }

    /**
     * Lets the base class drop the cached views, so later lookups search the current layout.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Assigned in onAttach, before onCreate reads it.
     */
    @Inject
    lateinit var vmFactory: ViewModelFactory

    @Inject
    lateinit var analytics: Analytics

    companion object {
        private const val TAG = "TaskListFragment"
        /**
         * Tag of the options sheet in the child fragment manager.
         */
        private const val TAG_OPTIONS = "TaskListFragment.Options"
    }

    lateinit var viewModel: TaskListViewModel

    /**
     * Created in onViewCreated and kept so that onDestroyView can unregister it from the adapter.
     */
    var viewScrollListener: TaskListScrollListener? = null

    /**
     * Null until the first findCachedView call, then maps a view id to the view found.
     */
    var viewCache: HashMap<Int, View>? = null

    /**
     * Built in onViewCreated; the adapter's click lambdas read it, so clicks rely on it being set
     * first.
     */
    lateinit var tracker: SelectionTracker<String>

    lateinit var selectionObserver: TaskListSelectionObserver

    /**
     * Starts empty and gets each new task list from the taskItems observer, so selection keys
     * match the rows shown.
     */
    var keyProvider: TaskKeyProvider = TaskKeyProvider(emptyList())

    val adapter: TaskListAdapter = TaskListAdapter(
            this,
            {
                // While any row is selected, taps and check-offs are ignored here and left to the
                // selection.
                if (!tracker.hasSelection()) {
                    viewModel.openTaskDetail(it)
                }
            },
            {
                if (!tracker.hasSelection()) {
                    viewModel.completeTask(it)
                }
            })

    // Looks up a view of the fragment's layout by id and caches it until the cache is cleared
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        // A stored null reads back as a miss, so an id not in the layout is searched again on each
        // call.
        if (cached == null) {
            // With no view, nothing is cached and null is returned.
            val root = view ?: return null
            cached = root.findViewById<View>(id)
            viewCache!![id] = cached
        }
        return cached
    }

    /*

    Lifecycle methods

     */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ListItemProvider and return a TaskListComponent, or these casts
        // throw.
        val component = (activity as ListItemProvider).getListItem() as DaggerAppComponent.MainComponent.TaskListComponent
        // This factory can create only TaskListViewModel, using the component's provider.
        vmFactory = ViewModelFactory(mapOf(TaskListViewModel::class.java to component.viewModelProvider))
        analytics = getMainActivity()!!.analytics
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model outlives configuration changes.
        viewModel = ViewModelProvider(this, vmFactory).get(TaskListViewModel::class.java)
        val selectedListId = arguments?.getString("LIST_ID")
        // A missing LIST_ID argument throws here.
        viewModel.setListId(selectedListId!!)
        // The view model receives this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inf: LayoutInflater, c: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<TaskListBinding>(inf, R.layout.task_list, c, false)
        binding.viewModel = viewModel
        // Bound to the view lifecycle, so binding updates stop once the view is destroyed.
        binding.setLifecycleOwner(this.viewLifecycleOwner)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field and outlives each view. Detaching it and unregistering
        // the scroll listener keeps it from holding this view's objects.
        val listView = findCachedView(R.id.task_list_recycler) as RecyclerView
        listView.adapter = null
        this.viewScrollListener?.let { adapter.unregisterAdapterDataObserver(it) }
        // Cleared last, so the next view is looked up afresh.
        viewCache?.clear()
    }

    override fun onAddTaskClick() {
        val detail = viewModel.taskDetailArgs

        // With detail arguments the detail screen opens; otherwise a task is added in the view
        // model's scope.
        if (detail != null) {
            viewModel.router.navigateTo("TASK_DETAIL", detail)
        } else {
            viewModel.viewModelScope.launch { viewModel.addTask() }
        }
    }

    /**
     * The options of this page's list (sort, reverse, rename, archive or delete) as a sheet over
     * the page; nothing until the list is read.
     */
    fun showOptions() {
        val taskList = viewModel.taskList ?: return
        CollectionOptionsFragment().apply {
            arguments = bundleOf("EXTRA_TASK_LIST" to taskList)
        }.show(childFragmentManager, TAG_OPTIONS)
    }

    /**
     * An action done on this page that can be undone: the undo snackbar.
     */
    fun processEvent(event: UndoEntry) = showUndoSnackbar(event)

    override fun onPause() {
        super.onPause()
        // Ends any open selection action mode when the page pauses; selectionObserver must already
        // be set by onViewCreated.
        selectionObserver.actionMode?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.activity?.let { activity ->
            if (activity is AppCompatActivity) {
                val listView = findCachedView(R.id.task_list_recycler) as RecyclerView
                listView.setHasFixedSize(true)
                val layoutManager = LinearLayoutManager(listView.context)
                listView.layoutManager = layoutManager
                listView.adapter = adapter
                // The listener gets the layout manager and view model and is told of each adapter
                // data change.
                viewScrollListener = TaskListScrollListener(layoutManager, viewModel).also(adapter::registerAdapterDataObserver)

                val actionBtn = findCachedView(R.id.task_list_empty_list_btn) as Button
                actionBtn.setOnClickListener {
                    val model = viewModel
                    val emptyState = model.selectedItem.value
                    if (emptyState != null) {
                        // Id 1 donates and 2 navigates to GPLAY_APP_PAGE to rate; any other
                        // id throws. A null state ignores the click.
                        when (emptyState.id) {
                            1 -> model.viewModelScope.launch { donate(getMainActivity()!!) }
                            2 -> model.router.navigateTo("GPLAY_APP_PAGE", null)
                            else -> error("no action for id = ${emptyState.id}")
                        }
                    }
                }

                // Bind selection
                tracker = SelectionTracker.Builder(
                        "Tracker_ID",
                        listView,
                        keyProvider,
                        TaskItemDetailsLookup(listView),
                        StorageStrategy.createStringStorage()
                ).build()
                // Registered on the tracker, so it hears every selection change.
                selectionObserver = TaskListSelectionObserver(viewModel, tracker, activity)
                tracker.addObserver(selectionObserver)
                adapter.selectionTracker = tracker

                // Every observer uses the view lifecycle owner, so it stops with the view and is
                // not added twice when the view is re-created.
                this.viewLifecycleOwner.also {
                    viewModel.taskItems.observe(it) { tasks ->
                        adapter.submitList(tasks)
                        // Keeps the key provider in step with the submitted list.
                        keyProvider.items = tasks
                    }

                    // Bottom padding of 250 dp with ads, or 80 dp without, leaves room below the
                    // last row; top padding is always 8 dp.
                    viewModel.adsVisible.observe(it) { isAdsVisible ->
                        val fabBottomMargin = dpToPx(if (isAdsVisible) 250 else 80)
                        (findCachedView(R.id.task_list_recycler) as RecyclerView).setPadding(0, dpToPx(8), 0, fabBottomMargin)
                    }

                    // Each undo entry shows the undo snackbar.
                    viewModel.events.observe(it) { event ->
                        processEvent(event)
                    }

                    viewModel.selectedItem.observe(it, Observer {
                        // Destructures the state into its first two components: an id and an
                        // optional label.
                        val (actionId, actionLabel) = it

                        val title = when (actionId) {
                            // Id 0 gives the no-tasks title and description; any other id, such as
                            // 2, gives the all-complete pair.
                            0 -> Pair(
                                    R.string.task_list_empty_state_title_no_tasks_title,
                                    R.string.task_list_empty_state_title_no_tasks_description)
                            else -> Pair(
                                    R.string.task_list_empty_state_title_all_complete_title,
                                    R.string.task_list_empty_state_title_all_complete_description)
                        }

                        val (titleId, descriptionId) = title

                        val emptyStateAction = (findCachedView(R.id.task_list_empty_list_btn) as Button)
                        // A null label hides the button with INVISIBLE, which keeps its space, and
                        // leaves the old label text.
                        emptyStateAction.visibility = if (actionLabel != null) View.VISIBLE else View.INVISIBLE
                        actionLabel?.let { emptyStateAction.setLabel(it) }
                        (findCachedView(R.id.task_list_empty_list_title) as TextView).setText(titleId)
                        (findCachedView(R.id.task_list_empty_list_description) as TextView).setText(descriptionId)
                    })
                }
            }
        }
    }
}
