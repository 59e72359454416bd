package com.rentelix.android.todoapp.common.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView

/**
 * One option card of the delete-list dialog (delete or archive); the selected card shows checked.
 */
class DeleteListOptionView(context: Context, attrs: AttributeSet?) : MaterialCardView(context, attrs) {

    init {
        isCheckable = true
    }

    val isOptionSelected: Boolean
        get() = isSelected

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        isChecked = selected
    }
}
