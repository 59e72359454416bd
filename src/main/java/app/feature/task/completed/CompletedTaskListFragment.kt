/*
 * Shows completed tasks in a RecyclerView and offers undo through a snackbar. onAttach builds the
 * view model factory from providers on the activity's component and the main component. onCreate
 * then uses that factory, so onAttach must run first. onViewCreated connects the view model's task
 * list to the adapter and its actions to the snackbar.
 */
package app.feature.task.completed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import app.undo2.UndoViewModelFactory
import app.ui.base.BaseFragment
import com.rentelix.android.todoapp.databinding.CompletedTaskListBinding
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import app.tasklist.adapter.TaskListAdapter
import app.ui.strings.getMainActivity
import app.di.DaggerAppComponent
import com.rentelix.android.todoapp.feature.task.completed.CompletedTaskListViewModel

class CompletedTaskListFragment : BaseFragment() {
    override val screenName = "CompletedTaskListFragment"

    /**
     * The adapter's callbacks read this only when a row is clicked or checked, so the adapter can
     * be built before onCreate sets it.
     */
    lateinit var viewModel: CompletedTaskListViewModel

    lateinit var vmFactory: UndoViewModelFactory

    private val adapter = TaskListAdapter(this,
            { id: String -> viewModel.onTaskClicked(id) },
            { id: String -> viewModel.onTaskChecked(id) })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException unless the activity implements
        // CompletedTaskListComponentProvider and returns this generated component type.
        val component = (activity as CompletedTaskListComponentProvider).getComponent5() as DaggerAppComponent.MainComponent.CompletedTaskListComponent
        // Throws NullPointerException if the fragment is not attached to the main activity.
        val mainComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // ImmutableMap.of throws IllegalArgumentException on duplicate keys, so each view model
        // class may appear only once.
        vmFactory = UndoViewModelFactory(
                ImmutableMap.of(
                        OpenLicensesViewModel::class.java, mainComponent.openLicensesViewModelProvider,
                        MyDayTaskListViewModel::class.java, mainComponent.myDayTaskListViewModelProvider,
                        PreferenceViewModel::class.java, mainComponent.preferenceViewModelProvider,
                        CompletedTaskListViewModel::class.java, component.viewModelProvider)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses an existing view model for this fragment after a configuration change; the
        // factory is only called when none exists yet.
        viewModel = ViewModelProvider(this, vmFactory).get(CompletedTaskListViewModel::class.java)
        // Registering the view model as an observer lets it receive this fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<CompletedTaskListBinding>(inflater, R.layout.completed_task_list, container,
                false)
        // Binding to the view lifecycle stops LiveData updates once the view is destroyed.
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getMainActivity()?.showReplyFab()
        val recycler = view.findViewById<RecyclerView>(R.id.completed_task_list_recycler)
        recycler.setHasFixedSize(true)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = adapter

        // Observing with viewLifecycleOwner removes these observers in onDestroyView, so a
        // recreated view does not add a second set.
        viewModel.tasksLiveData.observe(viewLifecycleOwner,
                Observer{
                    adapter.submitList(it)
                })

        viewModel.actions.observe(viewLifecycleOwner,
                Observer {
                    // Each emitted action is passed to BaseFragment's undo snackbar.
                    showUndoSnackbar(it)
                })
    }

    override fun onDismiss() {
        viewModel.router.exit()
    }

}
