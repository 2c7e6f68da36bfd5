package com.valleria.utilities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.MediaStore
import com.canhub.cropper.CropImage

fun getPickImageChooserIntent(context: Context, title: String) : Intent {
    return CropImage.getPickImageChooserIntent(context, title, true, true)
}

/**
 * Builds a chooser intent offering gallery and camera apps to pick an image, or null if no app can handle it.
 */
fun getPickImageIntent(context: Context, title: String): Intent? {
    // Below Android Q the chooser comes from FileSystemHelpers instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return FileSystemHelpers.createPhotoChooserIntent(context, title)
    }
    var intent : Intent? = null
    var captureIntent: Intent? = null
    val allIntents: MutableList<Intent?> = ArrayList()

    // collect all gallery intents
    val galleryIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    addIntentsToList(context, allIntents, galleryIntent)

    // collect all capture intents
    val captureIntents: MutableList<Intent?> = ArrayList()
    captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // With EXTRA_OUTPUT, camera apps write the photo to this content Uri instead of returning a
    // thumbnail.
    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CropImage.getCaptureImageOutputUriContent(context))
    addIntentsToList(context, captureIntents, captureIntent)
    allIntents.addAll(captureIntents)

    // if there are intents then create the chooser intent
    if (allIntents.size > 0) {
        // The last entry becomes the chooser's target and the rest go in EXTRA_INITIAL_INTENTS, so
        // each entry is listed once. If no app resolves, null is returned.
        intent = Intent.createChooser(allIntents.removeAt(allIntents.size - 1), title)
        intent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray())
    }

    return intent
}

private fun addIntentsToList(
        context: Context,
        list: MutableList<Intent?>,
        intent: Intent
): MutableList<Intent?> {
    // Each resolving activity gets its own copy of the intent, pinned to its package, so it
    // appears as a separate chooser entry.
    val resInfo = context.packageManager.queryIntentActivities(intent, 0)
    for (resolveInfo in resInfo) {
        val packageName = resolveInfo.activityInfo.packageName
        val packageIntent = Intent(intent)
        packageIntent.setPackage(packageName)
        list.add(packageIntent)
    }
    return list
}
