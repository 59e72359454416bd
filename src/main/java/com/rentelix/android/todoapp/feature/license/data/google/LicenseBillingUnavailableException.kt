/*
 * A LicenseException subtype with no fields, matched by type alone.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseBillingUnavailableException : LicenseException()
