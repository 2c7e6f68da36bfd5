/*
 * Streams the contents of an Android ParcelFileDescriptor as an OkHttp request body. The media
 * type comes from the given MIME string and the length from the descriptor's stat size, and upload
 * throughput is logged while OkHttp pulls the bytes through writeTo.
 */
package com.valleria.content.api.rest;

import android.os.ParcelFileDescriptor;

import com.valleria.utilities.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ParcelFDRequestBody extends RequestBody {

    ParcelFileDescriptor pfd;
    String fileName;
    String mimeType;

    public ParcelFDRequestBody(ParcelFileDescriptor pfd, String fileName, String mimeType) {
        this.pfd = pfd;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return pfd;
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for a malformed string, which means the body has no content
        // type.
        return MediaType.parse(mimeType);
    }

    @Override
    public long contentLength() {
        // getStatSize reports -1 when the descriptor is not a regular file, and OkHttp reads -1 as
        // an unknown length.
        return pfd.getStatSize();
    }

    public String fileName() {
        return fileName;
    }

    @Override
    public void writeTo(BufferedSink out) throws IOException {
        byte[] buffer = new byte[81920];
        InputStream in = new FileInputStream(pfd.getFileDescriptor());
        long len = pfd.getStatSize();
        int read = 0;
        long transferredBytes = 0;
        long contentLength = contentLength();
        long startTime = System.currentTimeMillis();
        long lastReportTime = System.currentTimeMillis();
        long lastReportBytes = 0;
        // A negative len means the size is unknown, so the loop then runs until read returns -1.
        while ((len < 0 || transferredBytes < len) && read != -1) {
            read = in.read(buffer);
            if (read == -1) break;
            out.write(buffer, 0, read);
            // progress is reported from the byte count before this chunk
            long bytesSinceLastReport = transferredBytes - lastReportBytes;
            // Throughput is logged at most once per 50000 bytes. For example, 60000 bytes over 500
            // ms gives 60000/1024*8/0.5 = 937.5 kbit/s. Math.max keeps the elapsed time at 1 ms or
            // more so the division never divides by zero.
            if (bytesSinceLastReport > 50000) {
                double kbps = (bytesSinceLastReport / 1024.) * 8. / ((Math.max(System.currentTimeMillis() - lastReportTime, 1)) / 1000d);
                double totalKbps = (transferredBytes / 1024.) * 8. / ((Math.max(System.currentTimeMillis() - startTime, 1)) / 1000d);
                Log.i(ParcelFDRequestBody.class, "Uploaded "+transferredBytes + " / " + contentLength + " bytes, rate " + kbps + " kbit/s, total rate: " + totalKbps + " kbit/s");
                lastReportTime = System.currentTimeMillis();
                lastReportBytes = transferredBytes;
            }
            transferredBytes += read;
        }
    }
}
