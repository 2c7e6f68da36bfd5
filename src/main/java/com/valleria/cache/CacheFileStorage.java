/*
 * Reads and writes one cached value as a JSON file named after the value, inside a directory named
 * after the cache under the cache root. Writes go to a per-thread temporary file that replaces the
 * target only after encoding succeeds, so a failed write leaves the previous file in place. Read
 * and write errors are logged and the bad file deleted, so a corrupt file behaves like a miss on
 * the next read.
 */
package com.valleria.cache;

import com.valleria.utilities.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Provides access to the files that back up the cache
 */
public class CacheFileStorage {

    private static final Class TAG = CacheFileStorage.class;
    private final File cacheRoot;
    private final String cacheName;
    private final String valueName;

    CacheFileStorage(File cacheRoot, String cacheName, String valueName) {
        this.cacheRoot = cacheRoot;
        this.cacheName = cacheName;
        this.valueName = valueName;
    }

    public void delete() {
        obtainTargetFile().delete();
    }

    /**
     * Matches every file whose name starts with valueName, temporary files included; prefix "x"
     * also matches "x_7.json" and "xy.json", and the empty name used by clear matches every file
     * in the directory.
     */
    void deleteMatching(FileFilter filter) {
        File[] files = obtainTargetDir().listFiles((f) -> f.getName().startsWith(valueName) && filter.accept(f));
        for(File f : files) {
            f.delete();
        }
    }

    void storeData(Object value, Encoder encoder) {
        File tempFile = obtainTempFile();
        if(serializeDataToFile(tempFile, value, encoder)) {
            // if serializing successful, commit the file
            File targetFile = obtainTargetFile();
            // Deleting the target first means the rename does not have to overwrite an existing
            // file.
            targetFile.delete();
            tempFile.renameTo(targetFile);
        }
    }

    public ReadResult readData(Decoder decoder) {
        final File targetFile = obtainTargetFile();
        // Null means no file; deserializeDataFromFile also returns null after a decode failure, so
        // callers treat both as a miss.
        if(!targetFile.exists())
            return null;

        return deserializeDataFromFile(targetFile, decoder);
    }

    private boolean serializeDataToFile(File targetFile, Object value, Encoder encoder) {
        Exception encodingError = null;
        Writer fileWriter = null;
        try {
            fileWriter = new FileWriter(targetFile);
        } catch(Exception e) {
            encodingError = e;
        }
        if(fileWriter != null) {
            try {
                encoder.apply(value, fileWriter);
            } catch(Exception e) {
                encodingError = e;
            }
            try {
                fileWriter.close();
            } catch(IOException e) {}
        }
        // Also covers a failure to open the writer; the partial temp file is deleted and false
        // stops storeData from committing it.
        if(encodingError != null) {
            Log.e(TAG, "Failed to cache value " + this.cacheName + " / " + this.valueName, encodingError);
            targetFile.delete();
        }
        return encodingError == null;
    }

    private ReadResult deserializeDataFromFile(File targetFile, Decoder decoder) {
        Exception decodingError = null;
        Object result = null;
        Reader fileReader = null;
        try {
            fileReader = new FileReader(targetFile);
        } catch(IOException e) {
            decodingError = e;
        }
        if(fileReader != null) {
            try {
                result = decoder.apply(fileReader);
            } catch(Exception e) {
                decodingError = e;
            }
            try {
                fileReader.close();
            } catch(Exception e) {}
        }
        if(decodingError != null) {
            Log.e(TAG, "Failed to read cached value " + this.cacheName + " / " + this.valueName, decodingError);
            targetFile.delete();
            return null;
        } else {
            // The file's modification time is returned as the age that
            // DiskBackedInMemoryCacheStorage compares against maxAgeMs.
            return new ReadResult(targetFile.lastModified(), result);
        }
    }

    private File obtainTargetDir() {
        File file = new File(cacheRoot, cacheName);
        // Created on first use, so every path helper works before anything has been written.
        if(!file.exists())
            file.mkdirs();
        return file;
    }

    private File obtainTargetFile() {
        return new File(obtainTargetDir(), this.valueName + ".json");
    }

    private File obtainTempFile() {
        // The thread id keeps concurrent writers of one value on separate temp files; the name
        // still begins with valueName, so deleteMatching also removes stray temp files.
        return new File(obtainTargetDir(), this.valueName + Thread.currentThread().getId() + ".tmp");
    }

    public interface Decoder {
        Object apply(Reader reader) throws Exception;
    }

    public interface Encoder {
        void apply(Object o, Writer writer) throws Exception;
    }

    public static final class ReadResult {
        private final long lastModified;
        private final Object data;

        private ReadResult(long lastModified, Object data) {
            this.lastModified = lastModified;
            this.data = data;
        }

        long getLastModified() {
            return this.lastModified;
        }

        public Object getData() {
            return this.data;
        }
    }

}
