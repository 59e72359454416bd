/*
 * Sealed-hierarchy member carrying nothing beyond its class identity.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseIsNotAcknowledgeException : LicenseException()
