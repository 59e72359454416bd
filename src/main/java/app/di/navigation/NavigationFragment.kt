/*
 * Shows a bottom sheet with the user's profile, premium state and a navigation menu, with every
 * view fed by BottomNavigationViewModel LiveData. onAttach builds the ViewModel factory from the
 * host activity's components, and onCreate uses it, so the attach step must run first.
 * onViewCreated then wires each LiveData to its view. The nested click listener and observer
 * classes choose their behaviour by an integer kind. The view getters at the end search the
 * inflated layout on every access, so they work only while the view exists.
 */
package app.di.navigation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.main.DismissClickListener
import app.main.donate
import app.main.LogoutClickListener
import app.ui.strings.resolveString
import app.ui.strings.setText
import app.di.DaggerAppComponent
import app.ui.base.BottomSheetFragment
import app.undo2.UndoViewModelFactory
import app.ui.strings.CropCircleTransformation
import app.ui.strings.StringResource
import app.ui.strings.getMainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableMap
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.feature.about.license.OpenLicensesViewModel
import com.rentelix.android.todoapp.feature.myday.MyDayTaskListViewModel
import com.rentelix.android.todoapp.feature.navigation.BottomNavigationViewModel
import com.rentelix.android.todoapp.feature.settings.PreferenceViewModel
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch

class NavigationFragment : BottomSheetFragment() {

    /**
     * Set in onCreate and read by the nested listener and observer classes through their fragment
     * reference.
     */
    private lateinit var viewModel: BottomNavigationViewModel
    private lateinit var vmFactory: UndoViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Throws ClassCastException if the host activity does not implement
        // BottomNavigationComponentProvider.
        val bottomNavComponentProvider =
            activity as BottomNavigationComponentProvider
        // Cast to the generated subcomponent type so that its viewModelProvider can be put in the
        // factory map below.
        val bottomNavComponent = bottomNavComponentProvider.get()
                as DaggerAppComponent.MainComponent.BottomNavigationComponent

        // Throws if getMainActivity() returns null. The factory maps each ViewModel class to its
        // provider. Guava's ImmutableMap.of rejects duplicate keys, so each class may appear only
        // once.
        vmFactory = (getMainActivity()!!.component as DaggerAppComponent.MainComponent).run {
            UndoViewModelFactory(
                ImmutableMap.of(
                    OpenLicensesViewModel::class.java, openLicensesViewModelProvider,
                    MyDayTaskListViewModel::class.java, myDayTaskListViewModelProvider,
                    PreferenceViewModel::class.java, preferenceViewModelProvider,
                    BottomNavigationViewModel::class.java, bottomNavComponent.viewModelProvider
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Depends on vmFactory, which onAttach has already set because attach comes before create
        // in the fragment lifecycle.
        viewModel = ViewModelProvider(this, vmFactory).get(BottomNavigationViewModel::class.java)
        // Lets the ViewModel receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inf: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inf.inflate(R.layout.main_navigation, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kind 0 opens settings and kind 1 opens the purchase screen; both dismiss the sheet.
        main_navigation_close_btn.setOnClickListener(NavigationClickListener(0,this))

        main_navigation_premium_btn.setOnClickListener(NavigationClickListener(1,this))

        // Kind 0 writes into the name field and kind 1 into the email field.
        viewModel.userName.observe(this, NavigationObserver(0,this))

        viewModel.userEmail.observe(this, NavigationObserver(1,this))

        // The photo is cropped to a circle before it is shown in the image view.
        viewModel.userPhotoUri.observe(this, Observer<Uri?> {
            Picasso.get()
                .load(it)
                .transform(CropCircleTransformation())
                .into(main_navigation_user_photo)
        })

        // 0: theme picker, 1: logout confirmation, 2: donation
        viewModel.dialogRequests.observe(this, Observer<Int?> {
            // Any other value, including null, throws IllegalStateException.
            when (it) {
                0 -> {
                    getMainActivity()?.showThemeDialog()
                }
                1 -> {
                    // The dialog cannot be cancelled, so it closes only through its logout or
                    // cancel button.
                    getMainActivity()?.run {
                        MaterialAlertDialogBuilder(this)
                            .setCancelable(false)
                            .setTitle(getString(R.string.main_dialog_logout_title))
                            .setMessage(R.string.main_dialog_logout_message)
                            .setPositiveButton(
                                R.string.main_dialog_logout_positive_btn,
                                LogoutClickListener(this)
                            )
                            .setNegativeButton(android.R.string.cancel, DismissClickListener)
                            .show()
                    }
                }
                2 -> {
                    getMainActivity()?.run {
                        // Inside run, lifecycleScope resolves to the activity's scope. The
                        // coroutine therefore outlives this sheet and is cancelled only when the
                        // activity is destroyed.
                        lifecycleScope.launch {
                            donate(this@run)
                        }
                    }
                }
                else -> throw IllegalStateException("")
            }
        })

        // Exactly one of the two is shown: the premium button for users without premium, and the
        // indicator for users with it.
        viewModel.isLicensed.observe(this, Observer<Boolean> { isPremium ->
            main_navigation_premium_btn.isVisible = !isPremium
            main_navigation_premium_indicator.isVisible = isPremium
        })

        // If the fragment is detached, context is null and no items are added.
        viewModel.menuItems.observe(this, Observer<List<NavigationItem>> { navigationItems ->
            context?.let { context ->
                main_navigation_view.menu.run {
                    navigationItems.forEach {
                        // Each item's title is resolved to text with the context, and its icon and
                        // click handler are attached to the new menu entry.
                        add(resolveString(it.title, context))
                            .setIcon(it.icon)
                            .setOnMenuItemClickListener(
                                NavigationItemClickListener(
                                    it, this@NavigationFragment, context, this
                                )
                            )
                    }
                }
                // Forces a redraw so that the added entries appear.
                main_navigation_view.invalidate()
            }
        })

        // Kind 2 shows each pending message as a short Toast.
        viewModel.pendingMessages.observe(this, NavigationObserver(2,this))
    }

    /**
     * Both valid kinds navigate first and then dismiss the sheet. Any other kind throws
     * NullPointerException.
     */
    class NavigationClickListener(val kind: Int, val fragment: NavigationFragment) : View.OnClickListener{

        override fun onClick(v: View?) {
            when (kind) {
                0 -> {
                    fragment.viewModel.router.navigateTo("SETTINGS", null)
                    fragment.dismiss()
                }
                1 -> {
                    // Records that the purchase screen was opened from "MENU" before navigating to
                    // it.
                    fragment.viewModel.run { analytics.purchaseScreenOpened("MENU"); router.navigateTo("PURCHASE", null) }
                    fragment.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Kind 0 sets the user name and kind 1 sets the email. Kind 2 shows a toast. Any other kind
     * throws NullPointerException.
     */
    class NavigationObserver(val kind: Int, val fragment: NavigationFragment) :
    Observer<StringResource?>{

        override fun onChanged(t: StringResource?) {
            when (kind) {
                0 -> {
                    fragment.main_navigation_user_name.setText(t)
                }
                1 -> {
                    fragment.main_navigation_user_email.run {
                        // A null value hides the email field, and any other value shows it.
                        isVisible = t != null
                    }
                    fragment.main_navigation_user_email.setText(t)
                }
                2 -> {
                    fragment.context?.let {
                        // Skipped when the fragment is detached and has no context.
                        Toast.makeText(it, resolveString(t, it), Toast.LENGTH_SHORT).show()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * These getters call requireView, which throws IllegalStateException when the fragment has no
     * view, that is before onCreateView returns or after the view is destroyed.
     */
    private val main_navigation_close_btn: View
        get() = requireView().findViewById(R.id.main_navigation_close_btn)

    private val main_navigation_premium_btn: View
        get() = requireView().findViewById(R.id.main_navigation_premium_btn)

    private val main_navigation_premium_indicator: View
        get() = requireView().findViewById(R.id.main_navigation_premium_indicator)

    private val main_navigation_user_photo: ImageView
        get() = requireView().findViewById(R.id.main_navigation_user_photo)

    private val main_navigation_user_name: TextView
        get() = requireView().findViewById(R.id.main_navigation_user_name)

    private val main_navigation_user_email: TextView
        get() = requireView().findViewById(R.id.main_navigation_user_email)

    private val main_navigation_view: NavigationView
        get() = requireView().findViewById(R.id.main_navigation_view)
}
