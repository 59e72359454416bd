/*
 * Forwards each ValueAnimator frame to the filter view, so its progress follows the animation.
 */
package app.tasks

import android.animation.ValueAnimator

import com.rentelix.android.todoapp.common.view.EventFilterView

/**
 * Applies each animated value to the filter view
 */
class FilterAnimatorUpdateListener(
        val view: EventFilterView,
        value: Float,
        val callback: (() -> Unit)?,
        isOut: Boolean
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast fails unless the animator yields Float values, as ofFloat does.
        EventFilterView.applyAnimatedProgress(view, animation.animatedValue as Float)
    }
}
