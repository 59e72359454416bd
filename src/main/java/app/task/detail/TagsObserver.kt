/*
 * Rebuilds the task's tag chips from a list of tag and selected pairs each time that list changes.
 * The chip group is emptied first, then each pair is inflated either as an event filter view or as
 * a plain Chip, depending on the fragment's featureManager, and filled with the tag's name,
 * selection and color. Chips are disabled while the view model is read-only. Clicks and checked
 * changes go to listeners that receive this observer, which exposes the fragment to them.
 */
package app.task.detail

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import app.injection.data.Tag
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.rentelix.android.todoapp.R
import com.rentelix.android.todoapp.common.view.EventFilterView

class TagsObserver(private val main: TaskDetailFragment) : Observer<List<Pair<Tag, Boolean>>> {

    /**
     * The fragment, for the chips' listeners.
     */
    val fragment: TaskDetailFragment
        get() = main

    /**
     * Removing all views first means each emission replaces every chip, and an empty list leaves
     * the group empty.
     */
    override fun onChanged(t: List<Pair<Tag, Boolean>>) {
        (main.findCachedView(R.id.task_detail_tags) as ChipGroup).removeAllViews()
        t.forEach { (tag, isSelected) ->

            if (main.featureManager.isEnabled()) {
                main.layoutInflater.inflate(R.layout.tag, main.findCachedView(R.id.task_detail_tags) as ChipGroup, false)
                    .apply {
                        val eventFilter: EventFilterView = findViewById<View>(R.id.event_filter) as EventFilterView
                        eventFilter.apply {
                            setText(tag.tagName)
                            setChecked(isSelected)
                            setSelectedTextColor(Color.WHITE)
                            // Color.parseColor throws IllegalArgumentException if tagColorHex is
                            // not a valid color string.
                            setColor(Color.parseColor(tag.tagColorHex))
                        }

                        // Read-only state is read once per rebuild, so a later change to
                        // isReadOnly alone reaches the chips only when tags emits again.
                        isEnabled = !(main.getViewModel().isReadOnly.value ?: false)
                        setOnClickListener(FilterClickListener(eventFilter, tag, this@TagsObserver))
                        (main.findCachedView(R.id.task_detail_tags) as ChipGroup).addView(this)
                    }
            } else {
                main.layoutInflater.inflate(R.layout.view_chip, main.findCachedView(R.id.task_detail_tags) as ChipGroup, false)
                    .apply {
                        this as Chip
                        text = tag.tagName

                        isChecked = isSelected
                        isEnabled = !(main.getViewModel().isReadOnly.value ?: false)
                        isCloseIconVisible = false
                        setOnCheckedChangeListener(FilterCheckedListener(tag, this@TagsObserver))
                        (main.findCachedView(R.id.task_detail_tags) as ChipGroup).addView(this)
                    }
            }
        }
    }
}
