/*
 * Builds the state shown by the app's navigation menu. At construction it reads the session user
 * into name, email and photo LiveData, starts a license collector that keeps isLicensed current,
 * and publishes a fixed list of menu items. Each item's lambda either navigates through the
 * Cicerone router by screen key, sends feedback, or posts an integer code to dialogRequests for
 * the view to act on.
 */
package com.rentelix.android.todoapp.feature.navigation

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.analytics.EventLogger
import app.auth.AuthSession
import app.billing.license.LicenseRepository
import app.billing.license.isPremium
import app.consent.FeedbackSender
import app.di.navigation.NavigationItem
import app.ui.strings.SingleLiveEvent
import app.ui.strings.StringResource
import app.ui.strings.stringOf
import app.ui.strings.stringResource
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.Router

class BottomNavigationViewModel(
    session: AuthSession,
    mailClient: FeedbackSender,
    val router: Router,
    private val licenseInteractor: LicenseRepository,
    val analytics: EventLogger
) :
    BaseViewModel() {

    val menuItems = MutableLiveData<List<NavigationItem>>()
    val userName = MutableLiveData<StringResource>()
    val userEmail = MutableLiveData<StringResource?>()
    val userPhotoUri = MutableLiveData<Uri?>()
    val dialogRequests = SingleLiveEvent<Int>()

    val isLicensed = MutableLiveData<Boolean>()
    val pendingMessages = SingleLiveEvent<StringResource>()

    init {
        with(session.user) {
            // A user without a name gets the localized private-name string instead of null, so
            // userName always holds a value after init.
            userName.value = name?.let { stringOf(it) }
                ?: stringResource(R.string.main_navigation_user_private_name)
            // Email and photo stay null when the user has none; a photo URL string is parsed into
            // a Uri only when present.
            userEmail.value = email?.let { stringOf(it) }
            userPhotoUri.value = photoUrl?.let { Uri.parse(it) }
        }

        // Runs for the life of viewModelScope, so every license emission updates isLicensed and
        // collection stops when the scope is cancelled.
        viewModelScope.launch {
            licenseInteractor.observeLicense().collect {
                isLicensed.value = it.isPremium()
            }
        }

        // Items are appended in the order they will appear in menuItems.
        val items = mutableListOf<NavigationItem>()
        items.add(
            NavigationItem(R.drawable.ic_done, stringResource(R.string.feature_completed_tasks)) {
                router.navigateTo("COMPLETED_TASKS", null)
            }
        )
        items.add(
            NavigationItem(R.drawable.ic_label, stringResource(R.string.navigation_tags)) {
                router.navigateTo("TAG_LIST", null)
            }
        )
        items.add(
            NavigationItem(
                R.drawable.ic_favorite_menu,
                stringResource(R.string.navigation_donate)
            ) {
               // Donate and exit open no screen here: they post code 2 and code 1 respectively,
               // and whoever observes dialogRequests must map each code to its dialog.
               dialogRequests.value = 2
            }
        )
        items.add(
            NavigationItem(R.drawable.ic_star_menu, stringResource(R.string.feature_rate_us)) {
                router.navigateTo("GPLAY_APP_PAGE", null)
            }
        )
        items.add(
            NavigationItem(R.drawable.ic_feedback_menu, stringResource(R.string.feature_feedback)) {
                // Feedback goes through FeedbackSender rather than the router.
                mailClient.sendFeedback()
            }
        )
        items.add(
            NavigationItem(R.drawable.ic_exit_to_app, stringResource(R.string.navigation_exit)) {
                dialogRequests.value = 1
            }
        )
        // Published once, at the end of init, so observers receive the complete list.
        menuItems.value = items
    }
}
