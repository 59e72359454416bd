/*
 * A LicenseException with no constructor arguments, identified by class alone.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseUnknownErrorException : LicenseException()
