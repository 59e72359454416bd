/*
 * Another plain LicenseException subtype with no added members.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseServiceUnavailableException : LicenseException()
