/*
 * Maps string screen keys to fragments and external intents for Cicerone's SupportAppNavigator.
 * createFragment builds the fragment for a key, checking the parameter type where a screen needs
 * one, and throws for unknown keys or unexpected parameters. createActivityIntent handles only the
 * app store page and returns null for any other key. startIfResolvable is a separate helper that
 * launches an intent only when some installed activity can handle it.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.about.AboutFragment
import app.about.licenses.OpenLicensesFragment
import app.backup.BackupInfoFragment
import app.eula.ui.EulaFragment
import app.main.feature.license.pricing.PricingFragment
import app.di.login.LoginFragment
import app.di.search.SearchFragment
import app.injection.settings.SettingsFragment
import app.injection.data.Tag
import app.feature.tags.editor.TagEditorFragment
import app.feature.tags.list.TagListFragment
import app.feature.task.completed.CompletedTaskListFragment
import app.task.data.Task
import app.task.data.toBundle
import app.task.detail.TaskDetailFragment
import tasklist.data.TaskList
import app.task.order.TaskListOrderFragment
import app.tasklist.rename.RenameCollectionFragment
import app.task.main.TaskMainFragment
import java.util.Date
import ru.terrakok.cicerone.android.SupportAppNavigator

class ScreenNavigator(
    id: Int,
    activity: androidx.fragment.app.FragmentActivity
) : SupportAppNavigator(activity, id) {

    /**
     * Held as an Activity so startIfResolvable can reach packageManager and startActivity.
     */
    var activity: Activity = activity

    fun startIfResolvable(
        screen: String,
        intent: Intent,
        params: Bundle
    ) {
        // resolveActivity returns null when no installed app handles the intent, so the launch is
        // skipped rather than throwing ActivityNotFoundException.
        intent.resolveActivity(activity.packageManager)?.run {
            activity.startActivity(intent)
        }
    }

    override fun createActivityIntent(
        context: Context,
        storeKey: String, data: Any?
    ): Intent? = when (storeKey) {
        "GPLAY_APP_PAGE" -> {
            // Built from the running package name, so the link points at this app's own store
            // listing.
            val uri = "https://play.google.com/store/apps/details?id=" + context.packageName
            Intent(Intent.ACTION_VIEW, uri.toUri())
        }
        else -> null
    }

    /**
     * Keys must match what the router is asked for. For example, "TAG_EDITOR" with a Tag stores it
     * under KEY_TAG, with null stores a null KEY_TAG, and with any other type throws
     * IllegalStateException.
     */
    override fun createFragment(screen: String, param: Any?): Fragment = when (screen) {
        "SETTINGS" -> SettingsFragment()
        "SEARCH" -> SearchFragment()
        "PURCHASE" -> PricingFragment()

        "TASK_LIST" -> TaskMainFragment()

        "TAG_EDITOR" -> when (param) {
            is Tag -> TagEditorFragment().apply {
                arguments = bundleOf("KEY_TAG" to param)
            }
            null -> TagEditorFragment().apply {
                arguments = bundleOf("KEY_TAG" to null)
            }
            else -> throw IllegalStateException("")
        }

        "COMPLETED_TASKS" -> CompletedTaskListFragment()

        "BACKUP_INFO" -> BackupInfoFragment()

        "THIRD_PARTY" -> OpenLicensesFragment()

        "TAG_LIST" -> TagListFragment()

        "ABOUT" -> AboutFragment()

        "LOGIN" -> LoginFragment()

        "RENAME_COLLECTION" -> {
            // This is an unchecked cast, so a parameter that is not a TaskList throws
            // ClassCastException here rather than IllegalStateException.
            val list = param as TaskList
            RenameCollectionFragment().apply {
                arguments = bundleOf("KEY_LIST" to list)
            }
        }

        "PRIVACY_POLICY" -> EulaFragment.newInstance("file:///android_asset/privacy_policy.html")

        "TERMS_AND_CONDITIONS" -> EulaFragment.newInstance("file:///android_asset/terms_and_conditions.html")

        "COLLECTIONS_ORDER" -> TaskListOrderFragment()

        "TASK_DETAIL" -> when (param) {
            is Pair<*, *> -> TaskDetailFragment.newInstance(
                param.first as TaskList,
                param.second as Date?
            )
            is TaskList -> TaskDetailFragment.newInstance(param, null)
            is Task -> TaskDetailFragment().apply {
                // A Task is passed as a nested bundle made by toBundle. A Pair is read as a
                // TaskList plus an optional Date, and a bare TaskList means no date.
                arguments = bundleOf("KEY_TASK" to param.toBundle())
            }
            else -> throw IllegalStateException("")
        }

        else -> throw IllegalStateException("Unknown screen key: $screen")
    }
}
