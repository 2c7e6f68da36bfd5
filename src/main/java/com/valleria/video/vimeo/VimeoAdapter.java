/*
 * Builds a Retrofit client for the video config endpoint on top of a disk-cached OkHttp client. It
 * exposes the config call as an Observable that runs on the IO scheduler.
 */
package com.valleria.video.vimeo;

import android.content.Context;

import com.valleria.content.api.ApiTools;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VimeoAdapter {

    private final static long HTTP_CACHE_SIZE = 5 * 1024 * 1024;
    private static String API_URL = "https://player.vimeo.com";
    private final VimeoAPI vimeoAPI;

    public VimeoAdapter(Context context) {
        // The "valleria.server" system property overrides the base URL when set; otherwise API_URL
        // is used.
        vimeoAPI = new Retrofit.Builder()
                .baseUrl(System.getProperty("valleria.server", API_URL))
                .client(createHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(VimeoAPI.class);
    }

    private OkHttpClient createHttpClient(Context context) {

        // The response cache lives in the app cache directory and is capped at 5 MiB (5 * 1024 *
        // 1024 bytes).
        return new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "OkHttpVimeo.cache"), HTTP_CACHE_SIZE))
                .addInterceptor(ApiTools::okHttpLogInterceptor)
                .build();
    }

    public Observable<VideoMetadata> getVideoMetadata(String videoId) {
        // With no observeOn here, results arrive on an IO thread, so callers that touch views must
        // switch threads first.
        return vimeoAPI
                .getVideoMetadata(videoId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

}
