/*
 * Cuts the centered square out of a bitmap and draws it as an anti-aliased circle on a new
 * ARGB_8888 bitmap, as a Picasso transformation; the corners outside the circle stay transparent.
 */
package app.ui.strings

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CropCircleTransformation : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)

        // For a 300x200 source, size is 200, x is 50 and y is 0.
        val x: Int = (source.width - size) / 2
        val y: Int = (source.height - size) / 2

        val squaredBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(squaredBitmap)

        val paint = Paint()
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        if (x != 0 || y != 0) {
            val matrix = Matrix()
            // Shifts the shader so the centered square of the source lands at the canvas origin.
            matrix.setTranslate((-x).toFloat(), (-y).toFloat())
            shader.setLocalMatrix(matrix)
        }
        paint.shader = shader
        paint.isAntiAlias = true

        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        // The source is recycled here, so callers must not use it afterwards.
        source.recycle()
        return squaredBitmap
    }

    override fun key(): String = "CropCircleTransformation()"
}
