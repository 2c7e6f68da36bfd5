// Stand-in for CanHub Android-Image-Cropper 3.x com.canhub.cropper.CropImage (not served): builds the
// gallery/camera pick intents, reads the picked image's uri, and starts CropImageActivity, whose
// result (request code 203) carries the cropped image's uri.
package com.canhub.cropper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    /**
     * This stub hands CropImageActivity four separate extras under these keys; the library passes
     * its crop options as one parcelable CropImageOptions inside a bundle extra.
     */
    internal const val EXTRA_MIN_WIDTH = "com.canhub.cropper.MIN_WIDTH"
    internal const val EXTRA_MIN_HEIGHT = "com.canhub.cropper.MIN_HEIGHT"
    internal const val EXTRA_GUIDELINES = "com.canhub.cropper.GUIDELINES"
    internal const val EXTRA_FIX_ASPECT_RATIO = "com.canhub.cropper.FIX_ASPECT_RATIO"

    private const val CAPTURE_FILE_NAME = "pickImageResult.jpeg"

    @JvmStatic
    fun activity(uri: Uri?): ActivityBuilder = ActivityBuilder(uri)

    /** A chooser over the camera apps (if asked) and the gallery apps. */
    fun getPickImageChooserIntent(
        context: Context,
        title: CharSequence,
        includeDocuments: Boolean,
        includeCamera: Boolean
    ): Intent {
        val packageManager = context.packageManager
        val allIntents = ArrayList<Intent>()
        if (includeCamera) {
            allIntents.addAll(getCameraIntents(context, packageManager))
        }
        var galleryIntents = getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, includeDocuments)
        if (galleryIntents.isEmpty()) {
            galleryIntents = getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments)
        }
        allIntents.addAll(galleryIntents)
        val target = if (allIntents.isEmpty()) {
            Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        } else {
            allIntents.removeAt(allIntents.size - 1)
        }
        val chooser = Intent.createChooser(target, title)
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
        return chooser
    }

    /** The content uri camera apps write the captured photo to. */
    fun getCaptureImageOutputUriContent(context: Context): Uri =
        CropFileProvider.uriFor(context, CAPTURE_FILE_NAME)

    /** One capture intent per camera app, each writing to the capture uri. */
    fun getCameraIntents(context: Context, packageManager: PackageManager): List<Intent> {
        val outputUri = getCaptureImageOutputUriContent(context)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        return packageManager.queryIntentActivities(captureIntent, 0).map { info ->
            Intent(captureIntent)
                .setComponent(ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                .setPackage(info.activityInfo.packageName)
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
        }
    }

    /** One image intent with the given action per gallery app, without the documents UI unless asked. */
    fun getGalleryIntents(packageManager: PackageManager, action: String, includeDocuments: Boolean): List<Intent> {
        val galleryIntent = if (action == Intent.ACTION_GET_CONTENT) {
            Intent(action)
        } else {
            Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        galleryIntent.type = "image/*"
        return packageManager.queryIntentActivities(galleryIntent, 0)
            .filter { includeDocuments || it.activityInfo.name != "com.android.documentsui.DocumentsActivity" }
            .map { info ->
                Intent(galleryIntent)
                    .setComponent(ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                    .setPackage(info.activityInfo.packageName)
            }
    }

    /** The picked image's uri, or the capture uri when the result came from a camera. */
    fun getPickImageResultUriContent(context: Context, data: Intent?): Uri {
        val picked = data?.data
        return if (picked == null || data.action == MediaStore.ACTION_IMAGE_CAPTURE) {
            getCaptureImageOutputUriContent(context)
        } else {
            picked
        }
    }

    /** The result CropImageActivity returned, or null without result data. */
    fun getActivityResult(data: Intent?): ActivityResult? = data?.let { ActivityResult(it.data) }

    /**
     * The result here holds only the cropped image's uri, taken from the returned intent's data;
     * the library reads its result from a parcelable extra that also carries the original uri,
     * crop rectangle and any error.
     */
    class ActivityResult(val uriContent: Uri?)

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var minWidth = 0
        private var minHeight = 0
        private var guidelines: CropImageView.Guidelines? = null
        private var fixAspectRatio = false

        fun setMinCropResultSize(minCropResultWidth: Int, minCropResultHeight: Int): ActivityBuilder {
            minWidth = minCropResultWidth
            minHeight = minCropResultHeight
            return this
        }

        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder {
            this.guidelines = guidelines
            return this
        }

        fun setFixAspectRatio(fixAspectRatio: Boolean): ActivityBuilder {
            this.fixAspectRatio = fixAspectRatio
            return this
        }

        fun start(activity: Activity) {
            activity.startActivityForResult(intent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }

        fun start(context: Context, fragment: Fragment) {
            fragment.startActivityForResult(intent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }

        private fun intent(context: Context): Intent =
            Intent(context, CropImageActivity::class.java)
                .setData(source)
                .putExtra(EXTRA_MIN_WIDTH, minWidth)
                .putExtra(EXTRA_MIN_HEIGHT, minHeight)
                .putExtra(EXTRA_GUIDELINES, guidelines?.name)
                .putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio)
    }
}
