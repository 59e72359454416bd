/*
 * Carries no data; handlers recognise it purely by its type.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseImpossibleOkCodeException : LicenseException()
