/*
 * Shows the screen for creating a task list and manages its ad banner. onAttach builds the view
 * model factory from two dependency components, so it must run before onCreate, which obtains the
 * view model and registers it as a lifecycle observer. The banner is refreshed from the premium
 * prompt data whenever that LiveData changes, on resume and on any callback result. It is hidden
 * while the soft keyboard covers the screen. onDismiss checks the trimmed name: a blank one posts
 * an error that the view observer shows on the input field, and any other name creates the list
 * and updates the settings and rate-us counters.
 */
package app.tasklist.creator

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.base.BaseFragment
import app.ui.base.BooleanCallback
import app.di.DaggerAppComponent
import app.di.config.AdsBannerData
import app.ui.strings.IdStringResource
import app.ui.binding.TaskListCreatorBinding
import app.ui.strings.getMainActivity
import app.ui.strings.resolve
import app.undo2.UndoViewModelFactory
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.rentelix.android.todoapp.feature.task.list.creator.TaskListCreatorViewModel
import app.consent.PreferenceStore
import com.google.android.material.textfield.TextInputLayout
import com.rentelix.android.todoapp.feature.ads.AdsBannerView
import kotlinx.coroutines.launch
import timber.log.Timber

class TaskListCreatorFragment : BaseFragment(), BooleanCallback {

    lateinit var vmFactory: UndoViewModelFactory

    lateinit var viewModel: TaskListCreatorViewModel

    override val screenName = "TaskListCreatorFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw if the host activity or its components are not these concrete types.
        val appComponent =
            (activity as ComponentProvider).getComponent8() as DaggerAppComponent.MainComponent.TaskListCreatorComponent
        val mainComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // Only the creator view model comes from the screen's own component; the other providers
        // come from the main activity's component.
        vmFactory = UndoViewModelFactory(
            mapOf(
                OpenLicensesViewModel::class.java to mainComponent.openLicensesViewModelProvider,
                MyDayTaskListViewModel::class.java to mainComponent.myDayTaskListViewModelProvider,
                PreferenceViewModel::class.java to mainComponent.preferenceViewModelProvider,
                TaskListCreatorViewModel::class.java to appComponent.viewModelProvider
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance is scoped to this fragment and survives configuration changes, so the
        // factory is used only when no instance exists yet.
        viewModel =
            ViewModelProvider(this, vmFactory).get(TaskListCreatorViewModel::class.java)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<TaskListCreatorBinding>(
            inflater,
            R.layout.task_creator,
            container,
            false
        )
        binding.setViewModel(viewModel)
        // Data-bound LiveData in the layout then updates only while this view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * Any result, confirmed or not, only re-evaluates the banner.
     */
    override fun onResult(isConfirm: Boolean) {
        updateAdsBanner(viewModel.premiumPrompt.value)
    }

    fun updateAdsBanner(data: AdsBannerData?) {
        val currentActivity = activity
        // The keyboard counts as open when it hides more than 15% of the root view height
        val isKeyboardOpen = if (currentActivity != null) {
            val visibleFrame = Rect()
            val contentRoot: View =
                currentActivity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            // The visible frame excludes the part of the window hidden by the keyboard.
            contentRoot.getWindowVisibleDisplayFrame(visibleFrame)
            val contentLocation = IntArray(2)
            // The top offset of the content view is subtracted so it is not counted as keyboard
            // height.
            currentActivity.findViewById<ViewGroup>(android.R.id.content).getLocationOnScreen(contentLocation)
            val rootHeight = contentRoot.rootView.height
            // Example: root height 2000, visible height 1200 and content top 100 give 700, which
            // exceeds 300, so the keyboard counts as open.
            rootHeight - visibleFrame.height() - contentLocation[1] > rootHeight * 0.15
        } else {
            false
        }
        // Without data the banner is always hidden. With data, the data is still passed to the
        // view while the keyboard hides the banner, so it is ready when shown again.
        val isShowBanner = data != null && !isKeyboardOpen
        task_list_ads.visibility = if (isShowBanner) View.VISIBLE else View.GONE
        data?.let { task_list_ads.setBanner(data) }

    }

    override fun onDismiss() {
        // The work is tied to the view model's lifetime rather than to the fragment's view.
        viewModel.viewModelScope.launch {
            val text = viewModel.messages.value?.trim()
            // Null or whitespace-only input, such as "  ", posts an error instead of creating a
            // list.
            if (text == null || text.isBlank()) {
                // postValue delivers on the main thread, where the closeEvents observer puts the
                // message on the name field.
                viewModel.closeEvents.postValue(
                    IdStringResource(R.string.task_list_creator_screen_error_empty_name, null)
                )
            } else {
                viewModel.taskListRepository.createTaskList(text)
                viewModel.userSettings.onTaskListCreated(null)
                Timber.d("created new task list($text)")
                viewModel.rateUsInteractor.onTaskCreated()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again when it is recreated.
        viewModel.premiumPrompt.observe(viewLifecycleOwner, Observer {
            updateAdsBanner((it))
        })

        viewModel.closeEvents.observe(viewLifecycleOwner, Observer {
            val view = task_list_creator_name_edit_layout
            // A null event clears any error shown on the input layout.
            view.error = it?.resolve(requireContext())

        })
    }

    override fun onResume() {
        super.onResume()
        // The keyboard state may have changed while the screen was away, so the banner is checked
        // again.
        updateAdsBanner((viewModel.premiumPrompt.value))
    }

    /**
     * The view is looked up on each access. requireView throws if this is called before
     * onCreateView or after the view is destroyed.
     */
    private val task_list_ads: AdsBannerView
        get() = requireView().findViewById(R.id.task_list_ads)

    private val task_list_creator_name_edit_layout: TextInputLayout
        get() = requireView().findViewById(R.id.task_list_creator_name_edit_layout)

    /**
     * A list was created from the creation page: the stored last opened list no longer names that
     * page, so the pager stays where it is, which is now the new list.
     */
    private fun PreferenceStore.onTaskListCreated(listId: String?) = setLastOpenedListId(listId ?: "")
}
