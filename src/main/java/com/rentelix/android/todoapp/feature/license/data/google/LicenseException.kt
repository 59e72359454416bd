/*
 * A sealed base, so a when over its subclasses can be exhaustive.
 */
package com.rentelix.android.todoapp.feature.license.data.google

sealed class LicenseException : Exception()
