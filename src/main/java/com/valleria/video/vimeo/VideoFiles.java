/*
 * Gson-bound holder linking the file listing to its HLS stream entries.
 */
package com.valleria.video.vimeo;

public class VideoFiles {

    public HlsFile hls;

}
