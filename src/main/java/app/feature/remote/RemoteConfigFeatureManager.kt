/*
 * Firebase Remote Config backs FeatureManager2 here. fetch downloads values into a pending store,
 * and activate publishes them so the two SKU getters can read them by string key. Callers should
 * therefore call fetch before activate to see fresh values. Both suspend calls log their outcome
 * with Timber and do not rethrow failures.
 */
package app.feature.remote

import app.ui.strings.nullIfBlank
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RemoteConfigFeatureManager : FeatureManager2 {

    companion object {
        // 6 hours
        private val fetchIntervalSeconds = TimeUnit.HOURS.toSeconds(6)
    }

    private val remoteConfig: FirebaseRemoteConfig =
        FirebaseRemoteConfig.getInstance().apply {
            val configSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = fetchIntervalSeconds
            }

            setConfigSettingsAsync(configSettings)
        }

    override fun getSubMonthDiscountSku(): String? {
        // Returns the last activated value, so a fetch alone does not change it.
        return remoteConfig["sub_month_discount_sku"].asString().`nullIfBlank`()
    }

    override fun getSubYearDiscountSku(): String? {
        return remoteConfig["sub_year_discount_sku"].asString().`nullIfBlank`()
    }

    override suspend fun activate() {
        Timber.d("start activate remote config")

        runCatching {
            remoteConfig.activate().await()
        }.onSuccess {
            Timber.d("success activate remote config")
        }.onFailure {
            Timber.d("fail activate remote config")
        }
    }

    override suspend fun fetch() {
        Timber.d("start fetch remote config")

        runCatching {
            // This only downloads; activate must follow before the getters see the new values.
            remoteConfig.fetch().await()
        }.onSuccess {
            Timber.d("success fetch remote config")
        }.onFailure {
            Timber.d("fail fetch remote config")
        }
    }
}
