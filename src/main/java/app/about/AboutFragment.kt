/*
 * Shows an about screen with the app version and the signed-in user id. A long press on that text
 * copies the id to the clipboard, and three buttons send the user to other screens through the
 * injected router. Injection runs in onAttach, so session and router are set before onViewCreated
 * reads them. onDismiss leaves the screen with router.exit().
 */
package app.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.ui.base.BaseFragment
import app.auth.AuthSession
import app.ui.strings.getMainActivity
import com.rentelix.android.todoapp.R
import javax.inject.Inject
import ru.terrakok.cicerone.Router

class AboutFragment : BaseFragment(R.layout.about) {

    override val screenName = "AboutFragment"

    /**
     * Supplies the user id that is shown in the text and copied on a long press.
     */
    @Inject lateinit var session: AuthSession
    @Inject lateinit var router: Router

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // This fills the lateinit fields. If there is no main activity or component, the call is
        // skipped, and later reads of session or router throw.
        getMainActivity()?.component?.openAbout(this)
    }

    override fun onDismiss() {
        router.exit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without the main activity the text is never filled and no listeners are attached.
        val activity = getMainActivity() ?: return
        activity.showReplyFab()
        val versionCode = 148.toString()
        // Each line comes from a format string with a literal value filled in, and the three lines
        // are then joined with newlines into one text.
        val versionName = activity.getString(R.string.about_version_name, "1.22.1")
        val version = activity.getString(R.string.about_version_code, versionCode)
        val userId = activity.getString(R.string.about_user_id, session.userId)
        requireView().findViewById<TextView>(R.id.about_text).text = "$versionName\n$version\n$userId"

        requireView().findViewById<TextView>(R.id.about_text).setOnLongClickListener {
            // If the fragment is detached, context is null, so clipboard is null and
            // setPrimaryClip is skipped.
            val clipboard = context?.let { ContextCompat.getSystemService(it, ClipboardManager::class.java) }
            val clip = ClipData.newPlainText("", session.userId)
            clipboard?.setPrimaryClip(clip)
            Toast.makeText(context, R.string.about_user_id_copied_hint, Toast.LENGTH_SHORT).show()
            // Returning true consumes the long press, so no regular click follows it.
            true
        }
        val listener = View.OnClickListener {
            // The view id picks the type passed to router.navigateTo; any other view throws, so a new
            // button needs its own branch here.
            val type = when(it.id) {
                R.id.about_open_source_licenses -> "THIRD_PARTY"
                R.id.about_privacy_policy -> "PRIVACY_POLICY"
                R.id.about_terms_and_conditions -> "TERMS_AND_CONDITIONS"
                else -> throw IllegalStateException("")
            }
            // For example, tapping the privacy button navigates with PRIVACY_POLICY and no extra
            // data.
            router.navigateTo(type, null)
        }
        // All three buttons share one listener, which tells them apart by view id.
        requireView().findViewById<Button>(R.id.about_terms_and_conditions).setOnClickListener(listener)
        requireView().findViewById<Button>(R.id.about_privacy_policy).setOnClickListener(listener)
        requireView().findViewById<Button>(R.id.about_open_source_licenses).setOnClickListener(listener)
    }
}
