/*
 * A stateless LicenseException subclass that passes nothing to its parent.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseServiceDisconnectedException : LicenseException()
