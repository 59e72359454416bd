package todo.app.core.common

import app.about.licenses.OpenLicenseLink
import app.ui.strings.TextStringResource

/**
 * A library of the licences list: its name as the title and the address its row opens (type 1,
 * shown with the code icon).
 */
infix fun String.libraryAt(url: String): OpenLicenseLink =
    OpenLicenseLink(type = 1, url = url, title = TextStringResource(this), description = url)

/**
 * An icon author of the licences list: the name as the title and the address its row opens
 * (type 0, shown with the drawing icon).
 */
infix fun String.iconAuthorAt(url: String): OpenLicenseLink =
    OpenLicenseLink(type = 0, url = url, title = TextStringResource(this), description = url)
