/*
 * Holds the purchase screen's state in LiveData and starts two coroutines in viewModelScope when
 * it is created. One collects the license flow and leaves the screen through the router when the
 * premium state matches. The other runs a LoadInfoJob that is given this view model. setPurchasing
 * keeps the purchase flag and its two LiveData mirrors in step.
 */
package com.rentelix.android.todoapp.feature.license.purchasing

import app.billing.license.LicenseRepository
import app.license.pricing.LoadInfoJob
import app.license.pricing.PriceData
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import ru.terrakok.cicerone.Router

class PurchaseViewModel(
        val licenseInteractor: LicenseRepository,
        private val router: Router
) : BaseViewModel() {

    val licenseInfo = MutableLiveData<PriceData>()
    val isLoading = MutableLiveData<Boolean>()

    val errorMessage = MutableLiveData<StringResource>()
    val successMessage = MutableLiveData<StringResource>()
    val closeEvent = MutableLiveData<Unit>()

    val purchased = MutableLiveData<Boolean>()
    val notPurchased = MutableLiveData<Boolean>()

    /**
     * Only setPurchasing writes this, so purchased and notPurchased always stay opposite to each
     * other.
     */
    var isPurchased = false
        private set

    init {
        viewModelScope.launch {
            licenseInteractor.observeLicense().collect {
                // leave the screen once the premium state reaches its second value
                if (it?.premium?.ordinal == 1) {
                    router.exit()
                }
            }
        }

        // This is a separate launch, so it starts without waiting for the collect above, which
        // stays suspended while the license flow is open.
        viewModelScope.launch {
            LoadInfoJob(this@PurchaseViewModel).run()
        }
    }

    fun setPurchasing(isPurchased: Boolean) {
        this.isPurchased = isPurchased

        // For example, setPurchasing(true) gives purchased = true and notPurchased = false.
        // Setting value directly means the call must run on the main thread.
        purchased.value = this.isPurchased
        notPurchased.value = this.isPurchased.not()
    }
}
