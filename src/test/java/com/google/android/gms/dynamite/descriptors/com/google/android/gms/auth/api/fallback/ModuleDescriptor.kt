package com.google.android.gms.dynamite.descriptors.com.google.android.gms.auth.api.fallback

/**
 * The host of the tests: a device without Google Play services, where Google sign-in runs as the
 * library's own fallback module (DynamiteModule finds a local module by this descriptor). Signing
 * out of the Google client then asks no service, and the sign-in intent goes to the in-app screen
 * whose result each test hands back.
 */
class ModuleDescriptor {
    companion object {
        @JvmField
        val MODULE_ID = "com.google.android.gms.auth.api.fallback"

        @JvmField
        val MODULE_VERSION = 1
    }
}
