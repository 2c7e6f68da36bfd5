// Stand-in for CanHub Android-Image-Cropper 3.x com.canhub.cropper.CropImageActivity (not served):
// shows the image given as intent data in a CropImageView with a confirm button; confirming saves
// the cropped image (scaled up to the minimum result size if smaller) as a JPEG in the cache and
// returns RESULT_OK with its uri as the result data. An image that cannot be read cancels.
package com.canhub.cropper

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import java.io.File
import java.io.FileOutputStream

class CropImageActivity : Activity() {

    private lateinit var cropImageView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.data
        val bitmap = source?.let { uri ->
            try {
                contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        cropImageView = CropImageView(this)
        cropImageView.fixAspectRatio = intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)
        cropImageView.guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES)
            ?.let { CropImageView.Guidelines.valueOf(it) }
        cropImageView.setImageBitmap(bitmap)

        val root = FrameLayout(this)
        root.addView(cropImageView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val done = Button(this)
        done.setText(android.R.string.ok)
        done.setOnClickListener { cropAndFinish() }
        root.addView(done, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        setContentView(root)
    }

    private fun cropAndFinish() {
        var cropped: Bitmap = cropImageView.getCroppedImage() ?: return
        val minWidth = intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0)
        val minHeight = intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0)
        if (cropped.width < minWidth || cropped.height < minHeight) {
            val scale = maxOf(minWidth.toFloat() / cropped.width, minHeight.toFloat() / cropped.height)
            cropped = Bitmap.createScaledBitmap(cropped,
                Math.ceil((cropped.width * scale).toDouble()).toInt(),
                Math.ceil((cropped.height * scale).toDouble()).toInt(), true)
        }
        val dir = File(cacheDir, "cropper")
        dir.mkdirs()
        val file = File(dir, "cropped_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        setResult(RESULT_OK, Intent().setData(Uri.fromFile(file)))
        finish()
    }
}
