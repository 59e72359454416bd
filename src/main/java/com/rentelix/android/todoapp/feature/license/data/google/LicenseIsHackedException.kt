/*
 * Plain LicenseException subclass without properties or a custom message.
 */
package com.rentelix.android.todoapp.feature.license.data.google

class LicenseIsHackedException : LicenseException()
