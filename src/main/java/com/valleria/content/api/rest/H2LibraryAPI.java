/*
 * Declares read-only Retrofit endpoints for content libraries, their folders and items, search,
 * and workout packages; every method is a GET that returns an RxJava Observable. The list
 * endpoints fix per_page at 50 in the URL and take a page number. workouts is the exception: it
 * takes no page and returns whatever a single request yields.
 */
package com.valleria.content.api.rest;

import com.valleria.content.api.ContentLibrary;
import com.valleria.content.api.LibraryFolder;
import com.valleria.content.api.LibraryItem;
import com.valleria.content.api.WorkoutPackage;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Endpoints dealing with library related resources.
 */
public interface H2LibraryAPI {
    /**
     * Reaches an item through its library alone, while item below also goes through a folder.
     */
    @GET("/v2/libraries/{library_id}/items/{id}")
    Observable<LibraryItem> canonicalItem(@Path("library_id") long libraryId,
                                          @Path("id") long itemId);

    @GET("/v2/libraries/{library_id}/folders/{id}")
    Observable<LibraryFolder> folder(@Path("library_id") long libraryId,
                                     @Path("id") long folderId);

    /**
     * page is a page number sent as page, so it advances by one per page, not by 50.
     */
    @GET("/v2/libraries/{library_id}/folders?per_page=50")
    Observable<List<LibraryFolder>> folders(@Path("library_id") long libraryId,
                                            @Query("page") int page);

    @GET("/v2/libraries/{library_id}/folders/{folder_id}/items/{id}")
    Observable<LibraryItem> item(@Path("library_id") long libraryId,
                                 @Path("folder_id") long folderId,
                                 @Path("id") long itemId);

    /**
     * Lists the items of a whole library, and the overload below narrows this to one folder. Both
     * take a page number, not an offset.
     */
    @GET("/v2/libraries/{library_id}/items?per_page=50")
    Observable<List<LibraryItem>> items(@Path("library_id") long libraryId,
                                        @Query("page") int page);

    @GET("/v2/libraries/{library_id}/folders/{folder_id}/items?per_page=50")
    Observable<List<LibraryItem>> items(@Path("library_id") long libraryId,
                                        @Path("folder_id") long folderId,
                                        @Query("page") int page);

    @GET("/v2/libraries?per_page=50")
    Observable<List<ContentLibrary>> libraries(@Query("page") int page);

    @GET("/v2/libraries/{id}")
    Observable<ContentLibrary> library(@Path("id") long libraryId);

    /**
     * Retrofit percent-encodes the search text and sends it as q, and no library id is sent.
     */
    @GET("/v2/libraries/search?per_page=50")
    Observable<List<LibraryItem>> searchItems(@Query("q") String query,
                                              @Query("page") int page);

    @GET("/v2/libraries/workouts")
    Observable<List<WorkoutPackage>> workouts();
}
