/*
 * Shows a searchable task list. Text typed into the SearchView goes to
 * SearchViewModel.filterTasks. The view model's searchResults feed a TaskListAdapter whose row
 * clicks open or complete tasks through the same view model. onAttach builds the view-model
 * factory from the activity's Dagger components, so it must run before onCreate obtains the view
 * model.
 */
package app.di.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import app.di.DaggerAppComponent
import app.search.di.SearchComponentProvider
import app.tasklist.adapter.TaskListAdapter
import app.tasks.TaskListScrollListener
import app.ui.strings.getMainActivity
import app.ui.strings.hideFragmentKeyboard
import app.ui.strings.setToolbarFromFragment
import app.ui.strings.showKeyboard
import app.undo2.UndoViewModelFactory
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.search.SearchViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel

/**
 * Search task
 */
class SearchFragment : BaseFragment(R.layout.search) {

    override val screenName = "SearchFragment"
    /**
     * The click handlers read viewModel only when invoked, so the adapter can be built before
     * onCreate assigns viewModel.
     */
    private val adapter = TaskListAdapter(
        this,
        SearchIdHandler(this) { viewModel.openTaskDetail(it) },
        SearchIdHandler(this) { viewModel.completeTask(it) }
    )
    /**
     * Kept so onDestroyView can unregister the listener from the adapter, which outlives the view.
     */
    private var layoutObserver: TaskListScrollListener? = null
    lateinit var vmFactory: UndoViewModelFactory
    lateinit var viewModel: SearchViewModel

    /**
     * Adapts a fragment-receiver lambda to a plain (String) -> Unit by calling it on the given
     * fragment with the clicked id.
     */
    private class SearchIdHandler(
        private val fragment: SearchFragment,
        private val onClick: SearchFragment.(id: String) -> Unit
    ) : Function1<String, Unit> {

        override fun invoke(id: String) {
            fragment.onClick(id)
        }
    }

    override fun onDismiss() {
        viewModel.router.exit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // These casts throw ClassCastException unless the host activity implements
        // SearchComponentProvider and both components are the generated Dagger types. The !!
        // throws if there is no main activity.
        val component =
            (activity as SearchComponentProvider).getComponent() as DaggerAppComponent.MainComponent.SearchComponent
        val mainComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // SearchViewModel is provided by the search component, and the other view models by the
        // main component.
        vmFactory = UndoViewModelFactory(
            ImmutableMap.of(
                OpenLicensesViewModel::class.java, mainComponent.openLicensesViewModelProvider,
                MyDayTaskListViewModel::class.java, mainComponent.myDayTaskListViewModelProvider,
                PreferenceViewModel::class.java, mainComponent.preferenceViewModelProvider,
                SearchViewModel::class.java, component.viewModelProvider
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory)[SearchViewModel::class.java]
        // Lets the view model receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets the destroyed RecyclerView be freed while the adapter field
        // lives on.
        search_recycler.adapter = null
        // onViewCreated registers a new listener each time, so it is removed here to keep
        // observers from piling up across view recreations.
        layoutObserver?.let { adapter.unregisterAdapterDataObserver(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarFromFragment(search_toolbar, showBack = true)
        getMainActivity()?.showReplyFab()
        with(search_searchView) {
            setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    // Every text change refilters. Returning true marks the event as handled.
                    override fun onQueryTextChange(newText: String): Boolean {
                        viewModel.filterTasks(newText)
                        return true
                    }

                    override fun onQueryTextSubmit(query: String): Boolean {
                        // Submitting only hides the keyboard, because results already follow each
                        // change.
                        hideFragmentKeyboard()
                        return true
                    }
                })

            setOnQueryTextFocusChangeListener(SearchFocusListener)
            showKeyboard()
        }

        with(search_recycler) {
            setHasFixedSize(true)
            val layout = LinearLayoutManager(context)
            layoutManager = layout
            adapter = this@SearchFragment.adapter
            TaskListScrollListener(layout).also {
                layoutObserver = it
                this@SearchFragment.adapter.registerAdapterDataObserver(it)
            }
        }
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and resume with
        // the next view.
        viewModel.searchResults.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
    }

    /**
     * Shows the keyboard on the focused view when the search field gains focus. Losing focus does
     * nothing.
     */
    private object SearchFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                v.findFocus().showKeyboard()
            }
        }
    }

    /**
     * Each access looks the view up again through requireView, so these throw if used outside the
     * view's lifetime.
     */
    private val search_toolbar: Toolbar
        get() = requireView().findViewById(R.id.search_toolbar)

    private val search_searchView: SearchView
        get() = requireView().findViewById(R.id.search_searchView)

    private val search_recycler: RecyclerView
        get() = requireView().findViewById(R.id.search_recycler)
}
