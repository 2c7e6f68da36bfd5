/*
 * Gson-bound wrapper that carries the video's file listing through files.
 */
package com.valleria.video.vimeo;

public class Request {

    public VideoFiles files;

}
