/*
 * Screen showing backup info, backed by BackupInfoViewModel. onAttach builds the view model
 * factory from Dagger providers. onCreate obtains the view model through that factory, so the
 * order of these two callbacks matters. The view model's backupEvents and backupSuccessEvents
 * become snackbars anchored to the main activity's action button. Both observers are bound to the
 * view lifecycle, so they only fire while the view exists.
 */
package app.backup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.backup.provider.BackupServiceProvider
import app.ui.base.BaseFragment
import app.di.DaggerAppComponent
import app.ui.strings.localize
import app.ui.binding.FragmentBackupInfoBinding
import app.ui.strings.getMainActivity
import app.undo2.UndoViewModelFactory
import com.google.android.material.snackbar.Snackbar
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.backup.BackupInfoViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel

class BackupInfoFragment : BaseFragment() {

    override val screenName: String = "BackupInfoFragment"

    /**
     * Set in onAttach; reading it before onAttach throws because it is lateinit.
     */
    lateinit var vmFactory: UndoViewModelFactory
    lateinit var viewModel: BackupInfoViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds the view model factory from the providers of the activity's component
        val component = (activity as BackupServiceProvider)
                .backupService as DaggerAppComponent.MainComponent.BackupInfoComponent
        // The casts throw if the host activity does not expose these component types. The !!
        // throws if there is no main activity.
        val appComponent = getMainActivity()!!.component as DaggerAppComponent.MainComponent
        // Only these four view model classes can be created through the factory.
        vmFactory = UndoViewModelFactory(
                ImmutableMap.of(
                        OpenLicensesViewModel::class.java, appComponent.openLicensesViewModelProvider,
                        MyDayTaskListViewModel::class.java, appComponent.myDayTaskListViewModelProvider,
                        PreferenceViewModel::class.java, appComponent.preferenceViewModelProvider,
                        BackupInfoViewModel::class.java, component.viewModelProvider
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModelProvider keeps this instance across configuration changes of this fragment.
        viewModel = ViewModelProvider(this, vmFactory)
                .get(BackupInfoViewModel::class.java)
        // Registering the view model lets it react to this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View =
            DataBindingUtil.inflate<FragmentBackupInfoBinding>(inflater, R.layout.backup_info, container, false)
                    .run {
                        // Binding to the view lifecycle stops LiveData updates once the view is
                        // destroyed, even if the fragment itself survives.
                        lifecycleOwner = viewLifecycleOwner
                        setViewModel(this@BackupInfoFragment.viewModel)
                        root
                    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss() {
        // Closing the screen goes through the view model's router, not the fragment manager.
        viewModel.router.exit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getMainActivity()?.showReplyFab()

        viewModel.backupEvents.observe(viewLifecycleOwner, Observer<BackupError> { backupError ->
            val context = context
            if (context != null) {
                backupError.message.localize(context).let { msg ->
                    backupError.textBtn.localize(context).let { btnText ->
                        Snackbar
                            .make(
                                backup_info_root_container,
                                msg,
                                Snackbar.LENGTH_LONG
                            )
                            .apply {
                                // The button label and action both come from the BackupError, so
                                // each error defines its own recovery.
                                setAction(btnText, BackupErrorClickListener(this, btnText, backupError))
                                // Anchoring places the snackbar above the action button instead of
                                // covering it.
                                setAnchorView(getMainActivity()?.actionBtn)
                            }
                            .show()
                    }
                }
            }
        })

        viewModel.backupSuccessEvents.observe(viewLifecycleOwner, Observer<Unit> {
            val view: View = backup_info_root_container
            Snackbar.make(
                    view,
                    view.resources.getText(R.string.backup_info_successful_backup_message),
                    Snackbar.LENGTH_LONG
            )
                    .apply { setAnchorView(getMainActivity()?.actionBtn) }
                    .show()
        })
    }

    /**
     * Looks the view up on each access. requireView throws if there is no view, which the
     * view-lifecycle-bound observers avoid.
     */
    private val backup_info_root_container: View
        get() = requireView().findViewById(R.id.backup_info_root_container)
}
