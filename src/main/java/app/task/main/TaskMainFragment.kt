package app.task.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.di.DaggerAppComponent
import app.di.navigation.NavigationFragment
import app.tasklist.creator.TaskListCreatorFragment
import app.ui.base.BaseFragment
import app.ui.binding.TaskMainBinding
import app.ui.strings.app
import app.ui.strings.getMainActivity
import app.ui.strings.resolve
import app.undo2.UndoViewModelFactory
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.install.model.AppUpdateType
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListFragment
import com.rentelix.android.todoapp.feature.task.main.TaskMainViewModel
import kotlinx.coroutines.launch

/**
 * The main screen: the user's lists as tabs over a pager with one page per list and a last page
 * that creates a list, the ads banner, and the activity's bottom bar (drawer, search, My Day) with
 * the add button, which adds a task to the list shown.
 */
class TaskMainFragment : BaseFragment() {

    override val screenName = "TaskMainFragment"

    lateinit var vmFactory: UndoViewModelFactory

    lateinit var viewModel: TaskMainViewModel

    private var binding: TaskMainBinding? = null

    private var pagerAdapter: TaskListPagerAdapter? = null

    /**
     * The titles with counts from the view model, put on the tabs again whenever the pager's
     * adapter is replaced.
     */
    private var listTitles: List<String> = emptyList()

    /**
     * The lists the pager's adapter was made for.
     */
    private var shownTabs: List<CollectionTab> = emptyList()

    /**
     * The host activity must implement ViewStateProvider, or the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = (activity as ViewStateProvider).state as DaggerAppComponent.MainComponent.TaskMainComponent
        vmFactory = UndoViewModelFactory(mapOf(TaskMainViewModel::class.java to component.viewModelProvider))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory).get(TaskMainViewModel::class.java)
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<TaskMainBinding>(inflater, R.layout.task_main, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // My Day is shown in place of the tabs and the pager; its container is there from the
        // start so that a restored My Day page finds it.
        (binding.root as ViewGroup).addView(FrameLayout(inflater.context).apply {
            id = R.id.task_main_my_day
            isVisible = false
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        setupBottomBar()
        binding.tabs.setupWithViewPager(binding.pager)
        // The page turned to is kept as the list opened last, reopened on the next start.
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = viewModel.onPageSelected(position)
        })
        showMyDay(childFragmentManager.findFragmentByTag(TAG_MY_DAY) != null)

        // The adapter holds its lists, so each new set of lists gets a new adapter; the page shown
        // stays where it was. The same lists again (a list's sort or reverse changed) keep the
        // pages, and with them the list options sheet open over the page.
        viewModel.taskListItems.observe(viewLifecycleOwner) { tabs ->
            if (pagerAdapter != null && tabs == shownTabs) return@observe
            shownTabs = tabs
            val position = binding.pager.currentItem
            pagerAdapter = TaskListPagerAdapter(childFragmentManager, tabs, getString(R.string.task_main_new_list))
            binding.pager.adapter = pagerAdapter
            binding.pager.currentItem = position.coerceAtMost(tabs.size)
            applyListTitles()
        }
        viewModel.listTitles.observe(viewLifecycleOwner) { titles ->
            listTitles = titles
            applyListTitles()
        }
        viewModel.selectedPosition.observe(viewLifecycleOwner) { position ->
            binding.pager.currentItem = position
        }

        viewModel.adsBanner.observe(viewLifecycleOwner) { banner ->
            binding.adsBanner.isVisible = banner != null
            banner?.let { binding.adsBanner.setBanner(it) }
        }
        viewModel.messageDialog.observe(viewLifecycleOwner) { banner: Banner? ->
            val context = context ?: return@observe
            if (banner == null) return@observe
            MaterialAlertDialogBuilder(context)
                .setMessage(banner.message.resolve(context))
                .setPositiveButton(banner.positiveBtn.text.resolve(context)) { _, _ -> banner.positiveBtn.action?.invoke() }
                .apply {
                    banner.negativeBtn?.let { button ->
                        setNegativeButton(button.text.resolve(context)) { _, _ -> button.action?.invoke() }
                    }
                }
                .show()
        }
        // An available update is offered through Play's flexible flow, with the app's own update manager.
        viewModel.updateState.observe(viewLifecycleOwner) { update ->
            val activity = activity ?: return@observe
            activity.app.appUpdateManager.value.startUpdateFlowForResult(update.updateInfo, AppUpdateType.FLEXIBLE, activity, REQUEST_UPDATE)
            viewModel.onUpdateShown()
        }
        viewModel.voidEvent.observe(viewLifecycleOwner) {
            val context = context ?: return@observe
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.feature_rate_us)
                .setMessage(R.string.task_main_rate_us_message)
                .setPositiveButton(R.string.task_main_rate_us_positive) { _, _ -> viewModel.onRateUsClicked(true) }
                .setNegativeButton(R.string.task_main_rate_us_negative) { _, _ -> viewModel.onRateUsClicked(false) }
                .show()
        }
        // My Day is a premium feature: premium users get true here, others the premium dialog.
        viewModel.booleanEvent.observe(viewLifecycleOwner) { show -> showMyDay(show) }
        viewModel.initiator.observe(viewLifecycleOwner) {
            showPremiumDialog(
                { viewModel.trackShown() },
                { viewModel.trackDismiss() },
                { viewModel.purchase() }
            )
        }
        viewModel.actions.observe(viewLifecycleOwner) { showUndoSnackbar(it) }
    }

    /**
     * The add button: a new task in the list shown, or the new list on the last page.
     */
    override fun onAddClicked() {
        val binding = binding ?: return
        val adapter = pagerAdapter ?: return
        if (binding.pager.currentItem < adapter.count - 1) {
            adapter.currentItem?.onAddTaskClick()
        } else {
            childFragmentManager.fragments.filterIsInstance<TaskListCreatorFragment>().firstOrNull()?.onDismiss()
        }
    }

    /**
     * The activity's action button, the add button on this screen, reaches it as onDismiss.
     */
    override fun onDismiss() = onAddClicked()

    override fun onBackPressed() {
        showMyDay(false)
    }

    override fun onViewDestroyedHook() {
        activity?.findViewById<BottomAppBar>(R.id.main_bottom_toolbar)?.apply {
            menu.clear()
            navigationIcon = null
            setNavigationOnClickListener(null)
        }
        binding = null
        pagerAdapter = null
    }

    /**
     * The activity's bottom bar on this screen: the drawer button, search and My Day, and the add
     * button.
     */
    private fun setupBottomBar() {
        val mainActivity = getMainActivity() ?: return
        mainActivity.setupBottomBar(0, R.drawable.ic_add, true, true)
        mainActivity.findViewById<FloatingActionButton>(R.id.main_action_btn)?.isVisible = true
        val bar = mainActivity.findViewById<BottomAppBar>(R.id.main_bottom_toolbar) ?: return
        bar.isVisible = true
        bar.setNavigationIcon(R.drawable.ic_menu)
        bar.setNavigationOnClickListener {
            NavigationFragment().show(childFragmentManager, TAG_NAVIGATION)
        }
        bar.menu.clear()
        bar.menu.add(R.string.task_main_search)
            .setIcon(R.drawable.ic_search)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener {
                mainActivity.router.navigateTo("SEARCH", null)
                true
            }
        bar.menu.add(R.string.task_main_list_options)
            .setIcon(R.drawable.ic_format_list_numbered)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener {
                showListOptions()
                true
            }
        bar.menu.add(R.string.feature_my_day)
            .setIcon(R.drawable.ic_agenda)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            .setOnMenuItemClickListener {
                if (childFragmentManager.findFragmentByTag(TAG_MY_DAY) != null) {
                    showMyDay(false)
                } else {
                    viewModel.viewModelScope.launch(block = MyDayCoroutine(viewModel))
                }
                true
            }
    }

    /**
     * The options sheet of the list shown; none on the page that creates a list or over My Day.
     */
    private fun showListOptions() {
        if (childFragmentManager.findFragmentByTag(TAG_MY_DAY) != null) return
        pagerAdapter?.currentItem?.showOptions()
    }

    /**
     * Shows My Day in place of the lists, or the lists again.
     */
    private fun showMyDay(show: Boolean) {
        val binding = binding ?: return
        val myDay = childFragmentManager.findFragmentByTag(TAG_MY_DAY)
        if (show && myDay == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.task_main_my_day, MyDayTaskListFragment(), TAG_MY_DAY)
                .commitNow()
        } else if (!show && myDay != null) {
            childFragmentManager.beginTransaction().remove(myDay).commitNow()
        }
        binding.root.findViewById<View>(R.id.task_main_my_day).isVisible = show
        binding.tabs.isVisible = !show
        binding.pager.isVisible = !show
    }

    /**
     * The titles are put on only while they are those of the tabs shown: titles made for other
     * lists (the lists have just changed, the titles follow) would land on the wrong tabs.
     */
    private fun applyListTitles() {
        val tabs = binding?.tabs ?: return
        if (listTitles.size != shownTabs.size) return
        listTitles.forEachIndexed { index, title -> tabs.getTabAt(index)?.text = title }
    }

    private companion object {
        const val TAG_MY_DAY = "TaskMainFragment.MyDay"
        const val TAG_NAVIGATION = "TaskMainFragment.Navigation"
        const val REQUEST_UPDATE = 1
    }
}
