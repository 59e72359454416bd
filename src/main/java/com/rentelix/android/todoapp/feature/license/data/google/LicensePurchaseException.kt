/*
 * The only subtype shown with data: it keeps the integer responseCode.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicensePurchaseException(val responseCode: Int) : LicenseException()
