package app.tasks

import android.animation.Animator

import com.rentelix.android.todoapp.common.view.EventFilterView

/**
 * Applies the final value to the filter view and runs the callback when the animation ends
 */
class FilterAnimatorListener(
        val view: EventFilterView,
        val value: Float,
        val callback: (() -> Unit)?,
        isOut: Boolean
) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {}

    /**
     * Android also calls this after a cancel, so the view still gets the final value before the
     * callback runs.
     */
    override fun onAnimationEnd(animation: Animator) {
        EventFilterView.applyAnimatedProgress(view, value)
        callback?.invoke()
    }
}
