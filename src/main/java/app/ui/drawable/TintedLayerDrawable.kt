/*
 * A LayerDrawable that tints all its layers with tintColor through a SRC_ATOP color filter, and
 * switches to a darker shade while the view reports a pressed or focused state.
 */
package app.ui.drawable

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

class TintedLayerDrawable(layers: Array<Drawable>, val tintColor: Int) : LayerDrawable(layers) {
    public override fun onStateChange(states: IntArray): Boolean {
        // Darken the tint while pressed or focused
        if (states.any { it == android.R.attr.state_pressed || it == android.R.attr.state_focused }) {
            val hsv = FloatArray(3)
            Color.colorToHSV(tintColor, hsv)
            // Multiplies the HSV value by 0.7 and keeps hue and saturation, so a value of 1.0
            // becomes 0.7.
            hsv[2] *= 0.7f
            setColorFilter(Color.HSVToColor(hsv), PorterDuff.Mode.SRC_ATOP)
        } else {
            setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        }
        return super.onStateChange(states)
    }

    /**
     * Reports itself as stateful so views pass their state changes down to this drawable.
     */
    override fun isStateful(): Boolean = true
}
