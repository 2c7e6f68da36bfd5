/*
 * Declares the Retrofit endpoints for entries and for their cheers, comments and items, with each
 * returning an RxJava Observable that runs its request on subscription. Most paths take a kind
 * segment that the caller passes as a String next to the numeric id, so the same methods serve
 * every entry collection under /v2.
 */
package com.valleria.content.api.rest;

import com.google.gson.JsonObject;
import com.valleria.content.api.Cheer;
import com.valleria.content.api.Comment;
import com.valleria.content.api.Entry;
import com.valleria.content.api.Item;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API endpoints dealing with entry relative resources.
 */
public interface H2EntriesAPI {
    /**
     * Only the cheer type id is posted. Retrofit fills kind and id in the path by name, whatever
     * the order of the parameters.
     */
    @POST("/v2/{kind}/{id}/cheers")
    @FormUrlEncoded
    Observable<Cheer> cheer(@Path("id") long entryId, @Path("kind") String type, @Field("cheer_type_id") long cheerTypeId);

    /**
     * page is sent as the page number, not an item offset. Each page holds at most 50 cheers,
     * fixed in the URL.
     */
    @GET("/v2/{kind}/{id}/cheers?per_page=50")
    Observable<List<Cheer>> cheers(@Path("id") long entryId, @Path("kind") String kind, @Query("page") int page);

    @POST("/v2/{kind}/{id}/comments")
    @FormUrlEncoded
    Observable<Comment> comment(@Path("id") long entryId, @Path("kind") String type, @Field("notes") String notes);

    /**
     * Pages like cheers: page is a page number, and each page holds at most 50 comments.
     */
    @GET("/v2/{kind}/{id}/comments?per_page=50")
    Observable<List<Comment>> comments(@Path("id") long entryId, @Path("kind") String kind, @Query("page") int page);

    /**
     * The configured converter serialises the whole JsonObject as the request body, so create and
     * update send JSON rather than form fields.
     */
    @POST("/v2/{kind}")
    Observable<Entry> create(@Path("kind") String type, @Body JsonObject params);

    @DELETE("/v2/{kind}/{id}")
    Observable<Void> delete(@Path("id") long entryId, @Path("kind") String type);

    /**
     * Deletes a comment by its own id alone, without the entry kind or id.
     */
    @DELETE("/v2/comments/{id}")
    Observable<Void> deleteComment(@Path("id") long commentId);

    @GET("/v2/{kind}/{id}")
    Observable<Entry> entry(@Path("id") long entryId, @Path("kind") String type);

    @GET("/v2/items/{id}")
    Observable<Item> item(@Path("id") long itemId);

    @PUT("/v2/{kind}/{id}")
    Observable<Entry> update(@Path("id") long entryId, @Path("kind") String type, @Body JsonObject params);
}
