/*
 * A field-free LicenseException case, distinguished solely by its class.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicensePurchaseCancelledException : LicenseException()
