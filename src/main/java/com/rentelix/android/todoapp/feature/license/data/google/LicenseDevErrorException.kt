package com.rentelix.android.todoapp.feature.license.data.google

/**
 * Big problem in code.
 */
class LicenseDevErrorException : LicenseException()
