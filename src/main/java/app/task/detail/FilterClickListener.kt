/*
 * Handles a tap on a tag filter view by flipping its checked state with an animated progress
 * change. The target progress is 1 when the view becomes checked and 0 when it becomes unchecked.
 * A ValueAnimator runs from the view's current progress to that target, and both its update
 * listener and its lifecycle listener receive a callback that records the tag selection in the
 * view model.
 */
package app.task.detail

import android.animation.ValueAnimator
import android.view.View
import app.injection.data.Tag
import com.rentelix.android.todoapp.common.view.EventFilterView
import app.tasks.FilterAnimatorListener
import app.tasks.FilterAnimatorUpdateListener

class FilterClickListener(private val filterView: EventFilterView, private val filter: Tag, private val owner: TagsObserver) : View.OnClickListener {

    override fun onClick(view: View?) {
        val checked: Boolean = !filterView.isChecked
        val callback: () -> Unit = { owner.fragment.viewModel.setTagSelected(filter, checked) }

        val newValue = if (checked)
            1f
        else
            0f

        // A tap that would not move the progress, for example a target of 1f when progress is
        // already 1f, starts no animator and never runs the callback.
        if (newValue != filterView.progress) {
            // Any running animation is cancelled first so that two animators never drive the same
            // view.
            filterView.progressAnimator?.cancel()

            ValueAnimator.ofFloat(filterView.progress, newValue).apply {
                addUpdateListener(FilterAnimatorUpdateListener(filterView, newValue, callback, checked))
                addListener(FilterAnimatorListener(filterView, newValue, callback, checked))
                interpolator = filterView.progressInterpolator
                duration = if (checked)
                    350
                else
                    200
            }.also {
                it.start()
                // The animator is stored so that the next tap can cancel it.
                filterView.progressAnimator = it
            }
        }
    }
}
