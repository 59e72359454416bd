/*
 * Holds the state of a tag editor screen as LiveData fields for the UI to observe: the tag, its
 * title, color choice, creation date, a text resource and a loading flag. Picking a color
 * republishes the fixed palette along with the choice.
 */
package com.rentelix.android.todoapp.feature.tags.editor

import androidx.lifecycle.MutableLiveData
import app.injection.data.Tag
import app.injection.data.TagRepository
import app.ui.strings.StringResource
import com.rentelix.android.todoapp.common.mvvm.BaseViewModel
import ru.terrakok.cicerone.Router
import java.util.Date

class TagEditorViewModel(
    val tagRepository: TagRepository,
    val router: Router
) : BaseViewModel() {

    var tag: Tag? = null
    @JvmField val title = MutableLiveData<String>()
    /**
     * Pairs the full palette with the chosen color; the second value is nullable, so it can
     * express "no color chosen".
     */
    val colorSelection = MutableLiveData<Pair<List<String>, String?>>()
    val creationDate = MutableLiveData<Date?>()

    val tagData = MutableLiveData<StringResource>()

    val loading = MutableLiveData(false)

    fun selectColor(color: String) {
        // Always sends DEFAULT_COLORS together with the choice, so observers get both in one
        // update; the color is not checked against the palette.
        colorSelection.value = Pair(DEFAULT_COLORS, color)
    }

    companion object {
        val DEFAULT_COLORS = listOf(
            "#F6402C",
            "#EB1460",
            "#9C1AB1",
            "#6633B9",
            "#3D4DB7",
            "#1093F5",
            "#00A6F6",
            "#00BBD5",
            "#009687",
            "#46AF4A",
            "#88C440",
            "#FF9800",
            "#FF5505",
            "#7A5547",
            "#9D9D9D",
            "#5E7C8B"
        )
    }

}
