/*
 * Shows the My Day task list and lets the user narrow it to a date range chosen with a Material
 * date range picker. The fragment holds no task state itself. It gets a MyDayTaskListViewModel
 * scoped to the parent fragment, passes range changes to it with setDateRange followed by
 * updateTasks, and redraws from the view model's LiveData: tasks, undo actions, clear-button
 * visibility, empty state and toolbar title. Dates cross the picker boundary as UTC midnight and
 * are shifted to local midnight before they reach the view model. A scroll listener toggles the
 * toolbar shadow and is added and removed along with the view.
 */
package com.rentelix.android.todoapp.feature.myday

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.ui.base.BaseFragment
import app.ui.strings.setStringResource
import app.tasklist.adapter.TaskListAdapter
import app.ui.strings.getMainActivity
import app.undo2.UndoViewModelFactory
import com.google.android.material.datepicker.MaterialDatePicker
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.task.EmptyStateView
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

class MyDayTaskListFragment : BaseFragment(R.layout.my_day_task_list) {
    /**
     * Also serves as screenName and appears in the onDismiss error message.
     */
    private val tag = "TodayTaskListFragment"
    override val screenName: String get() = tag

    @Inject
    lateinit var vmFactory: UndoViewModelFactory

    @Inject
    lateinit var analytics: EventLogger

    private lateinit var viewModel: MyDayTaskListViewModel

    override fun onDismiss() {
        error("not implemented for $tag")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the activity lookup or its component is null, the safe calls skip this; onCreate then
        // reads vmFactory, which throws if that lateinit field was never set.
        getMainActivity(this)?.component?.openMyDay(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the parent fragment means any other caller that asks that parent for this
        // class gets the same instance; the !! throws when this fragment is not nested in another
        // fragment.
        viewModel = ViewModelProvider(parentFragment!!, vmFactory).get(MyDayTaskListViewModel::class.java)
        // Registers the view model as an observer of this fragment's lifecycle, so it receives
        // this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val recycler =
            requireView().findViewById<RecyclerView>(R.id.today_task_list_recycler)
        // The listener object lives as long as the fragment, but the recycler goes away with the
        // view, so the listener is detached here while requireView still works.
        recycler.removeOnScrollListener(scrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler =
            requireView().findViewById<RecyclerView>(R.id.today_task_list_recycler)
        recycler.setHasFixedSize(true)
        // The adapter is built together with the fragment, so the same instance is reattached each
        // time the view is recreated.
        recycler.adapter = taskAdapter
        recycler.addOnScrollListener(scrollListener)

        requireView().findViewById<ImageButton>(R.id.today_task_list_date_range_clear)
            .setOnClickListener {
                // Clearing runs in this order: hide the button, drop the range, then recompute,
                // because updateTasks reads the range when it is called.
                viewModel.dateRangeVisible.value = false
                viewModel.setDateRange(null)
                viewModel.updateTasks()
            }
        requireView().findViewById<ImageButton>(R.id.today_task_list_date_range_picker)
            .setOnClickListener {
                val fm = parentFragmentManager
                val range = viewModel.getDateRange()
                val builder = MaterialDatePicker.Builder.dateRangePicker()
                if (range != null) {
                    // Converts stored local-midnight instants back to the UTC-midnight form the
                    // picker uses, the inverse of the subtraction below; at UTC+3, 21:00 UTC plus
                    // 10,800,000 ms gives 00:00 UTC of the next day.
                    builder.setSelection(androidx.core.util.Pair(range.first.time + TimeZone.getDefault().getOffset(range.first.time), range.second.time + TimeZone.getDefault().getOffset(range.second.time)))
                }
                val picker = builder.build()
                picker.addOnPositiveButtonClickListener { range1 ->
                    val start = range1.first
                    val end = range1.second
                    // If either end of the selection is null, the selection is ignored.
                    if (start != null && end != null) {
                        // The picker returns midnight UTC; subtracting the local offset gives
                        // local midnight. For example, at UTC+3 the offset is 10,800,000 ms, so
                        // 00:00 UTC becomes 21:00 UTC on the previous day, which is 00:00 local.
                        // Each end takes its own offset, as a daylight saving change may lie between.
                        val offset = TimeZone.getDefault().getOffset(start).toLong()
                        val corrected1 = start - offset
                        val corrected2 = end - TimeZone.getDefault().getOffset(end).toLong()
                        viewModel.dateRangeVisible.value = true
                        viewModel.setDateRange(
                            Pair(Date(corrected1), Date(corrected2))
                        )
                        viewModel.updateTasks()
                    }
                }
                picker.show(fm, "today_task_list_date_range_picker")
            }

        // Each observer is bound to viewLifecycleOwner, so it stops with the view and is not
        // registered twice when the view is recreated.
        viewModel.tasks2.observe(viewLifecycleOwner) { taskAdapter.submitList(it) }
        viewModel.actions.observe(viewLifecycleOwner) { showUndoSnackbar(it) }
        viewModel.dateRangeVisible.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageButton>(R.id.today_task_list_date_range_clear)
                .isVisible = it
        }
        // A null state means the list has items: the recycler is shown and the empty view receives
        // null.
        viewModel.emptyState.observe(viewLifecycleOwner) { state ->
            requireView().findViewById<EmptyStateView>(R.id.today_task_list_empty_state_root)
                .setState(state)
            requireView().findViewById<RecyclerView>(R.id.today_task_list_recycler).isVisible =
                state == null
        }
        // A null title means no range is set, so the default today title is shown.
        viewModel.toolbarTitle.observe(viewLifecycleOwner) {
            with(requireView().findViewById<TextView>(R.id.today_task_list_toolbar_title)) {
                if (it != null) {
                    setStringResource(it)
                } else {
                    setText(R.string.my_day_toolbar_title_today)
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val shadow = requireView().findViewById<View>(R.id.today_task_list_toolbar_shadow)
            // canScrollVertically(-1) is true once content lies above the top edge, so the shadow
            // is activated only while the list is scrolled away from its top.
            shadow.isActivated = recyclerView.canScrollVertically(-1)
        }
    }
    /**
     * The click and complete lambdas read viewModel only when they are invoked, so building the
     * adapter at construction, before onCreate sets viewModel, does not touch the lateinit field.
     */
    private val taskAdapter: TaskListAdapter = TaskListAdapter(
        this,
        { taskId -> viewModel.openTaskDetail(taskId) },
    ) { id: String -> viewModel.completeTask(id) }
}
