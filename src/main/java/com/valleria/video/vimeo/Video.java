/*
 * Plain data for one video, with thumbnail URLs keyed by string.
 */
package com.valleria.video.vimeo;

import java.util.HashMap;

public class Video {

    public long id;
    public String title;
    public int duration;
    public HashMap<String, String> thumbs = new HashMap<>();

}
