/*
 * Passes a checkbox toggle to the view model, which marks the bound Tag selected or deselected to
 * match the new checked state.
 */
package app.task.detail

import android.widget.CompoundButton
import app.injection.data.Tag

class FilterCheckedListener(private val filter: Tag, private val owner: TagsObserver) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        owner.fragment.viewModel.setTagSelected(filter, isChecked)
    }
}
