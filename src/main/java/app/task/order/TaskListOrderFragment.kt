/*
 * Screen where the user drags task lists into a new order and unarchives archived ones. onAttach
 * builds the view model factory, and onCreate needs that factory, so onAttach must run first.
 * onViewCreated then wires the adapter, the drag helper and two LiveData observers. During a drag,
 * each move reorders adapter.items in memory only; clearView writes every list's new position to
 * the repository once the drag ends. Unarchiving runs a command and posts an action that the
 * actions observer turns into an undo snackbar.
 */
package app.task.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.di.DaggerAppComponent
import app.ui.binding.FragmentTaskListOrderBinding
import app.ui.strings.getMainActivity
import app.ui.strings.setToolbarFromFragment
import app.undo.CommandReceiver
import app.undo.command.SetTaskListStateCommand
import app.undo2.UndoEntry
import app.undo2.UndoActionType
import app.undo2.UndoViewModelFactory
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.task.list.order.TaskListOrderViewModel
import kotlinx.coroutines.launch
import tasklist.data.TaskList
import java.util.Collections

class TaskListOrderFragment : BaseFragment() {

    private lateinit var vmFactory: UndoViewModelFactory
    private lateinit var viewModel: TaskListOrderViewModel

    override val screenName: String = "TaskListOrderFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting activity does not implement
        // TaskListOrderComponentProvider, or if it returns a component of another type.
        val component2 =
            (activity as TaskListOrderComponentProvider).getComponent4() as DaggerAppComponent.MainComponent.TaskListOrderComponent
        component2.run {
            (getMainActivity()!!.component as DaggerAppComponent.MainComponent).run {
                vmFactory = UndoViewModelFactory(
                    providers = mapOf(
                        OpenLicensesViewModel::class.java to openLicensesViewModelProvider,
                        MyDayTaskListViewModel::class.java to myDayTaskListViewModelProvider,
                        PreferenceViewModel::class.java to preferenceViewModelProvider,
                        TaskListOrderViewModel::class.java to component2.viewModelProvider,
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built by the factory from onAttach. ViewModelProvider keeps the same instance for this
        // fragment across configuration changes.
        viewModel = ViewModelProvider(this, vmFactory).get(TaskListOrderViewModel::class.java)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentTaskListOrderBinding>(
            inflater,
            R.layout.list_order, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner // Specify the fragment's view lifecycle as the lifecycle owner.
        binding.setViewModel(viewModel)

        return binding.root
    }

    override fun onBackPressed() { // back
        // Leaves the screen through the view model's router instead of the default back handling.
        viewModel.router.exit()
    }

    /**
     * The activity's action button, the reply button on this screen, closes it as back does.
     */
    override fun onDismiss() = onBackPressed()

    /**
     * Built at construction, before touchHelper is assigned. The drag lambda reads touchHelper
     * only when a handle is touched, and that happens after onViewCreated has set it.
     */
    private val adapter: TaskListOrderAdapter = TaskListOrderAdapter(
        { viewHolder: RecyclerView.ViewHolder -> touchHelper.startDrag(viewHolder) },
        { taskList: TaskList ->
            viewModel.viewModelScope.launch {
                // Launched in the view model's scope, so the work is not tied to this fragment's
                // view lifecycle.
                val command = SetTaskListStateCommand(
                        viewModel.taskListRepository,
                        taskList.taskListId,
                        false
                    )
                // Stored as pending before execute() runs. postAction then reports one unarchived
                // list, which the actions observer shows as an undo snackbar.
                CommandReceiver.pendingCommand = command
                command.execute()
                viewModel.postAction(UndoActionType.ArchiveTaskList(false), 1)
            }
        })
    private lateinit var touchHelper: ItemTouchHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarFromFragment(requireView().findViewById<Toolbar>(R.id.list_order_toolbar), showBack = false)
        getMainActivity()?.run {
            showReplyFab()
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.list_order_recycler).apply {
            // improve performance if you know that changes in content
            // do not change the size of the RecyclerView
            setHasFixedSize(true)
            // specify an adapter
            adapter = this@TaskListOrderFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
        // Handle touches call startDrag. The default Callback also starts a drag on long press,
        // because isLongPressDragEnabled is not overridden.
        touchHelper = ItemTouchHelper(itemTouchCallback)
        touchHelper.attachToRecyclerView(recyclerView)
        viewModel.taskLists.observe(viewLifecycleOwner,
            Observer<List<TaskList>> { tasks: List<TaskList> ->
                adapter.items = tasks
                adapter.notifyDataSetChanged()
            })
        viewModel.actions.observe(viewLifecycleOwner,
            Observer<UndoEntry> { action: UndoEntry ->
                showUndoSnackbar(action)
            })
    }

    private val itemTouchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only vertical drags are allowed. Swipe flags are 0, so onSwiped is never invoked.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN // drag only
            val swipeFlags: Int = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            from: RecyclerView.ViewHolder,
            to: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = from.adapterPosition
            val toPosition = to.adapterPosition
            // This is the same list object as adapter.items, so the swaps below change the
            // adapter's data in place.
            val list: List<TaskList> = adapter.items
            // Moves the item one adjacent swap at a time, shifting the rows in between by one.
            // With [A,B,C,D], moving 0 to 2 swaps (0,1) then (1,2), giving [B,C,A,D]. Moving 3 to
            // 1 swaps (3,2) then (2,1), giving [A,D,B,C].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(list, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(list, i, i - 1)
                }
            }
            // Animates just this one step. Returning true tells ItemTouchHelper the move was
            // applied, so it tracks the row at its new position.
            adapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // not used
        }

        // ItemTouchHelper calls this when the interaction with a row ends. That includes a drag
        // that moved nothing, so positions are rewritten after every drag.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val listsWithNewOrder = adapter.items // da onMove() die Miniimplementierung in adapter.items macht
            viewModel.viewModelScope.launch {
                // Positions count up: with 3 lists they get 0, 1, 2, so the bottom row gets the
                // highest value. Every list is rewritten, not only the moved ones.
                val newTaskListPositions = listsWithNewOrder.mapIndexed { index, taskList ->
                    TaskList(
                        taskList.taskListId,
                        taskList.taskListName,
                        index,
                        taskList.sortBy,
                        taskList.isReverseSorted,
                        taskList.isArchived
                    )
                }
                // All lists go to the repository in a single call, inside the view model's scope.
                viewModel.taskListRepository.updateTaskLists(newTaskListPositions)
            }
        }
    }
}
