/*
 * Static helpers shared across the app: build detection from the package this class is built
 * under, language and version strings for diagnostics, text and number formatting, link and
 * markdown setup for text views, view and window tweaks, and launching, sharing and previewing
 * media. Most methods stand alone and keep no state. The one piece of shared state is the
 * RefreshingTask stored in a SwipeRefreshLayout's tag, which setRefreshing reads to keep a spinner
 * visible for a minimum time. The video helpers fit together: extractVimeoMetadata pulls playback
 * data out of fetched metadata, and showVideo either opens YouTube, plays a known HLS URL, or
 * fetches metadata first.
 */
package com.valleria.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.VideoViewActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.rx.Progress;
import com.valleria.video.vimeo.VideoMetadata;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.ReadablePartial;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action3;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("squid:S1118")
public class Tools {
    /**
     * Matches a content folder path such as library/12 or library/12/folder/34, using any of the
     * listed path words. The whole path is captured in one group, and linkify prefixes the pattern
     * with a scheme.
     */
    public static final String CONTENT_FOLDER_PATTERN = "((?:exercises|library|kirjasto)/(?:\\d+)(?:/(?:folders?|kansio)/(?:\\d+))?)";
    /**
     * Same shape as the folder pattern but with a required item segment at the end, e.g.
     * exercises/5/item/9.
     */
    public static final String CONTENT_ITEM_PATTERN = "((?:exercises|library|kirjasto)/(?:\\d+)/(?:items?|kohde)/(?:\\d+))";

    /**
     * Both checks read the package name of this class, so the answer is fixed for a given build.
     */
    public static boolean isBrandedApplication() {
        return isParempiVire() || isMarsMars();
    }

    /**
     * A branded build is detected by the package prefix of this class, not by any runtime setting.
     */
    public static boolean isParempiVire() {
        return Tools.class.getName().startsWith("com.parempivire");
    }

    public static boolean isMarsMars() {
        return Tools.class.getName().startsWith("fi.puolustusvoimat.marsmars");
    }

    /**
     * Falls back to the base product name when neither branded package prefix matches.
     */
    public static String getProductName() {
        if (isParempiVire()) {
            return "Parempi vire";
        } else if (isMarsMars()) {
            return "MarsMars";
        } else {
            return "ValleRia";
        }
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private static final Class TAG = Tools.class;

    /**
     * Returns the device's language code only when it is in the fixed set below, otherwise
     * English. For example, a device set to Japanese yields "en".
     */
    public static String getDeviceSupportedLanguage() {
        Set<String> supportedLanguages = new HashSet<>(Arrays.asList(
                "da", "de", "en", "es", "et", "fi", "fr", "it", "lt", "lv", "no", "ru", "sv", "sl", "pl", "zh"
        ));
        // Lowercasing makes the lookup case-insensitive, because every entry in the set is
        // lowercase.
        String deviceLanguage = getDeviceLanguage().toLowerCase(Locale.getDefault());
        if (supportedLanguages.contains(deviceLanguage))
            return deviceLanguage;
        else
            return "en";
    }

    /**
     * Combines versionName and versionCode, e.g. "2.4.1(87)". If the package manager cannot find
     * this app's own package, the result is "unknown" instead of an exception.
     */
    public static String getFullVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            return version + "(" + versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    /**
     * Builds a plain-text block of app and device details framed by ===== lines. It starts with a
     * newline so it can be appended directly after other text.
     */
    public static String getAppAndDeviceLog(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n=====\n");
        sb.append("App: ").append(getProductName()).append("\n");
        sb.append("Version: ").append(getFullVersion(context)).append("\n");
        sb.append("=====\n");
        sb.append("Android version: ").append(Build.VERSION.RELEASE).append("- API: ").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("Device: ").append(Build.MANUFACTURER).append(" - Model: ").append(Build.MODEL).append("\n");
        sb.append("Brand: ").append(Build.BRAND).append("\n");
        sb.append("Device language: ").append(getDeviceLanguage()).append("\n");
        sb.append("Supported language: ").append(getDeviceSupportedLanguage()).append("\n");
        sb.append("=====");
        return sb.toString();
    }

    /**
     * Joda weeks run Monday to Sunday, so this is the Monday on or before today; on a Sunday it
     * goes back six days.
     */
    public static LocalDate getThisMonday() {
        return new LocalDate().withDayOfWeek(DateTimeConstants.MONDAY);
    }

    /**
     * Recurring surveys are turned off for only one of the two branded builds.
     */
    public static boolean hasRecurringSurvey() {
        return !isMarsMars();
    }

    /**
     * @param context Context
     * @return Returns "ProductName" if not a branded application and "ProductName (and ValleRia)" if branded
     */
    public static String getProductNameWithValleRia(Context context) {
        String name = getProductName();
        if (isBrandedApplication()) {
            // Produces e.g. "MarsMars (and ValleRia)", with "and" taken from the localized string
            // resource.
            return name + String.format(" (%s ValleRia)", context.getString(R.string.and));
        } else {
            return name;
        }
    }

    /**
     * @param str String to capitalize
     * @return capitalized string. Returns a copy of str if its length is one or 0
     */
    public static String capitalize(String str) {
        // A one-character string is returned as it is, not upper-cased. toUpperCase uses the
        // default locale.
        if (str.length() > 1) {
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        } else {
            return new String(str);
        }
    }

    /**
     * Follows the device's 12/24-hour setting, so 14:05 prints as e.g. "2:05 PM" or as "14:05".
     */
    public static String formatTime(Context context, LocalTime time) {
        String pattern = "h:mm a";
        if (DateFormat.is24HourFormat(context))
            pattern = "H:mm";
        return DateTimeFormat.forPattern(pattern).print(time);
    }

    /**
     * Scans from the end, dropping '0' characters, and stops at the first other character. A
     * non-separator is kept, while a '.' or ',' reached this way is dropped too. For example,
     * "1.50" gives "1.5" and "2.00" gives "2".
     */
    public static String removeTrailingZeros(String str) {
        char c;
        int i = str.length() - 1;
        while (i >= 0) {
            c = str.charAt(i);
            if (c == '0') {
                i--;
            } else if (c != '.' && c != ',') {
                // Step forward again so the substring includes the kept character.
                i++;
                break;
            } else {
                // Leaving i on the separator excludes it from the result.
                break;
            }
        }
        return str.substring(0, i);
    }

    /**
     * Which element counts as first follows the collection's own iteration order, so for an
     * unordered set it is arbitrary. An empty collection throws NoSuchElementException.
     */
    public static <T> T firstCollectionElement(Collection<T> collection) {
        Iterator<T> iter = collection.iterator();
        if (!iter.hasNext()) {
            throw new NoSuchElementException();
        }
        return iter.next();
    }

    /**
     * Skips leading characters for which Character.isWhitespace is true; an all-whitespace string
     * yields "".
     */
    public static String ltrim(String source) {
        int i = 0;
        while (i < source.length() && Character.isWhitespace(source.charAt(i))) {
            i++;
        }
        return source.substring(i);
    }

    /**
     * Walks back to the last non-whitespace character. For example, "ab  " stops at i = 1 and
     * returns "ab".
     */
    public static String rtrim(String source) {
        int i = source.length() - 1;
        while (i >= 0 && Character.isWhitespace(source.charAt(i))) {
            i--;
        }
        return source.substring(0, i + 1);
    }

    /**
     * Renders the text as markdown and makes urls and valleria links clickable
     *
     * @param textView source textView
     * @param spanned  source spanned text
     */
    public static void linkify(TextView textView, CharSequence spanned) {
        if (spanned == null) {
            return;
        }
        SpannableString spannable = SpannableString.valueOf(spanned);
        // Four alternatives: heiaheia exercise links, web URLs, valleria item links and valleria
        // folder links. Item comes before folder because the folder pattern would match only the
        // start of an item path and produce a shorter link.
        String patternString =
                "(heiaheia://exercises/\\d+/\\d+)|"
                        + "(" + Patterns.WEB_URL.pattern() + ")|"
                        + "(valleria://" + CONTENT_ITEM_PATTERN + ")|"
                        + "(valleria://" + CONTENT_FOLDER_PATTERN + ")";

        Pattern pattern = Pattern.compile(patternString);
        // Markdown is set first because Linkify.addLinks adds spans to the text already in the
        // view, and a later text replacement would drop them. Only the plain string is passed, so
        // spans on the input are not kept.
        UtilsKt.setMarkdown(textView, spannable.toString());
        // A null scheme means the matched text itself is used as the link target.
        Linkify.addLinks(textView, pattern, null);
        // Without LinkMovementMethod the link spans are drawn but taps on them do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Convert dp to pixels using current device's density.
     *
     * @param context Context
     * @param dp      dp to convert
     * @return Pixels equivalent to given dp.
     */
    public static int convertDpToPixels(Context context, int dp) {
        // The product is truncated toward zero. For example, 7 dp at density 2.625 is 18.375,
        // returned as 18.
        return (int) (dp * ApiTools.getDensity(context));
    }

    public static int getColor(Context c, int id) {
        // Before API 23 only the overload without a theme exists; the newer call passes a null
        // theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return c.getResources().getColor(id);
        } else {
            return c.getResources().getColor(id, null);
        }
    }

    public static Drawable getDrawable(Context c, int id) {
        return ContextCompat.getDrawable(c, id);
    }

    /**
     * Treats duration as fractional hours: the whole part is hours and the fraction times 60,
     * rounded, is minutes, so 1.5 gives "1:30". Rounding can reach 60, as with 1.999 (59.94 rounds
     * to 60); that case carries into the hour and gives "2:00".
     */
    public static String getDisplayStringForDuration(double duration) {
        int hours = (int) Math.floor(duration);
        int minutes = (int) Math.round((duration - hours) * 60);
        if (minutes == 60) {
            hours++;
            minutes = 0;
        }
        return String.valueOf(hours) + ":" + new DecimalFormat("00").format(minutes);
    }

    /**
     * Splits whole minutes into hours and a remainder; e.g. 125 gives 2 and "05", joined with the
     * localized hour and minute abbreviations.
     */
    public static String getDisplayStringForMinutes(Context context, int totalMinutes) {
        int hours = totalMinutes / 60;
        return String.valueOf(hours) + context.getString(R.string.hour_acronym) + " " +
                new DecimalFormat("00").format(totalMinutes - hours * 60) + " " +
                context.getString(R.string.minute_acronym);
    }

    /**
     * Only a LocalDate can equal today, yesterday or tomorrow here. Any other partial, and any
     * other date, is printed as the full weekday name followed by the locale's short date. The
     * trailing space in the weekday pattern separates the two parts.
     */
    public static String toLongDayOfWeekAndShortDateString(Context context, ReadablePartial readablePartial) {
        if (readablePartial.equals(LocalDate.now())) {
            return context.getString(R.string.today);
        } else if (readablePartial.equals(LocalDate.now().minusDays(1))) {
            return context.getString(R.string.yesterday);
        } else if (readablePartial.equals(LocalDate.now().plusDays(1))) {
            return context.getString(R.string.tomorrow);
        } else {
            DateTimeFormatter dayOfWeekFormatter = DateTimeFormat.forPattern("EEEE ").withLocale(Locale.getDefault());
            DateTimeFormatter shortDateFormatter = DateTimeFormat.shortDate().withLocale(Locale.getDefault());
            return dayOfWeekFormatter.print(readablePartial) + shortDateFormatter.print(readablePartial);
        }
    }

    /**
     * Builds a new formatter bound to the default locale at call time, so a later locale change is
     * picked up on the next call.
     */
    public static DateTimeFormatter mediumDate() {
        return DateTimeFormat.mediumDate().withLocale(Locale.getDefault());
    }

    public static DateTimeFormatter shortDate() {
        return DateTimeFormat.shortDate().withLocale(Locale.getDefault());
    }

    /**
     * Keeps a refresh spinner up for at least MIN_REFRESH milliseconds. Each RefreshingTask stores
     * itself in the layout's tag. A new call first cancels any task still pending; when hiding, it
     * asks the last task how much of the minimum time is left and delays by that. For example, a
     * spinner shown at t and hidden at t+150 ms is hidden after a 250 ms delay.
     */
    public static void setRefreshing(SwipeRefreshLayout layout, boolean refreshing) {
        if (layout == null) {
            return;
        }
        // The tag may hold some other object or nothing, in which case the change is posted
        // straight away.
        if (layout.getTag() instanceof RefreshingTask) {
            RefreshingTask task = (RefreshingTask) layout.getTag();
            layout.removeCallbacks(task);
            // Only a task that ran with refreshing true has a start time. Otherwise started is 0,
            // and the delay is not positive once the device has been up longer than MIN_REFRESH,
            // so the change is posted at once.
            long delay = task.getDelay();
            if (!refreshing && delay > 0) {
                layout.postDelayed(new RefreshingTask(layout, refreshing), delay);
                return;
            }
        }
        // Posting runs the change on the layout's UI thread through its message queue instead of
        // applying it immediately.
        layout.post(new RefreshingTask(layout, refreshing));
    }

    /**
     * Progress 1 fully turns DrawerArrowDrawable from its bar form into the arrow. The direction
     * is one of that class's arrow direction constants.
     */
    public static Drawable createArrowDrawable(Context context, int direction, int colorId) {
        DrawerArrowDrawable arrow = new DrawerArrowDrawable(context);
        arrow.setColor(getColor(context, colorId));
        arrow.setArrowHeadLength(convertDpToPixels(context, 7));
        arrow.setArrowShaftLength(convertDpToPixels(context, 2));
        arrow.setDirection(direction);
        arrow.setProgress(1f);
        return arrow;
    }

    /**
     * Does nothing when no view has focus, because the focused view's window token is needed to
     * close the keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets the content draw behind a fully transparent status bar.
     */
    public static void makeStatusBarTransparentOnSupportedPlatforms(Activity activity) {
        // These layout flags let content extend under the status bar while keeping the insets
        // stable.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The translucent flag is cleared because a status bar color set while that flag is on
        // does not take effect.
        setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Sets or clears the given bits on the window's attribute flags, then writes them back with
     * setAttributes so the window applies the change.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Applies one refreshing state to its layout and, when showing the spinner, records when it
     * appeared. The instance left in the layout's tag is what setRefreshing reads.
     */
    private static class RefreshingTask implements Runnable {
        /**
         * Minimum time, in milliseconds, that the spinner stays visible.
         */
        private static final long MIN_REFRESH = 400L;
        private SwipeRefreshLayout swipeRefreshLayout;
        private boolean refreshing;
        /**
         * elapsedRealtime at which this task showed the spinner; it stays 0 until a task with
         * refreshing true runs.
         */
        private long started;

        public RefreshingTask(SwipeRefreshLayout swipeRefreshLayout, boolean refreshing) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            this.swipeRefreshLayout.setTag(this);
            this.refreshing = refreshing;
            this.started = 0L;
        }

        /**
         * Remaining milliseconds of the minimum display time, e.g. 400 - 150 = 250 if the spinner
         * appeared 150 ms ago; it is negative once that time has passed.
         */
        public long getDelay() {
            return MIN_REFRESH - (SystemClock.elapsedRealtime() - started);
        }

        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(refreshing);
            if (refreshing) {
                started = SystemClock.elapsedRealtime();
            }
        }
    }

    @SuppressWarnings("squid:S2696")
    public static void shareUrl(Activity activity, String title, String url) {
        // A null activity makes the call do nothing. The title is used only as the chooser
        // heading; only the url is shared as text.
        if (activity != null) {
            ((ValleRiaApplication) activity.getApplication()).sendEvent("action", "share-url");
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            activity.startActivity(Intent.createChooser(sendIntent, title));
        }
    }

    public static boolean isFacebookSupported() {
        return false;
    }

    /**
     * Passes three values to the callback in order: HLS URL, thumbnail URL and video title. Each
     * is null when the part of the metadata holding it is missing. The thumbnail prefers the
     * "1280" key and falls back to "960".
     */
    public static void extractVimeoMetadata(VideoMetadata metadata, Action3<String, String, String> storeVimeoData) {
        String thumbUrl;
        if (metadata.video != null && metadata.video.thumbs != null) {
            thumbUrl = metadata.video.thumbs.get("1280");
            if (thumbUrl == null) {
                thumbUrl = metadata.video.thumbs.get("960");
            }
        } else {
            thumbUrl = null;
        }
        storeVimeoData.call(
                metadata.request != null && metadata.request.files != null && metadata.request.files.hls != null
                        ? metadata.request.files.hls.getUrl()
                        : null,
                thumbUrl,
                metadata.video != null ? metadata.video.title : null);
    }

    /**
     * Reads the whole body as a string and parses it. If reading fails, the error is logged and
     * null is returned, so callers must handle null.
     */
    public static JsonElement parseJson(ResponseBody body) {
        try {
            JsonParser parser = new JsonParser();
            return parser.parse(body.string());
        } catch (IOException e) {
            Log.e(TAG, "Failed to read or parse response body as JSON", e);
            return null;
        }
    }

    /**
     * @param context      context
     * @param base         rootview to which the layout width matches
     * @param target       imageView to render bitmap to (needed to get bitmap dimentions and set bitmap)
     * @param url          url to an image which will be used as the background for overlay
     * @param title        title over the overlay
     * @param titleSize    size for the title
     * @param frameTimeMicros video frame time passed to Glide to pick the preview frame, or null
     */
    public static void renderVideoPreview(Context context, View base, ImageView target, String url, String title, int titleSize, Long frameTimeMicros) {
        // Transformations run in list order on the loaded bitmap: a 20% black fill (alpha 51 of
        // 255), then a centered 64 by 64 play icon, then the title if one is given.
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        transforms.add(new FillTransform(Color.argb(51, 0, 0, 0)));
        OverlayTransform play = new OverlayTransform(context, R.drawable.play, OverlayTransform.Position.CENTER);
        play.setSize(64, 64);
        transforms.add(play);
        if (title != null) {
            transforms.add(new TextOverlayTransform(context, title, titleSize));
        }
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(transforms));

        // frame tells Glide which video frame to decode, in microseconds, when url points to a
        // video.
        if (frameTimeMicros != null) {
            options = options.frame(frameTimeMicros);
        }

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // An ImageView not yet laid out reports width 0, so the base view's width
                        // is used instead.
                        int imageViewMaxWidth = target.getWidth();
                        if (imageViewMaxWidth <= 0) {
                            imageViewMaxWidth = base.getWidth();
                        }
                        // Height keeps the bitmap's aspect ratio at the chosen width; e.g. a 1280
                        // by 720 bitmap at width 1080 gives 607.
                        int resourcesHeight = (int) ((double) resource.getHeight() / (double) resource.getWidth() * imageViewMaxWidth);
                        // Replaces the view's layout params with an exact size so the view has the
                        // bitmap's proportions.
                        target.setLayoutParams((new LinearLayout.LayoutParams(imageViewMaxWidth, resourcesHeight)));
                        target.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Loads the SVG at url as a PictureDrawable and shows it in target. The load blocks, so this
     * is called off the main thread; the drawable is set on the main thread.
     */
    public static void inflateSVG(Activity activity, String url, ImageView target) {
        try {
            PictureDrawable drawable = Glide.with(activity).as(PictureDrawable.class).load(url).submit().get();
            activity.runOnUiThread(() -> {
                // Pictures are not drawn on a hardware layer.
                target.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                target.setImageDrawable(drawable);
            });
        } catch (Exception e) {
            // Any failure, whether from the blocking get or the load itself, ends here and leaves
            // target unchanged.
            Log.e(TAG, "Failed to load SVG " + url, e);
        }
    }

    /**
     * Picks one of three paths. A YouTube id opens the YouTube app, or the web embed page if no
     * app handles that intent. A known Vimeo HLS URL plays directly in VideoViewActivity.
     * Otherwise the Vimeo metadata is fetched first.
     */
    public static void showVideo(Activity activity, CompositeSubscription subscriptions, Progress progress, boolean isYoutube, String externalId, String vimeoHlsUrl) {
        if (isYoutube) {
            try {
                // YOUTUBE
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + externalId));
                intent.putExtra("force_fullscreen", true);
                intent.putExtra("finish_on_ended", true);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // No app handles the vnd.youtube scheme, so the embed page is opened with whatever
                // handles web URLs.
                String videoUrl = "http://www.youtube.com/embed/" + externalId +
                        "?rel=0&fs=1&showinfo=0&modestbranding=1&controls=2";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl));
                activity.startActivity(intent);
            }
        } else if (vimeoHlsUrl != null) {
            VideoViewActivity.launch(activity, vimeoHlsUrl);
        } else {
            // The fetch goes through progress.startOne under the key get-hls-url-<id>, and its
            // subscription joins subscriptions, so unsubscribing that set cancels it. Results are
            // moved to the main thread before the activity is launched.
            subscriptions.add(progress.startOne(((ValleRiaApplication) activity.getApplication()).getVimeoAdapter().getVideoMetadata(externalId), "get-hls-url-" + externalId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(metadata -> {
                        VideoViewActivity.launch(activity, metadata.request.files.hls.getUrl());
                    }, e -> Log.e(TAG, "Failed to get metadata for video " + externalId, e)));
        }
    }

    public static void setStagingVisibility(View view, Context context) {
        // GONE also removes the view from layout, unlike INVISIBLE.
        view.setVisibility(Preferences.isStaging(context) ? View.VISIBLE : View.GONE);
    }

    /**
     * Scales score gauge score to 80% of previous.
     *
     * @param score Raw gauge score
     * @return 80% scaled gauge score.
     */
    public static int scaleScoreGaugeScore(int score) {
        // The float product is truncated; e.g. 99 gives 79.2 and returns 79.
        return (int) (score * 0.8f);
    }

    /**
     * Returns an empty string if the string is null
     *
     * @param str string or null
     * @return empty string or same string
     */
    public static String selfOrEmptyString(String str) {
        return str == null ? "" : str;
    }
}
