/*
 * Hosts the login screen: it builds its view model from the activity's login component, binds it
 * to the data-bound layout and reacts to the view model's live data. onAttach must run before
 * onCreate, because the factory made there is needed to obtain the view model, and the view model
 * must exist before onCreateView binds it. Once the view exists, restore status either replaces
 * the EULA hint text or restores it, and error events appear as toasts that replace any earlier
 * one.
 */
package app.di.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.di.DaggerAppComponent
import app.ui.base.BaseFragment
import com.google.common.collect.ImmutableMap
import app.ui.binding.FragmentLoginBinding
import app.ui.strings.getMainActivity
import app.ui.strings.setLinks
import app.ui.strings.setToolbarFromFragment
import app.undo2.UndoViewModelFactory
import app.ui.strings.resolveString
import app.ui.strings.setStringResource
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.login.LoginViewModel
import javax.inject.Inject

class LoginFragment : BaseFragment() {

  private val tag = "LoginFragment"
  override val screenName: String
    get() = tag

  @Inject
  lateinit var vmFactory: UndoViewModelFactory
  lateinit var viewModel: LoginViewModel

  private var toast: Toast? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host activity must implement LoginComponentProvider and return this concrete component
    // type, or these casts throw ClassCastException.
    val component = (activity as LoginComponentProvider)
      .getComponent7() as DaggerAppComponent.MainComponent.LoginComponent
    // The factory maps only LoginViewModel to the component's provider, so that is the only view
    // model type this fragment can request from it.
    vmFactory = UndoViewModelFactory(ImmutableMap.of(LoginViewModel::class.java, component.viewModelProvider))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProvider(this, vmFactory)[LoginViewModel::class.java]
    // Registering the view model as an observer delivers this fragment's lifecycle events to it.
    lifecycle.addObserver(viewModel)
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_login, menu)
  }

  override fun onDismiss() {
    // Dismissal is not supported on this screen, so any call throws.
    throw IllegalStateException("action cannot be invoke")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val root: FragmentLoginBinding =
      DataBindingUtil.inflate(inflater, R.layout.login, container, false)
    // Using the view lifecycle owner stops bound live data from updating the layout once the view
    // is destroyed, even while the fragment itself survives.
    root.lifecycleOwner = viewLifecycleOwner
    root.setViewModel(viewModel)
    return root.root
  }

  /**
   * Passes setLinks the hint template, the accent colour and two clickable phrases, each paired
   * with a router navigation to its document screen.
   */
  private fun bindEulaHint() {
    val privacyPolicyClickable = getString(R.string.login_eula_hint_privacy_policy_clickable)
    val termsAndConditionsClickable = getString(R.string.login_eula_hint_terms_and_conditions_clickable)
    val eulaHintTv = requireView().findViewById<TextView>(R.id.login_eula_hint)
    eulaHintTv.setLinks(
      listOf(
        termsAndConditionsClickable to { viewModel.router.navigateTo("TERMS_AND_CONDITIONS", null) },
        privacyPolicyClickable to { viewModel.router.navigateTo("PRIVACY_POLICY", null) }
      ),
      R.string.login_eula_hint_template,
      R.color.colorAccent
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val mainActivity = getMainActivity()
    // Without a main activity, no toolbar is set up and no observers are registered.
    if (mainActivity != null) {
      val toolbar = requireView().findViewById<Toolbar>(R.id.login_toolbar)
      setToolbarFromFragment(toolbar)
      val mainToolbar: BottomAppBar = mainActivity.findViewById(R.id.main_bottom_toolbar)
      // The bottom bar and action button belong to the activity and are hidden while login is
      // shown.
      mainToolbar.visibility = View.GONE
      val fab: FloatingActionButton = mainActivity.findViewById(R.id.main_action_btn)
      fab.visibility = View.GONE

      bindEulaHint()

      // A null status means no restore message is shown, so the hint is rebuilt; any other value
      // overwrites the hint view's text with that status.
      viewModel.restoreStatus.observe(viewLifecycleOwner, { restoreDisplayStatus ->
        when (restoreDisplayStatus) {
          null -> bindEulaHint()
          else -> {
            val status = requireView().findViewById<TextView>(R.id.login_eula_hint)
            status.setStringResource(restoreDisplayStatus)
          }
        }
      })
      viewModel.errorEvent.observe(viewLifecycleOwner, { errorText ->
        context?.let { ctx ->
          toast?.cancel()
          toast = Toast.makeText(
            mainActivity,
            resolveString(errorText, ctx),
            Toast.LENGTH_LONG
          )
          toast?.show()
        }
      })
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The feedback item hands off to the mail client and reports the item as handled; every
      // other item is reported as unhandled.
      R.id.menu_login_feedback -> {
        viewModel.mailClient.sendFeedback()
        true
      }
      else -> return false
    }
  }
}
