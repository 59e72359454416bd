package com.rentelix.android.todoapp

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.Configuration
import app.di.DaggerAppComponent
import app.di.AppModule
import app.di.SubcomponentArgs
import app.di.testing.ModuleStub
import app.log.FileLogTree
import app.main.DiskFullExceptionHandler
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class App : Application(), Configuration.Provider {

    /**
     * The app-wide component, built first thing in onCreate; every screen, receiver, service and
     * worker takes its parts from it.
     */
    lateinit var appComponent: DaggerAppComponent

    fun appComponent(): DaggerAppComponent = appComponent

    fun component(): DaggerAppComponent = appComponent

    /**
     * Created on first use: only the update check needs it.
     */
    val appUpdateManager: Lazy<AppUpdateManager> = lazy { AppUpdateManagerFactory.create(this) }

    override fun onCreate() {
        super.onCreate()
        // Library manifests are not merged, so nothing else starts Firebase: it is set up from the
        // app's own resource settings (google_app_id, google_api_key, ...).
        FirebaseApp.initializeApp(this)

        appComponent = DaggerAppComponent(AppModule(this), ModuleStub(), SubcomponentArgs())

        Timber.plant(Timber.DebugTree())
        Timber.plant(FileLogTree(this))

        // A database write on a full disk shows a hint instead of crashing the app.
        Thread.setDefaultUncaughtExceptionHandler(
            DiskFullExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler())
        )

        createNotificationChannels()

        appComponent.appVersionTracker.get().init()
        appComponent.scheduleControl.get().apply()

        // Fetched values become visible to the getters only once activated.
        val remoteConfig = appComponent.featureManager2.get()
        GlobalScope.launch {
            remoteConfig.fetch()
            remoteConfig.activate()
        }
    }

    /**
     * WorkManager's own initializer comes from its library manifest, which is not merged here; it
     * starts on first use with this configuration instead.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder().build()

    /**
     * The channels of the reminder, quick-add and push notifications, under the ids their
     * notifications are posted with.
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = ContextCompat.getSystemService(this, NotificationManager::class.java) ?: return
        manager.createNotificationChannels(
            listOf(
                NotificationChannel(CHANNEL_REMINDER, "Reminders", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(CHANNEL_QUICK_ADD, "Quick add", NotificationManager.IMPORTANCE_LOW),
                NotificationChannel(CHANNEL_PUSH, "News", NotificationManager.IMPORTANCE_DEFAULT)
            )
        )
    }

    companion object {
        const val CHANNEL_REMINDER = "NOTIFICATION_CHANNEL_REMINDER"
        const val CHANNEL_QUICK_ADD = "NOTIFICATION_CHANNEL_QUICK_ADD"
        const val CHANNEL_PUSH = "NOTIFICATION_CHANNEL_PUSH"
    }
}
