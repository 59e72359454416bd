/*
 * Builds a feedback email holding device details and, when logged in, the user id, then hands it
 * to a mail app. The analytics event is fired first; if no activity can take the intent, a long
 * toast is shown instead.
 */
package app.consent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import app.auth.AuthSession
import app.feature.remote.FeatureManager
import app.ui.strings.startActivityFromContext
import com.rentelix.android.todoapp.R
import java.util.Locale

class EmailFeedbackSender(private val context: Context,
                          private val session: AuthSession,
                          private val featureManager: FeatureManager,
                          private val localeProvider: LocaleProvider): FeedbackSender {
    override fun sendFeedback() {
        val osVersion = "Android ${Build.VERSION.RELEASE}"
        // Lowercasing with Locale.US keeps the comparison below independent of the device locale.
        val manufacturer = Build.MANUFACTURER.toLowerCase(Locale.US)
        val model = Build.MODEL.toLowerCase(Locale.US)
        // Avoids repeating the maker: manufacturer "acme" with model "acme one" gives "acme one",
        // while model "x1" gives "acme x1".
        val deviceModel = if (model.contains(manufacturer)) model else "$manufacturer $model"
        // The id line comes first in the body and is left out entirely for signed-out users.
        val idLine = if (session.isLoggedIn) "ID: ${session.userId}\n" else ""
        val message = idLine +
                context.getString(
                    R.string.feedback_template, "1.22.1", osVersion, deviceModel)

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            // The mailto scheme with ACTION_SENDTO limits the chooser to email apps; the recipient
            // comes from EXTRA_EMAIL rather than the URI.
            data = Uri.Builder().scheme("mailto").build()
            putExtra(Intent.EXTRA_SUBJECT, "Todoapp:feedback")
            putExtra(Intent.EXTRA_TEXT, message)
        }

        // Tracked before launching, so the event is recorded even when no mail client is found.
        featureManager.trackFeedback()
        try {
            context.startActivityFromContext(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.login_error_mail_client_not_found, Toast.LENGTH_LONG).show()
        }
    }
}
