/*
 * Top-level config response giving the HLS stream URL, which needs request, files and hls all
 * non-null, and a thumbnail: "1280" first, then "960", else null.
 */
package com.valleria.video.vimeo;

public class VideoMetadata {

    public Video video;
    public Request request;

    public String getStreamUrl() {
        return request.files.hls.getUrl();
    }

    public String getThumbUrl() {
        String thumbnail = video.thumbs.get("1280");

        if (thumbnail == null) {
            thumbnail = video.thumbs.get("960");
        }

        return thumbnail;
    }
}
