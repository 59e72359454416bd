/*
 * A field-free LicenseException case, told apart only by its class.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseFeatureNotSupportedException : LicenseException()
