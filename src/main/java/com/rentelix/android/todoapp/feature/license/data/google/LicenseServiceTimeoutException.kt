/*
 * No properties, so catching code learns only the exception's type.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseServiceTimeoutException : LicenseException()
