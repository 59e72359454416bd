/*
 * Builds the settings screen in code as four categories: general, tasks, lists and others. Their
 * entries act through ClickHandler or ChangeHandler, whose integer kind chooses the action, or
 * through inline listeners. onAttach injects the fields through the main activity's component, and
 * PreferenceFragmentCompat's onCreate then calls onCreatePreferences, which reads the injected
 * stores to build the entries and summaries. The list title mode entry opens its dialog only with
 * premium; otherwise it hands the feature to the view model, whose initiator onViewCreated
 * observes to show the parent's premium dialog, with the outcomes reported back to the view model.
 */
package com.rentelix.android.todoapp.feature.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.rentelix.android.todoapp.R
import app.ui.base.BaseFragment
import app.undo2.UndoViewModelFactory
import app.consent.AppSettings
import app.consent.FeedbackSender
import app.consent.PreferenceStore
import app.auth.AuthSession
import app.billing.license.LicenseRepository
import app.data.firestore.FirestoreMigrationStateStore
import com.rentelix.android.todoapp.ui.getDrawableCompat
import app.ui.strings.getMainActivity
import javax.inject.Inject
import ru.terrakok.cicerone.Router

/**
 * Screen with application preferences.
 */
class PreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Read by getListTitleModeSummary to label the current list title mode.
     */
    @Inject
    lateinit var userSettings: PreferenceStore

    /**
     * Read here for the theme summary, and written by ChangeHandler for both task switches.
     */
    @Inject
    lateinit var appSettings: AppSettings

    /**
     * Used here for the list order screen, and by ClickHandler for the about, backup info and
     * store page screens.
     */
    @Inject
    lateinit var router: Router

    /**
     * Used by ClickHandler kind 4.
     */
    @Inject
    lateinit var mailClient: FeedbackSender

    /**
     * Queried once per screen build; the result gates the list title mode dialog.
     */
    @Inject
    lateinit var licenseInteractor: LicenseRepository

    /**
     * Together with session, this decides whether the backup entry is added.
     */
    @Inject
    lateinit var firestoreMigrationStateStore: FirestoreMigrationStateStore

    @Inject
    lateinit var session: AuthSession

    /**
     * Supplies the view model created in onCreate.
     */
    @Inject
    lateinit var vmFactory: UndoViewModelFactory

    /**
     * Assigned only after onCreatePreferences has already run, so only listeners and the observer,
     * which fire later, may touch it.
     */
    lateinit var viewModel: PreferenceViewModel

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val pmngr = preferenceManager
        val context = pmngr.context
        val screen = pmngr.createPreferenceScreen(context)

        // Captured by the list title mode entry's onClick, so that entry follows the license state
        // at build time.
        val premium = licenseInteractor.isPremium()

        // general

        PreferenceCategory(context).apply {
            key = "category_general"
            setTitle(R.string.settings_category_title_general)
            // The category joins the screen in apply, before also adds its children, so each child
            // goes into a group already in the hierarchy.
            screen.addPreference(this)
        }.also { category ->

            Preference(context).apply {
                key = "theme"
                icon = getDrawableCompat(context, R.drawable.ic_color_lens)
                setTitle(R.string.settings_title_theme)
                // Maps the stored theme code to its label, for example 2 gives the system theme
                // string. Any other code throws IllegalStateException through error.
                summary = getString(when (val theme = appSettings.getAppTheme()) {
                    0 -> R.string.feature_theme_dark
                    1 -> R.string.feature_theme_light
                    2 -> R.string.feature_theme_system
                    3 -> R.string.feature_theme_battery
                    else -> error("unknown theme: $theme")
                })
                // The summary is set only while building, so it shows the theme that was current
                // at build time.
                setOnPreferenceClickListener(ClickHandler(1, this@PreferenceFragment, screen, context))
            }.also {
                category.addPreference(it)
            }

            // The backup entry appears only while the migration for the current session's user id
            // is not finished.
            if (!firestoreMigrationStateStore.isMigrationFinished(session.userId)) {
                Preference(context).apply {
                    key = "backup"
                    setTitle(R.string.feature_backup)
                    icon = getDrawableCompat(context, R.drawable.ic_backup)
                    setOnPreferenceClickListener(ClickHandler(2, this@PreferenceFragment, screen, context))
                }.also {
                    category.addPreference(it)
                }
            }
        }

        // tasks

        PreferenceCategory(context).apply {
            key = "category_tasks"
            setTitle(R.string.settings_category_title_tasks)
            screen.addPreference(this)
        }.also { category ->

            SwitchPreference(context).apply {
                // Because the switch has a key, the preference manager also persists its state,
                // while ChangeHandler kind 0 copies the value into AppSettings.
                key = "KEY_SHOW_COMPLETED_TASKS_ON_MAIN"
                setTitle(R.string.settings_show_completed_tasks_on_main_title)
                icon = getDrawableCompat(context, R.drawable.ic_format_list_checks)
                // The default applies only while nothing is stored under the key yet.
                setDefaultValue(true)
                onPreferenceChangeListener = ChangeHandler(0, this@PreferenceFragment, screen, context)
            }.also {
                category.addPreference(it)
            }

            SwitchPreference(context).apply {
                // No default value is set, so this switch starts unchecked until the user turns it
                // on.
                key = "KEY_NOTIFICATION_QUICK_ADD_TASK"
                setTitle(R.string.settings_notification_add_task_title)
                setSummary(R.string.settings_notification_add_task_description)
                icon = getDrawableCompat(context, R.drawable.ic_add_circle)
                onPreferenceChangeListener = ChangeHandler(1, this@PreferenceFragment, screen, context)
            }.also {
                category.addPreference(it)
            }
        }

        // lists

        PreferenceCategory(context).apply {
            key = "category_list"
            setTitle(R.string.settings_category_title_lists)
            screen.addPreference(this)
        }.also { category ->

            Preference(context).apply {
                key = "list_order"
                title = getString(R.string.settings_task_list_action_title)
                summary = getString(R.string.settings_task_list_action_description)
                icon = getDrawableCompat(context, R.drawable.ic_format_list_numbered)
                // Navigates to COLLECTIONS_ORDER and returns true to consume the click.
                setOnPreferenceClickListener {
                    router.navigateTo("COLLECTIONS_ORDER", null)
                    true
                }
            }.also {
                category.addPreference(it)
            }

            // the mode dialog is a premium feature
            object : ListPreference(context) {
                /**
                 * Without premium, the view model records FEATURE_LIST_TITLES as the initiator,
                 * which the observer in onViewCreated turns into the premium dialog.
                 */
                override fun onClick() {
                    if (premium) {
                        super.onClick()
                    } else {
                        viewModel.showPremiumFeature("FEATURE_LIST_TITLES")
                    }
                }
            }.also { pref ->
                pref.key = "list_title_mode"
                pref.setTitle(R.string.settings_list_title_mode_title)
                pref.icon = getDrawableCompat(context, R.drawable.ic_check_progress)
                pref.summary = getListTitleModeSummary()
                pref.setEntries(resources.getStringArray(R.array.settings_list_title_mode_variants))
                // The entry values are the mode numbers as strings, so the entries array should
                // list the three labels in the same order.
                pref.setEntryValues(arrayOf("0", "1", "2"))
                // newValue is the chosen entry value, so "2" becomes mode 2 (percent). It is
                // stored through the view model's store, and the summary is then recomputed from
                // the fragment's userSettings. Returning true lets the list preference keep the
                // selection as well.
                pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                    viewModel.userSettings.setListTitleMode(newValue.toString().toInt())
                    preference.summary = getListTitleModeSummary()
                    true
                }
            }.also {
                category.addPreference(it)
            }
        }

        // others

        PreferenceCategory(context).apply {
            key = "category_others"
            setTitle(R.string.settings_category_title_others)
            screen.addPreference(this)
        }.also { category ->

            Preference(context).apply {
                key = "rateUs"
                setTitle(R.string.feature_rate_us)
                icon = getDrawableCompat(context, R.drawable.ic_star)
                setOnPreferenceClickListener(ClickHandler(3, this@PreferenceFragment, screen, context))
            }.also {
                category.addPreference(it)
            }

            Preference(context).apply {
                key = "feedback"
                setTitle(R.string.feature_feedback)
                icon = getDrawableCompat(context, R.drawable.ic_feedback)
                setOnPreferenceClickListener(ClickHandler(4, this@PreferenceFragment, screen, context))
            }.also {
                category.addPreference(it)
            }

            Preference(context).apply {
                key = "about"
                setTitle(R.string.about)
                icon = getDrawableCompat(context, R.drawable.ic_info)
                setOnPreferenceClickListener(ClickHandler(0, this@PreferenceFragment, screen, context))
            }.also {
                category.addPreference(it)
            }
        }

        // Assigning the finished screen shows the whole hierarchy in this fragment.
        preferenceScreen = screen
    }

    /**
     * Maps the stored mode to its label, for example 1 gives the completed/all string. Any other
     * mode throws IllegalStateException.
     */
    fun getListTitleModeSummary() = when (val mode = userSettings.getListTitleMode()) {
        0 -> R.string.settings_list_title_mode_none
        1 -> R.string.settings_list_title_mode_completed_all
        2 -> R.string.settings_list_title_mode_percent
        else -> error("unknown list title mode $mode")
    }.let { getString(it) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onCreate, so the fields are set by the time
        // onCreatePreferences reads them. If getMainActivity or the component gives null, nothing
        // is injected, and the first read of a lateinit field throws.
        getMainActivity(this)?.getComponent9()?.openPreferences(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate builds the preferences through onCreatePreferences before viewModel is
        // assigned on the next line. For this reason the build code only captures viewModel inside
        // listeners.
        super.onCreate(savedInstanceState)
        // the view model is scoped to the parent fragment
        viewModel = ViewModelProvider(parentFragment!!, vmFactory).get(PreferenceViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle and ignores the emitted feature string. For
        // each value it shows the premium dialog only when the parent is a BaseFragment, and its
        // three callbacks report shown, cancelled and upgrade to the view model.
        viewModel.initiator.observe(viewLifecycleOwner, Observer<String> {
            (parentFragment as? BaseFragment)?.showPremiumDialog(
                { viewModel.onPremiumDialogShown() },
                { viewModel.onPremiumDialogCancelled() },
                { viewModel.onUpgradeClick() }
            )
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
