/*
 * Helpers for picking, reading and staging files: they build chooser intents for files and photos,
 * open content URIs as upload bodies with a name and MIME type, and check file sizes. Temporary
 * files go in per-call directories under temp_files in the external cache. Each directory name
 * starts with a timestamp that deleteObsoleteTemporaryFiles later parses to remove old
 * directories, and getUniqueFile picks numbered file names inside them.
 */
package com.valleria.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.canhub.cropper.CropImage;
import com.valleria.content.api.rest.ParcelFDRequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FileSystemHelpers {

    public static ParcelFDRequestBody openUriForUpload(Context context, Uri uri) throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        String contentType = contentResolver.getType(uri);
        if (contentType == null) {
            // The extension-based lookup is only a fallback; contentType stays null when neither
            // source knows the type.
            contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return new ParcelFDRequestBody(contentResolver.openFileDescriptor(uri, "r"), getFileNameFromUri(context, uri), contentType);
    }

    public static String getFileNameFromUri(Context context, Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        // Without a cursor or a first row, the last URI path segment serves as the name.
        if (c == null) {
            return uri.getLastPathSegment();
        }
        try {
            if (!c.moveToFirst()) {
                return uri.getLastPathSegment();
            }
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
            // display-name column; the finally block still closes the cursor.
            return c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
        } finally {
            c.close();
        }
    }

    public static boolean isFileSizeBelowLimit(Context context, Uri uri, long limit) {
        try {
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
            long size = fd.getStatSize();
            fd.close();
            // The limit is exclusive, and any failure to open or stat the file counts as not below
            // it.
            return size < limit;
        } catch (Exception e) {
            Log.e(FileSystemHelpers.class, "Failed to get size of file " + uri + ": " + e, e);
            return false;
        }
    }

    public static Intent createFileChooserIntent(String fileType, String prompt) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(fileType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return Intent.createChooser(intent, prompt);
    }

    public static Intent createPhotoChooserIntent(Context context, String prompt) {
        PackageManager packageManager = context.getPackageManager();
        List<Intent> allIntents = new ArrayList<>(CropImage.INSTANCE.getCameraIntents(context, packageManager));
        List<Intent> galleries = CropImage.INSTANCE.getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, false);
        // ACTION_PICK is tried only when no app answers ACTION_GET_CONTENT.
        if (galleries.size() == 0) {
            galleries = CropImage.INSTANCE.getGalleryIntents(packageManager, Intent.ACTION_PICK, false);
        }
        allIntents.addAll(galleries);
        Intent intent;
        // A chooser needs one target intent, so the last camera or gallery intent becomes the
        // target and the rest are offered as initial intents; with none at all, an image file
        // chooser is the target, and it gets wrapped in a second chooser.
        if (allIntents.isEmpty()) {
            intent = createFileChooserIntent("image/*", prompt);
        } else {
            intent = allIntents.get(allIntents.size() - 1);
            allIntents.remove(allIntents.size() - 1);
        }
        Intent chooserIntent = Intent.createChooser(intent, prompt);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[0]));
        return chooserIntent;
    }

    private static final String TEMP_DIRECTORY_NAME = "temp_files";
    private static final DateTimeFormatter TEMP_TIMESTAMP_PATTERN = DateTimeFormat.forPattern("yyyyMMdd'T'HHmm");

    public static File createTemporaryExternalDirectory(Context context) {
        // The timestamp must come first and contain no underscore, because
        // deleteObsoleteTemporaryFiles reads it as the text before the first _; the millisecond
        // time and the random suffix keep names distinct within the same minute.
        String directoryName = DateTime.now().toString(TEMP_TIMESTAMP_PATTERN)
                + "_" + System.currentTimeMillis()
                + "_" + Math.random();
        File directory = new File(new File(context.getExternalCacheDir(), TEMP_DIRECTORY_NAME), directoryName);
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();
        return directory;
    }

    public static File getUniqueFile(String suffix, File tempDirectory) {
        HashSet<String> fileNames = new HashSet<>();
        // listFiles returns null when tempDirectory is not an existing directory, so the directory
        // must exist.
        for (File file : tempDirectory.listFiles()) {
            fileNames.add(file.getName());
        }
        int i = 1;
        String fileName;
        // Tries 1.suffix, 2.suffix and so on, so with 1.jpg and 2.jpg present it returns 3.jpg;
        // the file itself is not created.
        do {
            fileName = String.format(Locale.getDefault(), "%d.%s", i++, suffix);
        } while (fileNames.contains(fileName));
        return new File(tempDirectory, fileName);
    }

    public static void deleteObsoleteTemporaryFiles(Context context, int obsoleteThresholdMinutes) {
        File tempFileRootDirectory = new File(context.getExternalCacheDir(), TEMP_DIRECTORY_NAME);
        if (!tempFileRootDirectory.isDirectory()) {
            return;
        }
        DateTime obsoletedBefore = DateTime.now().minusMinutes(obsoleteThresholdMinutes);
        for (File file : tempFileRootDirectory.listFiles()) {
            // Every entry in the root must follow the timestamp naming; other names make
            // parseDateTime throw, which stops the sweep.
            String timestamp = file.getName().split("_")[0];
            DateTime fileTimestamp = TEMP_TIMESTAMP_PATTERN.parseDateTime(timestamp);
            // With a threshold of 60, a directory stamped 90 minutes ago falls before the cutoff
            // and is deleted.
            if (fileTimestamp.isBefore(obsoletedBefore)) {
                deleteDirectory(file);
            }
        }
    }

    public static void deleteDirectory(File directory) {
        // Children are deleted first because File.delete does not remove a non-empty directory;
        // failed deletions are ignored.
        for (File file : directory.listFiles()) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }
        //noinspection ResultOfMethodCallIgnored
        directory.delete();
    }
}
