/*
 * When its row is tapped, this opens the license url in any activity that handles a view intent,
 * started from the context of the row's root view.
 */
package app.about.licenses

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.strings.startActivityFromContext

class LicenseClickListener(
        private val holder: LicenseViewHolder,
        private val item: OpenLicenseLink
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = holder.root.context
        startActivityFromContext(context, Intent(Intent.ACTION_VIEW, Uri.parse(item.url)))
    }
}
