// Stand-in for CanHub Android-Image-Cropper 3.x com.canhub.cropper.CropImageView (not served): shows
// an image with its crop window (the largest centred square when the aspect ratio is fixed, else the
// whole image), the outside dimmed and, with Guidelines.ON, the window cut in thirds.
package com.canhub.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Only ON exists in this stub; the library's Guidelines also has OFF and ON_TOUCH.
     */
    enum class Guidelines { ON }

    var guidelines: Guidelines? = null
        set(value) { field = value; invalidate() }

    var fixAspectRatio = false
        set(value) { field = value; invalidate() }

    private var bitmap: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        invalidate()
    }

    /** The crop window in image pixels. */
    fun cropRect(): Rect? {
        // The window is derived from the bitmap alone on every call, so here it cannot be moved or
        // resized by touch, unlike the library's draggable crop window.
        val b = bitmap ?: return null
        if (!fixAspectRatio) return Rect(0, 0, b.width, b.height)
        val side = minOf(b.width, b.height)
        val left = (b.width - side) / 2
        val top = (b.height - side) / 2
        return Rect(left, top, left + side, top + side)
    }

    fun getCroppedImage(): Bitmap? {
        val b = bitmap ?: return null
        val r = cropRect() ?: return null
        return Bitmap.createBitmap(b, r.left, r.top, r.width(), r.height())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val b = bitmap ?: return
        val crop = cropRect() ?: return
        val scale = minOf(width.toFloat() / b.width, height.toFloat() / b.height)
        val dx = (width - b.width * scale) / 2f
        val dy = (height - b.height * scale) / 2f
        val image = RectF(dx, dy, dx + b.width * scale, dy + b.height * scale)
        canvas.drawBitmap(b, null, image, null)
        val window = RectF(dx + crop.left * scale, dy + crop.top * scale, dx + crop.right * scale, dy + crop.bottom * scale)

        paint.style = Paint.Style.FILL
        paint.color = Color.argb(119, 0, 0, 0)
        canvas.drawRect(image.left, image.top, image.right, window.top, paint)
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint)
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint)
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint)

        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        paint.strokeWidth = 2f * resources.displayMetrics.density
        canvas.drawRect(window, paint)
        if (guidelines == Guidelines.ON) {
            paint.strokeWidth = resources.displayMetrics.density
            for (i in 1..2) {
                val x = window.left + window.width() * i / 3f
                val y = window.top + window.height() * i / 3f
                canvas.drawLine(x, window.top, x, window.bottom, paint)
                canvas.drawLine(window.left, y, window.right, y, paint)
            }
        }
    }
}
