/*
 * Holds no state and extends LicenseException without adding members.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseItemUnavailableException : LicenseException()
