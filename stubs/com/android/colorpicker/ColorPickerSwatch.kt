// Stand-in for ColorPickerSwatch of the AOSP colour picker (com.android.colorpicker), which no
// registry serves here: one round colour swatch of a ColorPickerPalette, ringed in white when it is
// the selected colour.
package com.android.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

class ColorPickerSwatch(
    context: Context,
    private val color: Int,
    private val checked: Boolean,
    private val listener: OnColorSelectedListener
) : View(context) {

    fun interface OnColorSelectedListener {
        fun onColorSelected(color: Int)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        isSelected = checked
        setOnClickListener { listener.onColorSelected(color) }
    }

    override fun onDraw(canvas: Canvas) {
        val radius = Math.min(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        if (checked) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = radius / 6f
            paint.color = Color.WHITE
            canvas.drawCircle(width / 2f, height / 2f, radius * 0.6f, paint)
        }
    }
}
