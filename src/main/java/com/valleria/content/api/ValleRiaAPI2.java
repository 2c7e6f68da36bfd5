/*
 * Wraps the app's REST backend in one client object that exposes each endpoint as an RxJava
 * Observable. The constructor builds an OkHttp client with header, gzip and logging interceptors
 * and creates the Retrofit services from it. It also wires memory-and-disk caches whose loaders
 * are this class's private Direct and ForCurrentUser methods. Most public methods call a service
 * and compose it with applySchedulers(), so work runs on the io scheduler and errors become
 * ValleRiaAPIException. Some then add an offline fallback, cache invalidation or an UpdateNotifier
 * broadcast. The access token and user id live in default SharedPreferences, which the auth
 * interceptor reads on each request.
 */
package com.valleria.content.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.preference.PreferenceManager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.cache.APIBackedObjectCache;
import com.valleria.cache.APIBackedObjectListCache;
import com.valleria.cache.APIBackedParameterizedObjectListCache;
import com.valleria.cache.CacheTaskQueue;
import com.valleria.cache.DiskBackedInMemoryCacheStorage;
import com.valleria.content.Gpx;
import com.valleria.content.api.rest.H2AuthAPI;
import com.valleria.content.api.rest.H2EntriesAPI;
import com.valleria.content.api.rest.H2LibraryAPI;
import com.valleria.content.api.rest.H2MediaAPI;
import com.valleria.content.api.rest.H2PlacesAPI;
import com.valleria.content.api.rest.H2UserAPI;
import com.valleria.content.api.rest.ParcelFDRequestBody;
import com.valleria.rx.DailyStatsCache;
import com.valleria.rx.MapUtils;
import com.valleria.rx.MonthlyStatsCache;
import com.valleria.rx.Observables;
import com.valleria.rx.PagedObservable;
import com.valleria.rx.RxCollections;
import com.valleria.rx.WeeklyTargetsCache;
import com.valleria.utilities.Log;
import com.valleria.utilities.OnboardingState;
import com.valleria.utilities.Tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ValleRiaAPI2 {
    private static final Class TAG = ValleRiaAPI2.class;

    /**
     * API_BASE is read once, when the constructor builds Retrofit, so setBaseUrl must run before
     * construction; Retrofit rejects a null base URL, and changing it later does not affect an
     * existing instance.
     */
    public static String API_BASE;
    public static String API_URL;

    /**
     * Sets both URLs together: a base of X gives X for API_BASE and X/v2 for API_URL.
     */
    public static void setBaseUrl(String baseUrl) {
        API_BASE = baseUrl;
        API_URL = API_BASE + "/v2";
    }

    public static final int FILE_SIZE_LIMIT_MB = 10;
    /**
     * Used both as the page size for most paged requests and as the threshold in isLastPage, so
     * changing it changes the request size and the stop test together.
     */
    public static final int PER_PAGE = 50;
    private static final long HTTP_CACHE_SIZE = 5 * 1024 * 1024; // 5 MiB

    /**
     * Shared by Retrofit's converter and by every cache built in the constructor, so a change here
     * alters both network parsing and what is read back from disk. Joda dates are read from their
     * string form and written as ISO strings: DateTime as yyyy-MM-dd'T'HH:mm:ss.SSSZZ and
     * LocalDate as yyyy-MM-dd. Field names map to snake_case, so a field named accessToken matches
     * the JSON key access_token.
     */
    public static final Gson gson = new GsonBuilder()
        .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, typeOfT, context) ->
            new DateTime(json.getAsString())
        )
        .registerTypeAdapter(DateTime.class, (JsonSerializer<DateTime>) (src, typeOfSrc, context) ->
            new JsonPrimitive(ISODateTimeFormat.dateTime().print(src))
        )
        .registerTypeAdapter(LocalDate.class, (JsonDeserializer<LocalDate>) (json, typeOfT, context) ->
            new LocalDate(json.getAsString())
        )
        .registerTypeAdapter(LocalDate.class, (JsonSerializer<LocalDate>) (src, typeOfSrc, context) ->
            new JsonPrimitive(ISODateTimeFormat.date().print(src))
        )
        .registerTypeAdapter(Item.class, new ItemJsonDeserializer())
        .registerTypeAdapter(Entry.class, new EntryJsonDeserializer())
        .registerTypeAdapter(Entry.class, (JsonSerializer<Entry>) (src, typeOfSrc, context) ->
            context.serialize(src)
        )
        .registerTypeAdapter(LibraryItem.class, new LibraryItemJsonDeserializer())
        .registerTypeAdapter(TextEntryDictionary.class, new TextEntryDictionaryJsonDeserializer())
        .registerTypeAdapter(StringKeyValueMap.class, new StringKeyValueMapJsonDeserializer())
        .registerTypeAdapter(SportParamValue.class, new SportParamValueJsonDeserializer())
        .registerTypeAdapter(WellnessParamValue.class, new WellnessParamValueJsonDeserializer())
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create();

    /**
     * The Application argument is not used. The instance comes from ValleRiaApplication.
     */
    public static final ValleRiaAPI2 get(Application app) {
        return ValleRiaApplication.api();
    }

    /**
     * A page counts as the last one when it is null or shorter than PER_PAGE. With PER_PAGE at 50,
     * a page of 49 items ends paging, while a page of exactly 50 asks for one more page, which
     * ends paging only when it comes back with fewer than 50.
     */
    public static boolean isLastPage(Collection<?> collection) {
        return collection == null || collection.size() < PER_PAGE;
    }

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Not final because createHttpClient assigns it as a side effect during construction;
     * invalidateLogin and flushHTTPCacheAndLogStats rely on that having happened.
     */
    private Cache httpCache;

    /**
     * The queue and executor form a single worker thread that is handed to all three disk-backed
     * storages, so every task those storages submit runs one at a time.
     */
    private final CacheTaskQueue cacheWorkQueue;
    private final ThreadPoolExecutor cacheThreadPoolExecutor;
    /**
     * responseCache1 backs the user, reference-data and statistics caches, responseCache2 only the
     * workouts cache, and offlineCache every per-key fallback cache made by getOfflineCache;
     * invalidateLogin clears all three.
     */
    private final DiskBackedInMemoryCacheStorage responseCache1;
    private final DiskBackedInMemoryCacheStorage responseCache2;
    private final DiskBackedInMemoryCacheStorage offlineCache;

    /**
     * All six services come from one Retrofit instance and share its client, interceptors and HTTP
     * cache.
     */
    private final H2AuthAPI auth;
    private final H2UserAPI users;
    private final H2EntriesAPI entries;
    private final H2PlacesAPI places;
    private final H2MediaAPI media;
    private final H2LibraryAPI libraries;

    /**
     * Each of these caches is given a loader method and a key name within responseCache1.
     */
    private final APIBackedObjectCache<User> meCache;
    private final APIBackedObjectListCache<CheerType> cheersCache;
    private final APIBackedObjectListCache<SportCategory> sportsCache;
    private final APIBackedObjectListCache<Sport> recommendedSportsCache;
    private final APIBackedObjectListCache<WellnessType> wellnessTypesCache;

    /**
     * These four statistic caches are the ones invalidateStatCaches clears after an entry is saved
     * or deleted.
     */
    private final DailyStatsCache dailyStatsCache;
    private final WeeklyTargetsCache weeklyTargetsCache;
    private final APIBackedObjectCache<WeeklyExercises> weeklyExercisesCache;
    private final MonthlyStatsCache monthlyStatsCache;
    private final APIBackedObjectCache<WellnessType> mealCache;
    private final WorkoutsCache workoutsCache;
    /**
     * Holds one offline list cache per key, created on first use by getOfflineCache and kept for
     * the life of this object.
     */
    private final HashMap<String, APIBackedParameterizedObjectListCache<?>> offlineCaches;

    /**
     * Hold the in-flight shared request for organisations() and pointSystems(). The fields are
     * volatile because they are reset to null from the io thread that delivers the result and read
     * by calling threads.
     */
    private volatile ConnectableObservable<List<Organisation>> ongoingOrganisationsRequest;
    private volatile ConnectableObservable<List<PointSystem>> ongoingPointSystemsRequest;

    /**
     * saveDailyActivities pushes batches into this subject, and dailyActivitySaveResults is the
     * hot, already connected stream of save results from which callers take one item.
     */
    private final PublishSubject<List<TrainingLog>> dailyActivitySaves;
    private final ConnectableObservable<List<TrainingLog>> dailyActivitySaveResults;

    public ValleRiaAPI2(Context context) {
        this.context = context;

        // Both preference files are emptied every time this object is built, so nothing written to
        // them persists across instances; the caches below are given the cache directory instead.
        context.getSharedPreferences("offline_cache", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("api_response_cache", Context.MODE_PRIVATE).edit().clear().apply();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        this.cacheWorkQueue = new CacheTaskQueue();
        // Core and maximum pool size are both 1; the one-hour keep-alive only applies to threads
        // above the core size, and there are none.
        this.cacheThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.HOURS, cacheWorkQueue);
        this.responseCache1 = new DiskBackedInMemoryCacheStorage(context.getCacheDir(), cacheThreadPoolExecutor, "api_response_cache_1", false);
        this.responseCache2 = new DiskBackedInMemoryCacheStorage(context.getCacheDir(), cacheThreadPoolExecutor, "api_response_cache_2", false);
        this.offlineCache = new DiskBackedInMemoryCacheStorage(context.getCacheDir(), cacheThreadPoolExecutor, "api_offline_cache", true);

        // createHttpClient assigns httpCache while Retrofit is being built, so the cache exists
        // once the constructor returns. Responses are parsed with the shared gson, and service
        // methods return RxJava 1 Observables.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API_BASE)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient(context))
                .build();

        auth = retrofit.create(H2AuthAPI.class);
        users = retrofit.create(H2UserAPI.class);
        entries = retrofit.create(H2EntriesAPI.class);
        places = retrofit.create(H2PlacesAPI.class);
        media = retrofit.create(H2MediaAPI.class);
        libraries = retrofit.create(H2LibraryAPI.class);

        // Each cache receives a method reference rather than a result, so nothing is requested
        // here; the loader runs only when the cache calls it. meCache also receives
        // storeUserValuesToPreferences, which takes a new user and the previous one.
        meCache = new APIBackedObjectCache<>(gson, responseCache1, "me", this::meDirect, User.class, 4, this::storeUserValuesToPreferences);
        cheersCache = new APIBackedObjectListCache<>(gson, responseCache1, "cheers", this::cheerTypesDirect, new TypeToken<List<CheerType>>(){}.getType(), 4);
        sportsCache = new APIBackedObjectListCache<>(gson, responseCache1, "sports", this::sportCategoriesDirect, new TypeToken<List<SportCategory>>(){}.getType(), 24);
        recommendedSportsCache = new APIBackedObjectListCache<>(gson, responseCache1, "recommendedSports", this::recommendedSportsDirect, new TypeToken<List<Sport>>(){}.getType(), 1);
        wellnessTypesCache = new APIBackedObjectListCache<>(gson, responseCache1, "wellnessTypes", this::wellnessTypesDirect, new TypeToken<List<WellnessType>>(){}.getType(), 12);
        // The statistics loaders resolve the user id first through getUserId; see
        // dailyStatsForCurrentUser.
        dailyStatsCache = new DailyStatsCache(gson, responseCache1, this::dailyStatsForCurrentUser);
        weeklyTargetsCache = new WeeklyTargetsCache(gson, responseCache1, this::weeklyTargetsForCurrentUser);
        weeklyExercisesCache = new APIBackedObjectCache<>(gson, responseCache1, "weekly-exercises", this::weeklyExercisesDirect, WeeklyExercises.class, 1, null);
        monthlyStatsCache = new MonthlyStatsCache(gson, responseCache1, this::monthlyStatsForCurrentUser);
        mealCache = new APIBackedObjectCache<>(gson, responseCache1, "meal", this::mealDirect, WellnessType.class, 24, null);
        // Workouts are kept in responseCache2, apart from every other response cache.
        workoutsCache = new WorkoutsCache(gson, responseCache2, this::remoteWorkouts);
        offlineCaches = new HashMap<>();

        // The subject exists before the published stream is built on it, and connect() starts that
        // stream now. A batch pushed by saveDailyActivities is therefore processed even before
        // anyone subscribes to the results. Without connect(), the PublishSubject would have no
        // subscriber and would drop pushed batches.
        dailyActivitySaves = PublishSubject.create();
        dailyActivitySaveResults = PagedObservable.pagedWithStream(dailyActivitySaves, this::save).publish();
        dailyActivitySaveResults.connect();

        Log.d(TAG, "Created REST APIs");
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later, so
     * getAccessToken and the auth interceptor see the new token immediately.
     */
    private void saveAccessToken(String accessToken) {
        final SharedPreferences.Editor e = prefs.edit();
        e.putString("accessToken", accessToken);
        e.apply();
    }

    /**
     * Clears the three storages, the HTTP cache, the token, units and user id, and the onboarding
     * state. With the token gone, later requests go out without Authorization. A failure to evict
     * the HTTP cache is only logged, and the preference clearing still runs.
     */
    public void invalidateLogin() {
        responseCache1.clear();
        responseCache2.clear();
        offlineCache.clear();
        try {
            httpCache.evictAll();
        } catch (IOException ioe) {
            Log.w(TAG, "Failed to clear HTTP cache", ioe);
        }
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("accessToken");
        prefsEditor.remove("units");
        prefsEditor.remove("userId");
        prefsEditor.apply();
        new OnboardingState(context).clear();
    }

    /**
     * A null token and an empty token both count as signed out.
     */
    public boolean isSignedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public String getAccessToken() {
        return prefs.getString("accessToken", null);
    }

    /**
     * One shared transformer: subscribe and unsubscribe happen on the io scheduler, and every
     * error is rewritten by handleError into a ValleRiaAPIException.
     */
    private final Observable.Transformer<Object, Object> transformer = observable -> observable
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .onErrorResumeNext(this::handleError);

    <T> Observable.Transformer<T, T> applySchedulers() {
        // The cast only changes the static type. The shared transformer passes items through
        // unchanged, so one instance serves every element type.
        return (Observable.Transformer<T, T>) transformer;
    }

    /**
     * This is the loader for meCache; callers use me() so that the cached value is used.
     */
    private Observable<User> meDirect() {
        return users.me().compose(applySchedulers());
    }

    /**
     * Asks for page 1 with one item per page and emits that single goal, or completes without
     * emitting when the user has none.
     */
    public Observable<TrainingGoal> latestTrainingGoal(User me) {
        return this.trainingGoals(me, 1, 1)
            .flatMapIterable(goals -> goals)
            .take(1);
    }

    private Observable<List<CheerType>> cheerTypesDirect() {
        return users.cheerTypes().compose(applySchedulers());
    }

    private Observable<List<SportCategory>> sportCategoriesDirect() {
        return users.sportCategories().compose(applySchedulers());
    }

    private Observable<List<Sport>> recommendedSportsDirect() {
        return users.recommendedSports().compose(applySchedulers());
    }

    private Observable<List<WellnessType>> wellnessTypesDirect() {
        return users.wellnessTypes().compose(applySchedulers());
    }

    /**
     * Snaps today to the Monday of its week and sends the ISO week-based year with the week
     * number. The week-based year matters near year boundaries: the first days of January can
     * belong to the last week of the previous week-year, and getYear there would name a week that
     * does not match.
     */
    private Observable<WeeklyExercises> weeklyExercisesDirect() {
        LocalDate now = LocalDate.now().withDayOfWeek(DateTimeConstants.MONDAY);
        return users.weeklyExercises(now.getWeekyear(), now.getWeekOfWeekyear()).compose(applySchedulers());
    }

    public Observable<List<WeeklyExercises>> weeklyExercises(int year) {
        return users.weeklyExercises(year).compose(applySchedulers());
    }

    private Observable<WellnessType> mealDirect() {
        return users.wellnessType(WellnessType.MEAL).compose(applySchedulers());
    }

    /**
     * Application interceptors run in the order they are added. The auth interceptor adds language
     * and token headers, the gzip interceptor may compress the body, and the log interceptor then
     * sees the compressed request. The user agent is set last, after logging, so reordering would
     * change what the log shows. Reads time out after 60 seconds and connects after 20.
     */
    private OkHttpClient createHttpClient(Context context) {
        // The cache object is kept in a field so invalidateLogin can evict it and
        // flushHTTPCacheAndLogStats can flush it.
        this.httpCache = new Cache(new File(context.getCacheDir(), "OkHttp3.cache"), HTTP_CACHE_SIZE);
        return new OkHttpClient.Builder()
            .cache(httpCache)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(this::authInterceptor)
            .addInterceptor(this::gzipInterceptor)
            .addInterceptor(ApiTools::okHttpLogInterceptor)
            .addInterceptor(this::userAgentInterceptor)
            .build();
    }

    /**
     * Runs on every request. The token is read from preferences each time, so logging in or out
     * takes effect without rebuilding the client. A request that already has an Authorization
     * header keeps it, and no header is added when no token is stored.
     */
    private Response authInterceptor(Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        okhttp3.Request.Builder builder = request.newBuilder().addHeader("Accept-Language", apiLanguage());
        String accessToken = getAccessToken();
        if (request.header("Authorization") == null && accessToken != null) {
            builder.addHeader("Authorization", String.format("Bearer %s", accessToken));
        }
        return chain.proceed(builder.build());
    }

    /**
     * Appends the device country and a lower-weighted English fallback. With api_language de and
     * country CH the header is de-CH, en;q=0.5. With en and US it is en-US, en;q=0.5. Only a bare
     * en with an empty country gets no fallback.
     */
    private String apiLanguage() {
        String language = context.getString(R.string.api_language);
        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            language += "-" + country;
        }
        if (!language.equals("en")) {
            language += ", en;q=0.5";
        }
        return language;
    }

    /**
     * header() replaces any User-Agent already present. The value follows the pattern
     * product/version Android/release(APIsdk) (model; brand device; language).
     */
    private Response userAgentInterceptor(Interceptor.Chain chain) throws IOException {
        String userAgent = String.format(
            Locale.getDefault(),
            "%s/%s Android/%s(API%d) (%s; %s %s; %s)",
            Tools.getProductName(),
            Tools.getFullVersion(context),
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            Build.MODEL,
            Build.BRAND,
            Build.DEVICE,
            Locale.getDefault().getLanguage()
        );
        okhttp3.Request request = chain.request().newBuilder().header("User-Agent", userAgent).build();
        return chain.proceed(request);
    }

    /**
     * Compresses a JSON body only when it is not already encoded and its size is unknown or at
     * least 2000 bytes. A 1500-byte JSON body goes out as is, while a 2500-byte one is gzipped.
     * Only type and subtype are compared, so application/json with a charset parameter still
     * qualifies. Content-Length is replaced with the compressed size so it matches the new body.
     */
    private Response gzipInterceptor(Interceptor.Chain chain) throws IOException {
        okhttp3.Request requestToGzip = chain.request();
        if (requestToGzip.body() != null
            && requestToGzip.header("Content-Encoding") == null
            && requestToGzip.body().contentType() != null
            && "application".equals(requestToGzip.body().contentType().type())
            && "json".equals(requestToGzip.body().contentType().subtype())
            && (requestToGzip.body().contentLength() == -1 || requestToGzip.body().contentLength() >= 2000)) {
            Log.i(TAG, "Gzipping JSON request of size " + requestToGzip.body().contentLength() + " bytes");
            RequestBody gzippedBody = gzippedRequestBody(requestToGzip.body());
            okhttp3.Request gzipRequest = requestToGzip.newBuilder()
                .header("Content-Encoding", "gzip")
                .removeHeader("Content-Length")
                .header("Content-Length", gzippedBody.contentLength() + "")
                .method(requestToGzip.method(), gzippedBody)
                .build();
            return chain.proceed(gzipRequest);
        } else {
            // Uncompressed POST and PUT requests are logged with their size, content type and
            // encoding headers; other methods pass through without logging.
            if ("POST".equals(requestToGzip.method()) || "PUT".equals(requestToGzip.method())) {
                Log.i(
                    TAG,
                    "Not gzipping request of size " + (requestToGzip.body() == null
                        ? "<null>"
                        : requestToGzip.body().contentLength()) + ", content-type: " +
                        requestToGzip.body().contentType() +
                        ", content-encoding: " + requestToGzip.header("Content-Encoding") +
                        ", content-transfer-encoding: " + requestToGzip.header("Content-Transfer-Encoding")
                );
            }
            return chain.proceed(requestToGzip);
        }
    }

    /**
     * Compresses the whole body into memory up front so its length is known before sending.
     * Closing the gzip sink writes the gzip trailer; without close() the buffer would hold a
     * truncated stream.
     */
    private RequestBody gzippedRequestBody(RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        BufferedSink gzippedBodySink = Okio.buffer(new GzipSink(buffer));

        body.writeTo(gzippedBodySink);
        gzippedBodySink.close();
        Log.i(TAG, "Gzipping changed body size to " + buffer.size() + " bytes");

        // Keeps the original content type; the compression is announced by the Content-Encoding
        // header that gzipInterceptor sets.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() copies the bytes instead of draining the buffer, so the body can be
                // written more than once, for example when OkHttp retries the request.
                sink.write(buffer.snapshot());
            }
        };
    }

    /**
     * Only flushes pending HTTP cache writes; an I/O failure is logged and otherwise ignored.
     */
    public void flushHTTPCacheAndLogStats() {
        try {
            httpCache.flush();
        } catch (IOException ioe) {
            Log.w(TAG, "Failed to flush HTTP cache", ioe);
        }
    }

    public Observable<Void> deleteMedia(long mediaId) {
        return media.delete(mediaId).compose(applySchedulers());
    }

    /**
     * Sends a multipart upload. The entry type, entry id and notes go as plain parts without a
     * content type, and the file goes under the part name file with the file name taken from data.
     */
    public Observable<MediaObject> createMedia(String entryType, long entryId, ParcelFDRequestBody data, String notes) {
        return media.create(
            RequestBody.create(entryType, null),
            RequestBody.create(String.valueOf(entryId), null),
            MultipartBody.Part.createFormData("file", data.fileName(), data),
            RequestBody.create(notes, null)
        ).compose(applySchedulers());
    }

    /**
     * Every error from a composed request ends up here. Non-HTTP failures such as I/O errors are
     * wrapped with no body and no status code. HTTP failures carry the parsed error body and the
     * status code. isSignedIn is captured at the moment the error is handled.
     */
    private Observable handleError(Throwable e) {
        boolean isSignedIn = isSignedIn();
        if (!(e instanceof HttpException)) {
            return Observable.error(new ValleRiaAPIException(context, e, null, null, isSignedIn));
        }
        HttpException httpException = (HttpException) e;
        int httpErrorCode = httpException.code();
        String responseBodyString = getResponseBodyFromError(httpException);

        // Codes 401 through 404 are not logged; any other code, for example 400 or 500, is logged
        // together with its body.
        if (httpErrorCode <= 400 || httpErrorCode >= 405) {
            Log.e(TAG, "Unexpected error: " + responseBodyString, e);
        }

        return Observable.error(new ValleRiaAPIException(
            context,
            e,
            convertStringToJsonObject(responseBodyString),
            httpErrorCode,
            isSignedIn
        ));
    }

    /**
     * A blank body becomes an empty object. A body that is not a JSON object, such as an array or
     * plain text, also falls back to an empty object, because parsing or getAsJsonObject throws
     * and the exception is caught.
     */
    private JsonObject convertStringToJsonObject(String responseBodyString) {
        try {
            return new JsonParser().parse(
                responseBodyString.trim().isEmpty() ? "{}" : responseBodyString
            ).getAsJsonObject();
        } catch (Exception jsonExpection) {
            return new JsonObject();
        }
    }

    /**
     * Returns an empty string when reading the error body fails; convertStringToJsonObject then
     * turns it into an empty object.
     */
    private String getResponseBodyFromError(HttpException e) {
        String json = "";
        try {
            json = e.response().errorBody().string();
        } catch (IOException ex) {
            // Nothing we can do here
        }
        return json;
    }

    /**
     * Also called by saveUser with the previously cached user. Both sport caches are invalidated
     * only when oldMe exists and its units differ from the new user's, so on a first load, where
     * oldMe is null, nothing is invalidated. The steps target is stored as a string, while the
     * user id is stored as a long.
     */
    private void storeUserValuesToPreferences(User me, User oldMe) {
        if (oldMe != null && !oldMe.getMeasurementUnits().equals(me.getMeasurementUnits())) {
            // invalidate any cached sports in different units
            sportsCache.invalidate();
            recommendedSportsCache.invalidate();
        }
        final SharedPreferences.Editor e = prefs.edit();
        e.putString("dailyStepsTarget", String.valueOf(me.getDailyStepsTarget()));
        e.putString("units", me.getMeasurementUnits());
        e.putLong("userId", me.getId());
        e.apply();
    }

    public void invalidateMe() {
        meCache.invalidate();
    }

    /**
     * Served from meCache; the extra applySchedulers also moves cached emissions onto the io
     * scheduler and wraps any error.
     */
    public Observable<User> me() {
        return meCache.value().compose(applySchedulers());
    }

    /**
     * Invalidates meCache on success so that the next me() fetches the user again.
     */
    public Observable<CompactUser> updateAvatar(ParcelFDRequestBody data) {
        return users.updateAvatar(MultipartBody.Part.createFormData("image", data.fileName(), data))
            .compose(applySchedulers()).doOnNext(user -> meCache.invalidate());
    }

    /**
     * Uses the given token rather than the stored one. If the service puts this token in the
     * Authorization header, the auth interceptor leaves it in place.
     */
    public Observable<User> meWithExplicitAccessToken(String accessToken) {
        return users.meWithExplicitAccessToken(accessToken).compose(applySchedulers());
    }

    public Observable<Void> deleteAccount() {
        return users.deleteAccount().compose(applySchedulers());
    }

    /**
     * Returns -1 when no user id has been stored yet, for example after invalidateLogin; the team
     * methods pass this value straight through.
     */
    public Long getLocalUserId() {
        return prefs.getLong("userId", -1L);
    }

    /**
     * Uses the stored id when there is one. Otherwise it fetches the user through me() and stores
     * the id, so later calls skip the request.
     */
    public Observable<Long> getUserId() {
        if (prefs.contains("userId")) {
            return Observable.just(prefs.getLong("userId", -1L));
        } else {
            return me().map(User::getId).doOnNext(id -> prefs.edit().putLong("userId", id).apply());
        }
    }

    public Observable<User> user(long userId) {
        return users.user(userId).compose(applySchedulers());
    }

    public Observable<Void> incrementAppUseCounter() {
        return users.incrementAppUseCounter("").compose(applySchedulers());
    }

    public Observable<EmailSubscriptionManagementInfo> manageEmailSubscriptions() {
        return users.manageEmailSubscriptions("").compose(applySchedulers());
    }

    public Observable<List<WearableProvider>> wearables() {
        return users.wearables().compose(applySchedulers());
    }

    public Observable<WearableProvider> wearable(String provider) {
        return users.wearable(provider).compose(applySchedulers());
    }

    public Observable<WearableProvider> updateWearable(WearableProvider wearable) {
        return users.updateWearable(wearable.provider, wearable.toJson()).compose(applySchedulers());
    }

    public Observable<Void> deleteWearable(String provider) {
        return users.deleteWearable(provider).compose(applySchedulers());
    }

    public Observable<List<ProgramFolder>> programFolders() {
        return users.programFolders(
            ISODateTimeFormat.dateTime().print(LocalDateTime.now())
        ).compose(applySchedulers());
    }

    public Observable<ProgramFolder> programFolder(long folderId) {
        return users.programFolder(
            folderId,
            ISODateTimeFormat.dateTime().print(LocalDateTime.now())
        ).compose(applySchedulers());
    }

    /**
     * A sportId above zero filters the years by sport; zero or a negative value asks for all
     * years.
     */
    public Observable<List<Integer>> trainingLogsYears(Long userId, long sportId) {
        if (sportId > 0) {
            return users.trainingLogYearsBySport(userId, sportId).compose(applySchedulers());
        } else {
            return users.trainingLogYears(userId).compose(applySchedulers());
        }
    }

    /**
     * A null sportId selects the unfiltered endpoint; any non-null value, including 0, filters by
     * that sport.
     */
    public Observable<? extends Collection<Entry>> trainingLog(Long userId, int year, int page, Long sportId) {
        if (sportId == null) {
            return users.trainingLogs(userId, year, page, PER_PAGE).compose(applySchedulers()).map(RxCollections::nullToEmpty);
        } else {
            return users.trainingLogs(userId, year, sportId, page, PER_PAGE).compose(applySchedulers()).map(RxCollections::nullToEmpty);
        }
    }

    /**
     * Dates are sent in basic ISO form without separators (yyyyMMdd), and each returned item is
     * converted to its entry through Item::getEntry.
     */
    public Observable<? extends Collection<Entry>> agendaItems(LocalDate fromDate, LocalDate toDate, int perPage, int page) {
        final DateTimeFormatter dateFormat = ISODateTimeFormat.basicDate();
        final Observable<List<Item>> all = users.agendaItems(
            dateFormat.print(fromDate),
            dateFormat.print(toDate),
            perPage,
            page
        ).compose(applySchedulers()).map(RxCollections::nullToEmpty);

        return Observables.mapIterable(all, Item::getEntry);
    }

    /**
     * Requests only the first page of PER_PAGE planned logs dated today, so any planned logs
     * beyond the first 50 are not included.
     */
    public Observable<List<TrainingLog>> plannedTrainingLogsForToday() {
        Map<String, String> params = MapUtils.toMap(
            Pair.create("status", "planned"),
            Pair.create("date", ISODateTimeFormat.basicDate().print(LocalDate.now()))
        );
        return users.myLogs(1, PER_PAGE, params).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<? extends Collection<TrainingLog>> trainingLogs(CompactUser user, boolean planned, int year, int page) {
        return trainingLogs(user, planned, year, page, PER_PAGE);
    }

    /**
     * Both branches share the training_logs offline cache and are told apart by the first
     * parameter: 0 for the current user and the user's id otherwise. The whole parameter list
     * (user, planned, year, page, perPage) must match for a fallback hit, so page 2 at 50 per page
     * and page 2 at 20 per page are separate entries.
     */
    public Observable<? extends Collection<TrainingLog>> trainingLogs(CompactUser user, boolean planned, int year, int page, int perPage) {
        Map<String, String> params = MapUtils.toMap(
            Pair.create("status", planned ? "planned" : "regular"),
            Pair.create("year", Integer.toString(year))
        );
        final Observable<List<TrainingLog>> source;
        if (user == null) {
            source = makeCacheableWhileOffline(
                users.myLogs(page, perPage, params).compose(applySchedulers()).map(RxCollections::nullToEmpty),
                getOfflineCache("training_logs", new TypeToken<List<TrainingLog>>(){}.getType()),
                0, planned, year, page,
                perPage
            );
        } else {
            source = makeCacheableWhileOffline(
                users.logs(user.getId(), page, perPage, params).compose(applySchedulers()).map(RxCollections::nullToEmpty),
                getOfflineCache("training_logs", new TypeToken<List<TrainingLog>>(){}.getType()),
                user.getId(), planned, year, page,
                perPage
            );
        }
        return source;
    }

    public Observable<List<Item>> feeds(long lastSeen) {
        Map<String, String> params;
        // A lastSeen of 0 or less requests the feed without a since parameter.
        if (lastSeen > 0L) {
            params = MapUtils.toMap(Pair.create("since", Long.toString(lastSeen)));
        } else {
            params = Collections.emptyMap();
        }
        final Observable<List<Item>> source = users.feeds(params)
            .compose(applySchedulers())
            .map(RxCollections::nullToEmpty);

        final Observable<List<Item>> response;
        // When recurring surveys are off, feed items whose entry is a SurveyResult for a recurring
        // survey are dropped and all other items pass. The list is flattened and rebuilt
        // synchronously, so item order is kept.
        if (Tools.hasRecurringSurvey()) {
            response = source;
        } else {
            response = source
                .flatMap((Func1<List<Item>, Observable<Item>>) Observable::from)
                .filter(item -> {
                    if (item.getEntry() instanceof SurveyResult) {
                        return !((SurveyResult) item.getEntry()).getSurvey().getRecurring();
                    } else {
                        return true;
                    }
                })
                .toList();
        }
        // The offline copy is keyed by lastSeen alone, which is the key offlineFeeds reads.
        return makeCacheableWhileOffline(
            response,
            getOfflineCache("feeds", new TypeToken<List<Item>>(){}.getType()),
            lastSeen
        );
    }
    
    /**
     * Synchronously reads the copy stored by feeds. It finds data only for the same lastSeen value
     * that was stored.
     */
    public List<Item> offlineFeeds(long lastSeen) {
        return (List) getOfflineCache("feeds", new TypeToken<List<Item>>(){}.getType()).cachedValue(lastSeen);
    }
    
    /**
     * Its training_log offline key is separate from the training_logs key used by trainingLogs, so
     * the two never serve each other's copies.
     */
    public Observable<List<Entry>> trainingLog(int year, int page) {
        return makeCacheableWhileOffline(
            users.trainingLog(year, page).compose(applySchedulers()).map(RxCollections::nullToEmpty),
            getOfflineCache("training_log", new TypeToken<List<Entry>>(){}.getType()),
            year,
            page
        );
    }

    /**
     * Reads the copy stored by trainingLog(year, page). May be null.
     */
    public List<Entry> offlineTrainingLog(int year, int page) {
        return (List) getOfflineCache("training_log", new TypeToken<List<Entry>>(){}.getType()).cachedValue(year, page);
    }
    
    /**
     * A sportId of 0 means no filter, and any other value, including a negative one, uses the
     * by-sport endpoint. Unlike trainingLog(year, page), this has no offline fallback.
     */
    public Observable<List<Entry>> trainingLog(int year, int page, long sportId) {
        if (sportId != 0) {
            return users.trainingLogBySport(year, page, sportId).compose(applySchedulers());
        } else {
            return users.trainingLog(year, page).compose(applySchedulers());
        }
    }

    public Observable<List<Entry>> medalsLog(int year, int page) {
        return users.medalsLog(year, page).compose(applySchedulers());
    }

    public Observable<List<Entry>> sickDaysLog(int year, int page) {
        // The current epoch milliseconds are sent as an extra argument with each request;
        // freeEntriesLog does the same.
        return users.sickDaysLog(year, page, DateTime.now().getMillis()).compose(applySchedulers());
    }

    public Observable<List<Entry>> freeEntriesLog(int year, int page) {
        return users.freeEntriesLog(year, page, DateTime.now().getMillis()).compose(applySchedulers());
    }

    public Observable<List<Entry>> wellnessLog(int year, int page) {
        return users.wellnessLog(year, page).compose(applySchedulers());
    }

    /**
     * Falls back to the offline copy stored under the same params when the live request fails with
     * a network error. Only live results are written back, so a fallback value is never re-stored
     * as if it were fresh. The source must already be composed with applySchedulers():
     * isNetworkError only recognises ValleRiaAPIException, so a raw error skips the fallback and
     * propagates.
     */
    private <T> Observable<List<T>> makeCacheableWhileOffline(Observable<List<T>> source, APIBackedParameterizedObjectListCache<T> cache, Object... params) {
        // The counter is created once per call, so it belongs to the returned Observable. Once any
        // subscription of that Observable has fallen back, later subscriptions of the same
        // Observable no longer write to the cache.
        final AtomicInteger offlineCacheWasUsed = new AtomicInteger(0);
        return source
                .onErrorResumeNext(throwable -> {
                    // Only network errors use the cached copy. An HTTP error such as a 404, or a
                    // network error with no stored copy, re-emits the original error.
                    if (isNetworkError(throwable)) {
                        List<T> cachedValue = cache.cachedValue(params);
                        if (cachedValue != null) {
                            offlineCacheWasUsed.incrementAndGet();
                            return Observable.just(cachedValue);
                        }
                    }
                    return Observable.error(throwable);
                })
                .doOnNext(result -> {
                    // Online, the live list is emitted and stored under params. Offline with a
                    // stored copy, the copy is emitted, and the counter, now at 1, keeps it from
                    // being stored again.
                    if (offlineCacheWasUsed.get() == 0) {
                        cache.cacheValue(result, params);
                    }
                });
    }

    /**
     * Returns the one cache per key, creating it on first use in offlineCache storage with no
     * request function; here it is only used through cachedValue and cacheValue. The type matters
     * only at creation: a later call with the same key but a different type gets the first cache
     * back, so each key must be used with one element type.
     */
    private <T> APIBackedParameterizedObjectListCache<T> getOfflineCache(String key, Type type) {
        if (!offlineCaches.containsKey(key)) {
            offlineCaches.put(
                key,
                new APIBackedParameterizedObjectListCache<>(
                    gson,
                    offlineCache,
                    key,
                    null,
                    type,
                    720
                )
            );
        }
        // This unchecked cast holds only while each key is used with a single element type.
        return (APIBackedParameterizedObjectListCache<T>) offlineCaches.get(key);
    }

    /**
     * Only errors already wrapped by handleError can qualify; a raw IOException returns false.
     */
    public boolean isNetworkError(Throwable error) {
        return error instanceof ValleRiaAPIException && ((ValleRiaAPIException) error).isNetworkError();
    }

    public Observable<List<WellnessEntry>> plannedWellnessEntriesForToday() {
        Map<String, String> params = MapUtils.toMap(
                Pair.create("status", "planned"),
                Pair.create("date", ISODateTimeFormat.basicDate().print(LocalDate.now()))
        );
        // Requests only page 1 of today's planned wellness entries.
        return users.myWellnessEntries(1, params).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * Uses the same keying as trainingLogs, without the page size: 0 marks the current user in the
     * wellness_entries offline cache.
     */
    private Observable<? extends Collection<WellnessEntry>> wellnessEntries(CompactUser user, boolean planned, int year, int page) {
        Map<String, String> params = MapUtils.toMap(
                Pair.create("status", planned ? "planned" : "regular"),
                Pair.create("year", Integer.toString(year))
        );
        if (user == null) {
            return makeCacheableWhileOffline(
                users.myWellnessEntries(page, params).compose(applySchedulers()).map(RxCollections::nullToEmpty),
                getOfflineCache("wellness_entries", new TypeToken<List<WellnessEntry>>(){}.getType()),
                0, planned, year, page
            );
        } else {
            return makeCacheableWhileOffline(
                users.wellnessEntries(user.getId(), page, params).compose(applySchedulers()).map(RxCollections::nullToEmpty),
                getOfflineCache("wellness_entries", new TypeToken<List<WellnessEntry>>(){}.getType()),
                user.getId(), planned, year, page
            );
        }
    }

    public Observable<? extends Collection<Program>> programs(CompactSurvey survey, int page) {
        return users.surveyPrograms(survey.getId(), page).compose(applySchedulers())
            .map(RxCollections::nullToEmpty);
    }

    public Observable<? extends Collection<Program>> programs(SurveyResult surveyResult, int page) {
        return users.surveyResultPrograms(surveyResult.getId(), page).compose(applySchedulers())
            .map(RxCollections::nullToEmpty);
    }

    public Observable<Program> programDetails(long programId) {
        return users.programDetails(programId).compose(applySchedulers());
    }

    public Observable<List<Item>> personalProgramItems(long personalProgramId) {
        return users.personalProgramItems(
                personalProgramId,
                ISODateTimeFormat.dateTime().print(LocalDateTime.now())
            )
            .map(RxCollections::nullToEmpty)
            .compose(applySchedulers());
    }

    public Observable<PersonalProgram> personalProgramDetails(long personalProgramId) {
        return users.personalProgramDetails(
                personalProgramId,
                ISODateTimeFormat.dateTime().print(LocalDateTime.now())
            )
            .compose(applySchedulers());
    }

    public Observable<Survey> survey(long surveyId) {
        return users.survey(surveyId).compose(applySchedulers());
    }

    public Observable<List<SurveyResult>> surveyResults(long surveyId, int page) {
        return users.surveyResults(surveyId, page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * When recurring surveys are off, emits an empty list without making a request.
     */
    public Observable<List<SurveyResult>> recurringSurveyResults() {
        if (Tools.hasRecurringSurvey()) {
            return users.recurringSurveyResults().compose(applySchedulers()).map(RxCollections::nullToEmpty);
        } else {
            return Observable.just(Collections.emptyList());
        }
    }

    public Observable<List<PlannedSurvey>> plannedSurveysForToday() {
        return users.mySurveys(ISODateTimeFormat.basicDate().print(LocalDate.now()))
            .compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * user must not be null, because its id selects whose goals are listed.
     */
    public Observable<? extends Collection<TrainingGoal>> trainingGoals(CompactUser user, int page, int perPage) {
        return users.goals(user.getId(), page, perPage).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<? extends Collection<TopSport>> usersTopSports(long userId, int year, int perPage, int page) {
        return users.topSports(userId, year, page, perPage).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<List<Integer>> usersTopSportsYears(long userId) {
        return users.topSportsYears(userId).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<? extends Collection<TopSport>> myTopSports(int year, int perPage, int page) {
        return users.myTopSports(year, page, perPage).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<List<Integer>> myTopSportYears() {
        return users.myTopSportsYears().compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * On success, broadcasts a FRIENDSHIP update, then reads the previously cached user before
     * overwriting it, so storeUserValuesToPreferences can compare old and new units. Swapping the
     * two cache calls would compare the new user with itself, and the sport caches would not be
     * invalidated.
     */
    public Observable<User> saveUser(JsonObject userJson) {
        return users.save(userJson)
            .compose(applySchedulers())
            .doOnNext(me -> {
                UpdateNotifier.notify(UpdateNotifier.Type.FRIENDSHIP);
                User oldMe = meCache.cachedValue();
                meCache.cacheValue(me);
                storeUserValuesToPreferences(me, oldMe);
            });
    }

    /**
     * Serialises the user through its own toJson onto a fresh object and sends it through
     * saveUser, so the cache and preferences are updated the same way.
     */
    public Observable<User> save(User user) {
        JsonObject object = new JsonObject();
        object = user.toJson(object);
        return saveUser(object);
    }

    public Observable<Collection<CompactUser>> friends(int page) {
        return users.friends(page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<List<CompactUser>> friendRequests(int page) {
        return users.friendRequests(page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * On success, invalidates meCache so the next me() refetches, then broadcasts a FRIENDSHIP
     * update; removeFriend does the same.
     */
    public Observable<CompactUser> addFriend(long userId) {
        return users.addFriend(userId, "").compose(applySchedulers()).doOnNext(v -> {
            invalidateMe();
            UpdateNotifier.notify(UpdateNotifier.Type.FRIENDSHIP);
        });
    }

    public Observable<Void> removeFriend(long userId) {
        return users.removeFriend(userId).compose(applySchedulers())
            .doOnNext(v -> {
                invalidateMe();
                UpdateNotifier.notify(UpdateNotifier.Type.FRIENDSHIP);
            });
    }

    /**
     * A null or empty query returns an Observable that completes without emitting and makes no
     * request; colleagues has no such check.
     */
    public Observable<Collection<CompactUser>> searchUsers(String query, int page) {
        if (query == null || query.isEmpty()) {
            return Observable.empty();
        } else {
            return users.search(query, false, page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
        }
    }

    /**
     * Uses the same search endpoint as searchUsers, with the flag set to true.
     */
    public Observable<Collection<CompactUser>> colleagues(String query, int page) {
        return users.search(query, true, page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<List<CompactUser>> peopleYouMightKnow(int page) {
        return users.peopleYouMightKnow(page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<Void> removePymkEntry(long invitationId) {
        return users.removePymkEntry(invitationId).compose(applySchedulers());
    }

    /**
     * Sends a JSON body holding the email and an empty subject.
     */
    public Observable<Void> inviteFriend(String email) {
        JsonObject parameters = ApiTools.jsonObjectFromKeyValuePairs(
            "email", email,
            "subject", ""
        );
        return users.inviteFriend(parameters).compose(applySchedulers());
    }

    /**
     * Drops friend requests from the page. Because the filtered list can be shorter than what the
     * server sent, its size does not show whether more pages exist.
     */
    public Observable<List<Request>> openRequests(int page) {
        return users.openRequests(page)
                .compose(applySchedulers())
                .map(RxCollections::nullToEmpty)
                .flatMap(Observable::from)
                .filter(request -> !request.isFriendRequest())
                .toList();
    }

    public Observable<Request> acceptRequest(long requestId) {
        return users.acceptRequest(requestId)
                .compose(applySchedulers())
                .doOnNext(v -> UpdateNotifier.notify(UpdateNotifier.Type.REQUESTS));
    }

    public Observable<Request> rejectRequest(long requestId) {
        return users.rejectRequest(requestId)
                .compose(applySchedulers())
                .doOnNext(v -> UpdateNotifier.notify(UpdateNotifier.Type.REQUESTS));
    }

    /**
     * Both conversation methods use one endpoint and differ only in the body key: group_id for a
     * team and user_id for a person.
     */
    public Observable<Conversation> fetchOrCreateTeamConversation(long groupId) {
        JsonObject parameters = ApiTools.jsonObjectFromKeyValuePairs("group_id", groupId);
        return users.fetchOrCreateConversation(parameters).compose(applySchedulers());
    }

    public Observable<Conversation> fetchOrCreatePersonalConversation(long userId) {
        JsonObject parameters = ApiTools.jsonObjectFromKeyValuePairs("user_id", userId);
        return users.fetchOrCreateConversation(parameters).compose(applySchedulers());
    }

    public Observable<Collection<Conversation>> conversations(int page) {
        return users.conversations(page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<List<Conversation>> unreadConversationsHead() {
        return users.unreadConversationsHead().compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * This method and updateMutedStatus send a body with a single key and broadcast a CONVERSATION
     * update on success.
     */
    public Observable<Conversation> updateUnreadStatus(long conversationId, boolean unread) {
        JsonObject parameters = ApiTools.jsonObjectFromKeyValuePairs("unread", unread);
        return users.updateConversation(conversationId, parameters).compose(applySchedulers())
                .doOnNext(v -> UpdateNotifier.notify(UpdateNotifier.Type.CONVERSATION));
    }

    public Observable<Conversation> updateMutedStatus(long conversationId, boolean muted) {
        JsonObject parameters = ApiTools.jsonObjectFromKeyValuePairs("muted", muted);
        return users.updateConversation(conversationId, parameters).compose(applySchedulers())
                .doOnNext(v -> UpdateNotifier.notify(UpdateNotifier.Type.CONVERSATION));
    }

    public Observable<Collection<Message>> getMessages(long conversationId, int page) {
        return users.messages(conversationId, page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<Message> sendMessage(long conversationId, Message message) {
        return users.sendMessage(conversationId, message.getBody()).compose(applySchedulers())
                .doOnNext(v -> UpdateNotifier.notify(UpdateNotifier.Type.CONVERSATION));
    }

    public Observable<Message> sendImageMessage(long conversationId, ParcelFDRequestBody image) {
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", image.fileName(), image);
        return users.sendImageMessage(conversationId, body).compose(applySchedulers())
                .doOnNext(v -> UpdateNotifier.notify(UpdateNotifier.Type.CONVERSATION));
    }

    public Observable<List<CheerType>> cheerTypes() {
        // Works in two layers. cheersCache serves its stored copy or fetches a new one, and when
        // that fails with a network error the offline copy under cheer_types is used. With no
        // params there is a single offline slot for the whole list.
        return makeCacheableWhileOffline(
            cheersCache.value().compose(applySchedulers()),
            getOfflineCache("cheer_types", new TypeToken<List<CheerType>>(){}.getType())
        );
    }

    public Observable<List<Sport>> recommendedSports() {
        return makeCacheableWhileOffline(
            recommendedSportsCache.value().compose(applySchedulers()).map(RxCollections::nullToEmpty),
            getOfflineCache("recommended_sports", new TypeToken<List<Sport>>(){}.getType())
        );
    }

    public Observable<WeeklyExercises> weeklyExercises() {
        // Adds no applySchedulers here; weeklyExercisesDirect, the cache's loader, already applies
        // it.
        return weeklyExercisesCache.value();
    }

    public Observable<? extends TopSport> topSport(long id) {
        return users.topSport(id).compose(applySchedulers());
    }

    public Observable<List<Integer>> years() {
        return makeCacheableWhileOffline(
            users.years().compose(applySchedulers()).map(RxCollections::nullToEmpty),
            getOfflineCache("item_years", new TypeToken<List<Integer>>(){}.getType())
        );
    }

    /**
     * The medal, sick-day and free-entry year lists have no offline fallback, unlike years and
     * wellnessYears.
     */
    public Observable<List<Integer>> medalsYears() {
        return users.medalsYears().compose(applySchedulers());
    }

    public Observable<List<Integer>> sickDaysYears() {
        return users.sickDaysYears().compose(applySchedulers());
    }

    public Observable<List<Integer>> freeEntriesYears() {
        return users.freeEntriesYears().compose(applySchedulers());
    }

    public Observable<List<Integer>> wellnessYears() {
        return makeCacheableWhileOffline(
            users.wellnessYears().compose(applySchedulers()).map(RxCollections::nullToEmpty),
            getOfflineCache("wellness_years", new TypeToken<List<Integer>>(){}.getType())
        );
    }

    public Observable<List<SportCategory>> sportCategories() {
        // Adds no applySchedulers here; sportCategoriesDirect, the cache's loader, already
        // composes it.
        return makeCacheableWhileOffline(
            sportsCache.value().map(RxCollections::nullToEmpty),
            getOfflineCache("sport_categories", new TypeToken<List<SportCategory>>(){}.getType())
        );
    }

    /**
     * Emits every sport of every category one at a time, in category order, and then completes.
     */
    public Observable<Sport> allSports() {
        return sportCategories()
            .flatMap(Observable::from)
            .flatMap(sportCategory -> Observable.from(sportCategory.getSports()));
    }

    /**
     * Completes without emitting when no sport has this id; if an id appears in more than one
     * category, the first match wins.
     */
    public Observable<Sport> sportById(int sportId) {
        return sportCategories()
            .flatMap(Observable::from)
            .map(SportCategory::getSports)
            .flatMap(Observable::from)
            .takeFirst(sport -> sport.getId() == sportId);
    }

    /**
     * Performs the same search as sportById but compares keys with equals.
     */
    public Observable<Sport> sportByKey(String key) {
        return sportCategories()
            .flatMap(Observable::from)
            .map(SportCategory::getSports)
            .flatMap(Observable::from)
            .takeFirst(sport -> sport.getKey().equals(key));
    }

    public Observable<List<WellnessType>> wellnessTypes() {
        return makeCacheableWhileOffline(
            wellnessTypesCache.value().map(RxCollections::nullToEmpty),
            getOfflineCache("wellness_types", new TypeToken<List<WellnessType>>(){}.getType())
        );
    }

    public Observable<WellnessType> meal() {
        // Served from mealCache, whose loader requests the MEAL wellness type.
        return mealCache.value();
    }

    /**
     * Fetches the tags and stores them in the default shared preferences.
     */
    public Observable<? extends Collection<Tag>> tags() {
        // Each successful fetch overwrites the stored tags through ApiTools.saveTags.
        return users.tags()
            .compose(applySchedulers())
            .map(RxCollections::nullToEmpty)
            .doOnNext(tags ->
                ApiTools.saveTags(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    tags
                )
            );
    }

    /** Programs **/

    public Observable<? extends Collection<Program>> programs(int page) {
        return users.programs(page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<? extends Collection<PersonalProgram>> myPrograms(int page) {
        return users.surveyPrograms(page).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * Picks one of four endpoint variants. Without a survey, the program's parent id is sent only
     * when it is not -1. With a survey, the survey's parent program id is sent only when the
     * survey comes from a super program. The start date is sent as yyyy-MM-dd.
     */
    public Observable<PersonalProgram> startProgram(Program program, LocalDate startDate, Survey survey) {
        final Observable<PersonalProgram> result;
        if (survey == null) {
            if (program.getParentProgramId() != -1L) {
                result = users.startProgram(
                    program.getId(),
                    ISODateTimeFormat.date().print(startDate),
                    program.getParentProgramId(),
                    ""
                );
            } else {
                result = users.startProgram(
                    program.getId(),
                    ISODateTimeFormat.date().print(startDate),
                    ""
                );

            }
        } else {
            if (survey.fromSuperProgram()) {
                result = users.startProgram(
                    survey.getId(),
                    program.getId(),
                    ISODateTimeFormat.date().print(startDate),
                    survey.getParentProgramId(),
                    ""
                );
            } else {
                result = users.startProgram(
                    survey.getId(),
                    program.getId(),
                    ISODateTimeFormat.date().print(startDate),
                    ""
                );
            }
        }
        // The PERSONAL_PROGRAM broadcast is tied to completion, so it fires after a successful
        // request but not on error.
        return result.compose(applySchedulers())
            .doOnCompleted(() -> UpdateNotifier.notify(UpdateNotifier.Type.PERSONAL_PROGRAM));
    }

    public Observable<Void> stopProgram(PersonalProgram personalProgram) {
        // Stops the program by deleting it through the generic entry delete endpoint under the
        // personal_programs path.
        return entries.delete(personalProgram.getId(), "personal_programs")
            .compose(applySchedulers())
            .doOnCompleted(() -> UpdateNotifier.notify(UpdateNotifier.Type.PERSONAL_PROGRAM));
    }

    public Observable<List<WorkoutPackage>> workouts() {
        // Served from workoutsCache in responseCache2, which loads through remoteWorkouts whatever
        // parameter it is given.
        return workoutsCache.value();
    }

    public Observable<List<ContentLibrary>> allContentLibraries() {
        // Collects pages from contentLibraries, each with its own offline fallback, and uses
        // isLastPage as the stop test.
        return PagedObservable.allPages(this::contentLibraries, ValleRiaAPI2::isLastPage);
    }

    public Observable<List<ContentLibrary>> contentLibraries(int page) {
        return makeCacheableWhileOffline(
            remoteContentLibraries(page),
            getOfflineCache("libraries", new TypeToken<List<ContentLibrary>>(){}.getType()),
            page
        );
    }

    public Observable<List<LibraryFolder>> allFoldersInLibrary(long libraryId) {
        // Collects every folder page through contentLibraryFolders, so each page has its own
        // offline fallback.
        return PagedObservable.allPages(
            page -> contentLibraryFolders(libraryId, page),
            ValleRiaAPI2::isLastPage
        );
    }

    /**
     * The flatten-and-collect step rebuilds the list item by item. applySchedulers comes last, so
     * the io scheduler and error wrapping cover the whole chain.
     */
    private Observable<List<WorkoutPackage>> remoteWorkouts() {
        return libraries.workouts().map(RxCollections::nullToEmpty)
                .flatMap(Observable::from)
                .toList()
                .compose(applySchedulers());
    }

    private Observable<List<ContentLibrary>> remoteContentLibraries(int page) {
        return libraries.libraries(page).map(RxCollections::nullToEmpty).compose(applySchedulers());
    }

    public Observable<List<LibraryFolder>> contentLibraryFolders(long libraryId, int page) {
        // Pages are cached under library-folders, keyed by library id and page.
        return makeCacheableWhileOffline(
            remoteLibraryFolders(libraryId, page),
            getOfflineCache("library-folders", new TypeToken<List<LibraryFolder>>(){}.getType()),
            libraryId, page
        );
    }

    private Observable<List<LibraryFolder>> remoteLibraryFolders(long libraryId, int page) {
        return libraries.folders(libraryId, page).map(RxCollections::nullToEmpty).compose(applySchedulers());
    }

    public Observable<List<LibraryItem>> contentLibraryItems(long libraryId, int page) {
        return makeCacheableWhileOffline(
            remoteLibraryItems(libraryId, page),
            getOfflineCache("libraries-items", new TypeToken<List<LibraryItem>>(){}.getType()),
            libraryId, page
        );
    }

    public Observable<List<LibraryItem>> searchContentLibraryItems(String query) {
        // Fetches every page of search results and stops at the first short page; search has no
        // offline fallback.
        return PagedObservable.allPages(
            page -> libraries.searchItems(query, page).compose(applySchedulers()),
            ValleRiaAPI2::isLastPage
        );
    }

    public Observable<List<LibraryItem>> allItemsInLibrary(long libraryId) {
        // Unlike allContentLibraryItems, pages come straight from the network without an offline
        // fallback.
        return PagedObservable.allPages(
            page -> remoteLibraryItems(libraryId, page),
            ValleRiaAPI2::isLastPage
        );
    }

    public Observable<List<LibraryItem>> allContentLibraryItems(long libraryId, long folderId) {
        return PagedObservable.allPages(
            page -> contentLibraryItems(libraryId, folderId, page),
            ValleRiaAPI2::isLastPage
        );
    }

    public Observable<List<LibraryItem>> contentLibraryItems(long libraryId, long folderId, int page) {
        // Pages are cached per library id, folder id and page under library-folder-items, separate
        // from the library-wide libraries-items cache.
        return makeCacheableWhileOffline(
            remoteLibraryItems(libraryId, folderId, page),
            getOfflineCache("library-folder-items", new TypeToken<List<LibraryItem>>(){}.getType()),
            libraryId, folderId, page
        );
    }

    private Observable<List<LibraryItem>> remoteLibraryItems(long libraryId, int page) {
        return libraries.items(libraryId, page).map(RxCollections::nullToEmpty).compose(applySchedulers());
    }

    private Observable<List<LibraryItem>> remoteLibraryItems(long libraryId, long folderId, int page) {
        return libraries.items(libraryId, folderId, page).map(RxCollections::nullToEmpty).compose(applySchedulers());
    }

    public Observable<LibraryItem> libraryItem(long libraryId, long itemId) {
        return libraries.canonicalItem(libraryId, itemId).compose(applySchedulers());
    }

    /***** Statistics screen *****/

    public Observable<List<DailyStatistic>> dailyStats(DateTime date, int days) {
        // The date is reduced to yyyy-MM-dd in the DateTime's own zone, so two values on the same
        // day share cache entries. offlineDailyStats formats the date the same way to find them.
        final String dateStr = ISODateTimeFormat.date().print(date);
        return makeCacheableWhileOffline(
            dailyStatsCache.value(dateStr, days),
            getOfflineCache("daily_stats", new TypeToken<List<DailyStatistic>>(){}.getType()),
            dateStr, days
        );
    }

    private Observable<List<DailyStatistic>> dailyStatsForCurrentUser(String dateStr, int days) {
        // Resolves the user id first, either stored or through me(). switchMap then drops any
        // earlier inner request if a newer id arrives.
        return getUserId().switchMap(userId ->
            users.dailyStats(userId, dateStr, days).compose(applySchedulers())
        );
    }

    public List<DailyStatistic> offlineDailyStats(DateTime date, int days) {
        return (List) getOfflineCache("daily_stats", new TypeToken<List<DailyStatistic>>(){}.getType())
            .cachedValue(ISODateTimeFormat.date().print(date), days);
    }

    public Observable<List<WeeklyTarget>> weeklyTargets(String sinceWeek, int weeks) {
        return makeCacheableWhileOffline(
            weeklyTargetsCache.value(sinceWeek, weeks),
            getOfflineCache("weekly_targets", new TypeToken<List<WeeklyTarget>>(){}.getType()),
            sinceWeek, weeks
        );
    }

    private Observable<List<WeeklyTarget>> weeklyTargetsForCurrentUser(String sinceWeek, int weeks) {
        return getUserId().switchMap(userId ->
            users.weeklyTargets(userId, sinceWeek, weeks).compose(applySchedulers())
        );
    }

    public List<WeeklyTarget> offlineWeeklyTargets(String sinceWeek, int weeks) {
        return (List) getOfflineCache("weekly_targets", new TypeToken<List<WeeklyTarget>>(){}.getType())
            .cachedValue(sinceWeek, weeks);
    }

    public Observable<WeeklyTarget> setCurrentWeeklyTarget(String unit, Number targetAmount) {
        JsonObject parameters = ApiTools.jsonObjectFromKeyValuePairs(
            "unit", unit,
            "target_amount", targetAmount
        );
        // Sends unit and target_amount for the current user, and on success invalidates
        // weeklyTargetsCache so the next weeklyTargets call refetches. The offline copy is not
        // touched.
        return getUserId()
            .switchMap(userId -> users.setCurrentWeeklyTarget(userId, parameters).compose(applySchedulers()))
            .doOnNext(target -> weeklyTargetsCache.invalidate());
    }

    public Observable<List<MonthlyStatistic>> monthlyStats(DateTime time, int months) {
        // The month is not zero-padded, so March gives a suffix of -3, not -03.
        // offlineMonthlyStats builds the same string, and the two must stay in step to hit the
        // same cache entry.
        final String sinceMonth = time.getYear() + "-" + time.getMonthOfYear();
        return makeCacheableWhileOffline(
            monthlyStatsCache.value(sinceMonth, months),
            getOfflineCache("monthly_stats", new TypeToken<List<MonthlyStatistic>>(){}.getType()),
            sinceMonth, months
        );
    }

    private Observable<List<MonthlyStatistic>> monthlyStatsForCurrentUser(String sinceMonth, int months) {
        return getUserId().switchMap(userId ->
            users.monthlyStats(userId, sinceMonth, months).compose(applySchedulers())
        );
    }

    public Observable<WeightEntry> lastWeightForCurrentUser(int year) {
        // Requests one weight for the year and emits it, or emits a null item when the list is
        // empty or missing, so subscribers must accept null.
        return users.weights(year, 1, 1)
            .compose(applySchedulers())
            .map(weights -> weights == null || weights.isEmpty() ? null : weights.get(0));
    }

    public List<MonthlyStatistic> offlineMonthlyStats(DateTime time, int months) {
        final String sinceMonth = time.getYear() + "-" + time.getMonthOfYear();
        return (List) getOfflineCache("monthly_stats", new TypeToken<List<MonthlyStatistic>>(){}.getType())
            .cachedValue(sinceMonth, months);
    }

    /***** Users *****/

    public Observable<UserAndToken> loginOrSignUpWithInvite(String email,
                                                            String password,
                                                            String invite,
                                                            boolean consentRewards) {
        // The token is saved in doOnNext before pairWithMe runs. me() goes through the auth
        // interceptor, which reads the token from preferences, so the user request carries the new
        // token. The client id and secret come from string resources.
        return auth.authorize(
            Tools.isMarsMars() ? "marsmars" : null,
            email,
            password,
            Tools.selfOrEmptyString(invite),
            context.getString(R.string.client_id),
            context.getString(R.string.client_secret),
            User.getCurrentTzOffset(),
            consentRewards
        ).compose(applySchedulers()).doOnNext(token -> saveAccessToken(token.accessToken)).flatMap(this::pairWithMe);
    }

    public Observable<UserAndToken> loginWithAccessToken(String accessToken, String inviteCode) {
        // Follows the same save-then-fetch order as loginOrSignUpWithInvite, starting from the
        // given access token and invite code.
        return auth
            .authorizeWithAccessToken(
                accessToken,
                inviteCode,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret),
                User.getCurrentTzOffset()
            )
            .compose(applySchedulers())
            .doOnNext(token -> saveAccessToken(token.accessToken))
            .flatMap(this::pairWithMe);
    }

    public Observable<UserAndToken> loginFacebook(
            String companyCode,
            String facebookToken,
            String email,
            String inviteCode,
            boolean consentRewards) {
        // Follows the same save-then-fetch order again; companyCode and inviteCode are passed as
        // given.
        return auth.authorizeFacebook(
            companyCode,
            inviteCode,
            facebookToken,
            email,
            context.getString(R.string.client_id),
            context.getString(R.string.client_secret),
            User.getCurrentTzOffset(),
            consentRewards
        ).compose(applySchedulers()).doOnNext(token -> saveAccessToken(token.accessToken)).flatMap(this::pairWithMe);
    }

    private Observable<UserAndToken> pairWithMe(AccessToken token) {
        // Emits the user from me() paired with the token string from the login response.
        return me().map(me -> new UserAndToken(me, token.accessToken));
    }

    public Observable<Void> requestPasswordReset(String email) {
        // This call and the other auth calls below send the client id and secret from string
        // resources.
        return auth
            .requestPasswordReset(
                email,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret)
            )
            .compose(applySchedulers());
    }

    public Observable<Void> confirmPasswordReset(String passwordResetToken, String newPassword) {
        return auth
            .confirmNewPassword(
                passwordResetToken,
                newPassword,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret)
            )
            .compose(applySchedulers());
    }

    public Observable<CompactOrganisation> organizationByCode(String code) {
        return auth
            .organizationByCode(
                code,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret)
            )
            .compose(applySchedulers());
    }

    public Observable<OrganizationInvitation> organizationInvitation(String invitationKey) {
        return auth
            .organizationInvitation(
                invitationKey,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret)
            )
            .compose(applySchedulers());
    }

    public Observable<CompactOrganizationInvitation> requestInvitation(
            String firstName,
            String lastName,
            String email,
            String organizationCode
    ) {
        return auth.requestInvitation(
                firstName,
                lastName,
                email,
                organizationCode,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret)
            )
            .compose(applySchedulers());
    }

    public Observable<CompactOrganizationInvitation> invitationStatus(long invitationId) {
        return auth
            .invitationStatus(
                invitationId,
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret)
            )
            .compose(applySchedulers());
    }

    /***** Entries *****/

    public Observable<Entry> entry(NotificationItem item) {
        // The API path is derived from the notification's URL by Entry.apiPath.
        return entries.entry(item.id, Entry.apiPath(item.url)).compose(applySchedulers());
    }

    public Observable<? extends Entry> entry(long entryId, String entryKind) {
        // The kind is mapped to a path by kindToApiPath, where unknown kinds fall back to
        // training_logs.
        return entries.entry(entryId, kindToApiPath(entryKind)).compose(applySchedulers());
    }

    public <T extends Entry> Observable<T> save(T entry) {
        // After a successful save, clears the four statistics caches, also invalidates meCache for
        // training logs, and broadcasts the entry's own update type.
        return saveEntry(entry).doOnNext(e -> {
            invalidateStatCaches();
            if (e instanceof TrainingLog) {
                meCache.invalidate();
            }
            UpdateNotifier.notify(e.getUpdateType());
        });
    }

    private <T extends Entry> Observable<T> saveEntry (T entry) {
        JsonObject parameters = entry.toJson(context, new JsonObject());
        Observable<T> result;
        // An id above -1, including 0, updates the existing entry, while -1 or lower creates a new
        // one. The body comes from the entry's toJson.
        if (entry.getId() > -1) {
            result = (Observable) entries.update(entry.getId(), entry.getApiPath(), parameters).compose(applySchedulers());
        } else {
            result = (Observable) entries.create(entry.getApiPath(), parameters).compose(applySchedulers());
        }
        return result.map(e -> e);
    }

    /**
     * Saves each log concurrently through flatMap, so toList gathers results in completion order,
     * not input order. Caches are cleared and one update is broadcast per batch, using the first
     * result's type. saveDailyActivities pushes only non-empty batches.
     */
    private Observable<List<TrainingLog>> save(List<TrainingLog> trainingLogs) {
        return Observable.from(trainingLogs)
            .flatMap(this::saveEntry)
            .toList()
            .doOnNext(entries -> {
                invalidateStatCaches();
                UpdateNotifier.notify(entries.get(0).getUpdateType());
            });
    }

    public Observable<List<TrainingLog>> saveDailyActivities(TrainingLog... trainingLogs) {
        // Null or empty input completes at once without a request. Otherwise the batch is copied
        // into a list and pushed into the shared subject, and the caller gets one item from the
        // hot results stream. Because that stream is shared, the item taken is the first result
        // emitted after subscribing.
        if (trainingLogs == null || trainingLogs.length == 0) {
            return Observable.empty();
        } else {
            dailyActivitySaves.onNext(new ArrayList<>(Arrays.asList(trainingLogs)));
            return dailyActivitySaveResults.take(1);
        }
    }

    public Observable<Gpx> gpx(TrainingLog trainingLog) {
        // Uses the log's GPX URL as given.
        return gpx(trainingLog.getGpxUrl());
    }

    public Observable<Gpx> gpx(String url) {
        // Fetches the URL through HttpURLConnectionObservable rather than the Retrofit services
        // and parses the body stream with Gpx.parse.
        return Observable.create(new HttpURLConnectionObservable<>(
            url,
            body -> Gpx.parse(body.byteStream())
        )).compose(applySchedulers());
    }

    public Observable<Void> delete(Entry entry) {
        // Clears the statistics caches and broadcasts the entry's update type; unlike save, it
        // keeps meCache even for training logs.
        return entries.delete(entry.getId(), entry.getApiPath())
            .compose(applySchedulers())
            .doOnNext(v -> {
                invalidateStatCaches();
                UpdateNotifier.notify(entry.getUpdateType());
            });
    }

    public Observable<? extends Collection<Cheer>> cheers(Entry entry, int page) {
        return entries.cheers(entry.getId(), entry.getApiPath(), page)
            .compose(applySchedulers())
            .map(RxCollections::nullToEmpty);
    }

    public Observable<Entry> cheer(Entry entry, CheerType cheerType) {
        return cheer(entry, cheerType, true);
    }

    public Observable<Entry> cheer(Entry entry, CheerType cheerType, boolean notify) {
        // With no cheers URL, emits a single null item and makes no request. The cheer types cache
        // is invalidated after both success and failure, and the notify flag controls only the
        // broadcast. The emitted value is entry.cheerWith applied to the response.
        if (entry.getCheersUrl() == null) {
            return Observable.just(null);
        } else {
            return entries.cheer(entry.getId(), entry.getApiPath(), cheerType.getId())
                .compose(applySchedulers())
                .doOnNext(v -> {
                    cheersCache.invalidate();
                    if (notify) {
                        UpdateNotifier.notify(entry.getUpdateType());
                    }
                })
                .doOnError(e -> cheersCache.invalidate())
                .map(entry::cheerWith);
        }
    }

    public Observable<? extends Collection<Comment>> comments(Entry entry, int page) {
        return entries.comments(entry.getId(), entry.getApiPath(), page)
                .map(RxCollections::nullToEmpty)
                .compose(applySchedulers());
    }

    public Observable<Entry> comment(Entry entry, String body) {
        // Like cheer, a missing comments URL emits null. On success the entry passed in is emitted
        // unchanged.
        if (entry.getCommentsUrl() == null) {
            return Observable.just(null);
        } else {
            return entries.comment(entry.getId(), entry.getApiPath(), body)
                .compose(applySchedulers()).doOnNext(v ->
                    UpdateNotifier.notify(entry.getUpdateType())
                ).map((_v -> entry));
        }
    }

    public Observable<Entry> deleteComment(Entry entry, Comment comment) {
        // Deletes by comment id alone; the entry is used only for the broadcast type and as the
        // emitted value.
        return entries.deleteComment(comment.getId())
            .compose(applySchedulers())
            .doOnNext(v -> UpdateNotifier.notify(entry.getUpdateType()))
            .map((_v -> entry));
    }

    public Observable<Collection<Place>> nearby(Location loc) {
        // A null location emits a single null item without making a request.
        if (loc == null) {
            return Observable.just(null);
        } else {
            return places.nearby(loc.getLatitude(), loc.getLongitude())
                .compose(applySchedulers())
                .map(RxCollections::nullToEmpty);
        }
    }

    public Observable<Place> addPlace(Place place) {
        return places.add(place.getLatitude(), place.getLongitude(), place.getName()).compose(applySchedulers());
    }

    /***** Notifications / System functions *****/

    public Observable<String> postToken(String device_token) {
        // Emits the posted token once the request succeeds.
        return auth.postToken(device_token)
            .map(_v -> device_token)
            .compose(applySchedulers());
    }

    public Observable<Void> deleteToken(String device_token) {
        return auth.deleteToken(device_token).compose(applySchedulers());
    }

    public Observable<List<Notification>> notifications(Long minId, Long maxId) {
        // The offline params are the ids as ints, with -1 standing for a missing bound, so minId
        // null and maxId 120 are stored under (-1, 120).
        return makeCacheableWhileOffline(
            users.notifications(minId, maxId).compose(applySchedulers()).map(RxCollections::nullToEmpty),
            getOfflineCache("notifications", new TypeToken<List<Notification>>() {}.getType()),
            minId == null ? -1 : minId.intValue(), maxId != null ? maxId.intValue() : -1
        );
    }

    public Observable<Collection<Notification>> unreadNotifications(String since) {
        return users.unreadNotifications(since).compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    public Observable<Notification> markSeen(long id){
        return users.markSeen(id, "")
                .compose(applySchedulers());
    }

    public Observable<List<Banner>> banners() {
        return users.banners().compose(applySchedulers()).map(RxCollections::nullToEmpty);
    }

    /**
     * Calls made while a request is in flight share one replayed request. The field is cleared on
     * the first emission, so the next call after that starts a fresh request.
     */
    public Observable<List<Organisation>> organisations() {
        // The volatile field is read once into a local, so the null check, connect and return all
        // use the same request even if another thread resets the field in between.
        ConnectableObservable<List<Organisation>> request = ongoingOrganisationsRequest;
        if (request == null) {
            // Each fresh request sends the current epoch milliseconds.
            long timestamp = DateTime.now().getMillis();
            request = users.organisations(timestamp)
                .compose(applySchedulers())
                .map(RxCollections::nullToEmpty)
                .doOnNext(v -> ongoingOrganisationsRequest = null)
                .replay(1);
            ongoingOrganisationsRequest = request;
        }
        // Connecting an already-connected replay() reuses the running connection and does not
        // start a second request.
        request.connect();
        return request;
    }

    public Observable<Organisation> joinOrganisation(String code) {
        return users.joinOrganisation(code)
                .compose(applySchedulers())
                .doOnNext(o -> UpdateNotifier.notify(UpdateNotifier.Type.ORGANIZATION));
    }

    public Observable<Void> leaveOrganisation(long organisationId) {
        return users.leaveOrganisation(organisationId)
                .compose(applySchedulers())
                .doOnNext(o -> UpdateNotifier.notify(UpdateNotifier.Type.ORGANIZATION));
    }

    public Observable<Organisation> organisationById(long id) {
        return users.organisationById(id).compose(applySchedulers());
    }

    public Observable<ContentPaths> contentPathsInOrganisation(long organisationId) {
        return users.contentPathsInOrganisation(organisationId).compose(applySchedulers());
    }

    public Observable<ContentPath> selectContentPath(long organisationId, long contentPathId) {
        return users.selectContentPath(organisationId, contentPathId).compose(applySchedulers());
    }

    public Observable<List<PointSystem>> pointSystems() {
        // When Tools.isMarsMars() is true, emits an empty list with no request; otherwise it
        // shares the in-flight request the same way organisations() does.
        if (Tools.isMarsMars()) {
            return Observable.just(new ArrayList<>());
        } else {
            ConnectableObservable<List<PointSystem>> request = ongoingPointSystemsRequest;
            if (request == null) {
                request = users.pointSystems()
                    .compose(applySchedulers())
                    .map(RxCollections::nullToEmpty)
                    .doOnNext(v -> ongoingPointSystemsRequest = null)
                    .replay(1);
                ongoingPointSystemsRequest = request;
            }
            request.connect();
            return request;
        }
    }

    public Observable<List<Team>> teams(long organisationId, boolean forWizard, int page) {
        return users.teams(organisationId, forWizard, page, PER_PAGE).compose(applySchedulers());
    }

    public Observable<List<TeamMembership>> teamMemberships(int page) {
        // The team membership calls use the stored user id, which is -1 before any user id has
        // been stored.
        return users.teamMemberships(getLocalUserId(), page, PER_PAGE).compose(applySchedulers());
    }

    public Observable<List<TeamMembership>> teamMembershipsForOrganisation(long organisationId, int page) {
        return users.teamMemberships(getLocalUserId(), organisationId, page, PER_PAGE).compose(applySchedulers());
    }

    public Observable<TeamMembership> joinTeam(long teamId) {
        return users.joinTeam(getLocalUserId(), teamId).compose(applySchedulers());
    }

    public Observable<Void> leaveTeam(long membershipId) {
        return users.leaveTeam(getLocalUserId(), membershipId).compose(applySchedulers());
    }

    public Observable<List<TeamMember>> teamMembers(long organisationId, long teamId) {
        // Collects all member pages of the team into one result, stopping with isLastPage.
        return PagedObservable.allPages(
                page -> users.teamMembers(organisationId, teamId, page, PER_PAGE).compose(applySchedulers()),
                ValleRiaAPI2::isLastPage
        );
    }

    public Observable<Megaphone> lastMegaphone(long organisationId) {
        // Emits the first megaphone of the response, or null when the list is empty or missing;
        // getLatestWeeklyPoints works the same way.
        return users.lastMegaphoneInOrg(organisationId)
            .compose(applySchedulers())
            .map(list -> list == null || list.isEmpty() ? null : list.get(0));
    }

    public Observable<List<Megaphone>> megaphonesInOrg(long organisationId, int year, int page) {
        return users.megaphonesInOrg(organisationId, year, page, PER_PAGE).compose(applySchedulers());
    }

    public Observable<List<Integer>> megaphonesYearsInOrg(long organisationId) {
        return users.megaphonesYearsInOrg(organisationId).compose(applySchedulers());
    }

    public Observable<PointSystemMyPoints> getLatestWeeklyPoints() {
        return users
            .latestWeeklyPoints()
            .compose(applySchedulers())
            .map(list -> list == null || list.isEmpty() ? null : list.get(0));
    }

    public Observable<WeeklySummary> getWeeklySummary(long weeklySummaryId) {
        return users.getWeeklySummary(weeklySummaryId).compose(applySchedulers());
    }

    public Observable<List<Weight>> weights() {
        return users.weights().compose(applySchedulers());
    }

    public void invalidateStatCaches() {
        // Called after each entry save and delete. Offline fallback copies are not cleared, so
        // they can still serve earlier statistics when offline.
        dailyStatsCache.invalidate();
        weeklyTargetsCache.invalidate();
        monthlyStatsCache.invalidate();
        weeklyExercisesCache.invalidate();
    }

    private static String encode(String value) {
        // Falls back to the unencoded value if encoding throws.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ignored) {
            return value;
        }
    }

    private static String kindToApiPath(String kind) {
        // Unknown kinds map to training_logs, the same as TrainingLog, and a null kind throws
        // NullPointerException from the string switch.
        switch (kind) {
            case "TrainingLog":
                return "training_logs";
            case "Megaphone":
                return "megaphones";
            case "Medal":
                return "medals";
            case "SickDay":
                return "sick_days";
            case "FreeEntry":
                return "free_entries";
            case "Tip":
                return "tips";
            case "Weight":
                return "weights";
            case "WellnessEntry":
                return "wellness_entries";
            case "PersonalProgram":
                return "personal_programs";
            case "TrainingGoal":
                return "training_goals";
            default:
                return "training_logs";
        }
    }

    public void invalidateLibrariesCache() {
    }

    /**
     * Adapts a no-argument request to the parameterized cache. The parameter passed to the loader
     * is ignored, so every key loads the same workout list under the workouts name.
     */
    private static class WorkoutsCache extends APIBackedParameterizedObjectListCache<WorkoutPackage> {
        WorkoutsCache(Gson gson, DiskBackedInMemoryCacheStorage cacheStorage, Func0<Observable<List<WorkoutPackage>>> request) {
            super(gson, cacheStorage, "workouts", (h) -> request.call(), new TypeToken<List<WorkoutPackage>>(){}.getType(), 4);
        }
    }
}
