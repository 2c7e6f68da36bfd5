/*
 * Declares Retrofit endpoints to add a named place at a coordinate and to list places near a
 * coordinate.
 */
package com.valleria.content.api.rest;

import com.valleria.content.api.Place;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API endpoints for places.
 */
public interface H2PlacesAPI {
    @POST("/v2/places")
    @FormUrlEncoded
    Observable<Place> add(@Field("latitude") double latitude,
                          @Field("longitude") double longitude,
                          @Field("name") String label);

    /**
     * page=1 is fixed in the URL and there is no page parameter, so this call returns at most the
     * first 50 places.
     */
    @GET("/v2/places/search?page=1&per_page=50")
    Observable<List<Place>> nearby(@Query("latitude") double latitude,
                                   @Query("longitude") double longitude);
}
