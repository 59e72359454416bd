// Stand-in for ColorPickerPalette of the AOSP colour picker (com.android.colorpicker), which no
// registry serves here: rows of round colour swatches, one of them marked as selected; a tap on a
// swatch tells the listener its colour.
package com.android.colorpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ColorPickerPalette @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: ColorPickerSwatch.OnColorSelectedListener? = null

    init {
        orientation = LinearLayout.VERTICAL
    }

    fun setOnColorSelectedListener(listener: ColorPickerSwatch.OnColorSelectedListener) {
        this.listener = listener
    }

    /**
     * Replaces the swatches with one for each of [colors], COLUMNS to a row, and marks the one
     * equal to [selectedColor]. A tap goes to the listener set last.
     */
    fun drawPalette(colors: List<Int>, selectedColor: Int) {
        removeAllViews()
        val density = resources.displayMetrics.density
        val size = Math.round(SWATCH_SIZE_DP * density)
        val margin = Math.round(SWATCH_MARGIN_DP * density)
        lateinit var row: LinearLayout
        colors.forEachIndexed { index, color ->
            if (index % COLUMNS == 0) {
                row = LinearLayout(context)
                addView(row)
            }
            val swatch = ColorPickerSwatch(context, color, color == selectedColor) {
                listener?.onColorSelected(it)
            }
            row.addView(swatch, LinearLayout.LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) })
        }
    }

    companion object {
        private const val COLUMNS = 5
        private const val SWATCH_SIZE_DP = 48f
        private const val SWATCH_MARGIN_DP = 6f
    }
}
