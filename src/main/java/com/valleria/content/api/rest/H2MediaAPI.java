/*
 * Declares Retrofit endpoints to upload, fetch and delete media objects, with each returning an
 * RxJava Observable that sends its request on subscription.
 */
package com.valleria.content.api.rest;

import com.valleria.content.api.MediaObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Endpoints dealing with media items.
 */
public interface H2MediaAPI {
    @Multipart
    @POST("/v2/media")
    Observable<MediaObject> create(@Part("entry_type") RequestBody entryType,
                                   @Part("entry_id") RequestBody entryId,
                                   @Part MultipartBody.Part document,
                                   @Part("notes") RequestBody note);

    @DELETE("/v2/media/{id}")
    Observable<Void> delete(@Path("id") long mediaId);

    @GET("/v2/media/{id}")
    Observable<MediaObject> item(@Path("id") long mediaId);
}
