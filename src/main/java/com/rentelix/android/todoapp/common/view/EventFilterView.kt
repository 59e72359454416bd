package com.rentelix.android.todoapp.common.view

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils

/**
 * One tag of the task detail as a filter: a rounded label outlined and written in the tag's colour
 * while unchecked, filled with it and written in the selected text colour while checked. The
 * progress between the two (0 unchecked, 1 checked) is what the click animation moves.
 */
class EventFilterView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * 0 is unchecked, 1 checked; values between are the animation's frames.
     */
    val progress: Float
        get() = currentProgress

    private var currentProgress: Float = 0f

    /**
     * The animation running on this view, kept so a new click can cancel it.
     */
    var progressAnimator: ValueAnimator? = null

    val progressInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

    /**
     * Checked once the progress has reached 1.
     */
    val isChecked: Boolean
        get() = progress >= 1f

    private var color: Int = Color.GRAY

    private var selectedTextColor: Int = Color.WHITE

    private val shape = GradientDrawable().apply {
        cornerRadius = 16 * resources.displayMetrics.density
    }

    init {
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        gravity = Gravity.CENTER
        background = shape
        applyProgress()
    }

    fun setChecked(checked: Boolean) {
        progressAnimator?.cancel()
        setProgress(if (checked) 1f else 0f)
    }

    fun setColor(color: Int) {
        this.color = color
        applyProgress()
    }

    fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        applyProgress()
    }

    fun setProgress(progress: Float) {
        currentProgress = progress.coerceIn(0f, 1f)
        applyProgress()
    }

    private fun applyProgress() {
        shape.setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
        shape.setColor(ColorUtils.setAlphaComponent(color, (255 * progress).toInt()))
        setTextColor(ColorUtils.blendARGB(color, selectedTextColor, progress))
    }

    companion object {
        /**
         * The animators' step: puts the animated value on the view.
         */
        @JvmStatic
        fun applyAnimatedProgress(view: EventFilterView, progress: Float) = view.setProgress(progress)
    }
}
