/*
 * Shows the tag list by copying each list that the repository's tag flow emits into LiveData.
 */
package com.rentelix.android.todoapp.feature.tags.list

import androidx.lifecycle.MutableLiveData
import app.analytics.EventLogger
import app.injection.data.Tag
import app.injection.data.TagRepository
import com.rentelix.android.todoapp.common.mvvm.BasePremiumViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.terrakok.cicerone.Router

class TagListViewModel(
    analytics: EventLogger,
    val router: Router,
    val tagRepository: TagRepository
) : BasePremiumViewModel(analytics, router) {

    val tags = MutableLiveData<List<Tag>>()

    init {
        // Collection runs until viewModelScope is cancelled, and each emitted list replaces
        // tags.value as a whole.
        viewModelScope.launch {
            tagRepository.getTagFlow().collect {
                tags.value = it
            }
        }
    }
}
