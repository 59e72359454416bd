/*
 * Settings screen fragment that reports its screen name, shows the main activity's reply FAB once
 * its view exists, and handles dismissal by passing it to the activity's back handling.
 */
package app.injection.settings

import android.os.Bundle
import android.view.View
import app.ui.base.BaseFragment
import app.ui.strings.mainActivity
import com.rentelix.android.todoapp.R

class SettingsFragment : BaseFragment(R.layout.settings) {

    private val fragmentTag = "SettingsFragment"

    override val screenName: String get() = fragmentTag

    override fun onViewDestroyedHook() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Does nothing if mainActivity is null.
        mainActivity?.showReplyFab()
    }

    override fun onDismiss() {
        mainActivity?.onBackPressed()
    }
}
