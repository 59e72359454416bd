/*
 * No fields or message, so only its type informs catchers.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseItemAlreadyOwnedException : LicenseException()
