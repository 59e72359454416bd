/*
 * Describes one license entry: its icon type, link target, title resource and description.
 */
package app.about.licenses

import app.ui.strings.StringResource

data class OpenLicenseLink(
    val type: Int,
    val url: String,
    val title: StringResource,
    val description: String
)
