// Stand-in for the capture-file provider of CanHub Android-Image-Cropper 3.x (not served): serves the
// files in the app's cache/cropper directory as content://<package>.cropper.fileprovider/<name>, so
// camera apps can write the photo CropImage.getCaptureImageOutputUriContent names.
package com.canhub.cropper

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import java.io.File
import java.io.FileNotFoundException

class CropFileProvider : ContentProvider() {

    companion object {
        private fun authority(context: Context) = context.packageName + ".cropper.fileprovider"

        private fun directory(context: Context) = File(context.cacheDir, "cropper")

        fun uriFor(context: Context, name: String): Uri {
            directory(context).mkdirs()
            return Uri.Builder().scheme("content").authority(authority(context)).appendPath(name).build()
        }
    }

    private fun fileFor(uri: Uri): File {
        val name = uri.lastPathSegment
        if (name == null || name == "." || name == ".." || uri.pathSegments.size != 1) {
            throw FileNotFoundException(uri.toString())
        }
        return File(directory(context!!), name)
    }

    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = fileFor(uri)
        file.parentFile?.mkdirs()
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val file = fileFor(uri)
        val cursor = MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
        cursor.addRow(arrayOf<Any>(file.name, file.length()))
        return cursor
    }

    /**
     * Gives image/jpeg for any file, whereas androidx FileProvider, which the library's provider
     * extends, takes the type from the file name's extension.
     */
    override fun getType(uri: Uri) = "image/jpeg"

    /**
     * Returns null here, and update returns 0, whereas FileProvider throws
     * UnsupportedOperationException for both.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        if (fileFor(uri).delete()) 1 else 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
