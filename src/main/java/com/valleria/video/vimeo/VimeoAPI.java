/*
 * Retrofit interface fetching a video's config JSON as VideoMetadata through an RxJava Observable.
 */
package com.valleria.video.vimeo;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface VimeoAPI {

    @GET("/video/{video}/config")
    Observable<VideoMetadata> getVideoMetadata(
            @Path("video") String videoId
    );
}
