/*
 * Binds one feed entry into a reusable feed row, filling in the title, sport or type icon, place,
 * GPS and private flags, description, counts, latest cheers and comments, action buttons, photo
 * and video pagers, and a route map snapshot. bind is the entry point, and it records the entry in
 * boundEntry before starting any asynchronous work. Each late callback (the current-user lookup,
 * the favourite icon load and the map snapshot) first checks that boundEntry is still the same
 * entry, so a recycled row never shows another entry's data. The button bar's visibility is worked
 * out from the four buttons, so their visibility must be settled before that step.
 */
package com.valleria.widgets.recycler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.EntryActivity;
import com.valleria.content.Gpx;
import com.valleria.content.LapData;
import com.valleria.content.SportIcon;
import com.valleria.content.TrackPoint;
import com.valleria.content.Units;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Cheer;
import com.valleria.content.api.Comment;
import com.valleria.content.api.Entry;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.Medal;
import com.valleria.content.api.Megaphone;
import com.valleria.content.api.Tip;
import com.valleria.content.api.TrainingGoal;
import com.valleria.content.api.TrainingLog;
import com.valleria.content.api.WeeklySummary;
import com.valleria.rx.Progress;
import com.valleria.utilities.ImageTools;
import com.valleria.utilities.KotlinHelpers;
import com.valleria.utilities.Log;
import com.valleria.utilities.MapUtilsKt;
import com.valleria.utilities.Tools;
import com.valleria.view.Views;
import com.valleria.widgets.MapWindowAdapter;
import com.valleria.widgets.MediaPagerAdapter;
import com.valleria.widgets.VideoPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import me.relex.circleindicator.CircleIndicator;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EntryHolder extends FeedViewHolder {
    /**
     * Row tap handler; the description and each inline comment call it with this holder and the
     * bound item.
     */
    private final Action2<BindableViewHolder<RecyclerItem>, RecyclerItem> onSelected;
    private final Action1<Entry> onCheer;
    private final Action1<Entry> onComment;
    private final ValleRiaAPI2 api;

    private final ImageView icon;
    private final TextView title;
    private final ImageView place;
    private final ImageView gps;
    private final ImageView privateEntry;
    private final TextView description;
    private final TextView properties;
    private final TextView comments;
    private final RelativeLayout cheers;
    private final TextView cheer;
    private final TextView cheered;
    private final TextView share;
    private final TextView comment;

    /**
     * Shared with the owner, which can cancel the GPX download added here.
     */
    private final CompositeSubscription subscriptions;
    private final Progress progress;

    private final MediaPagerAdapter photosPagerAdapter;
    private final VideoPagerAdapter videoPagerAdapter;
    private final LinearLayout latestComments;
    private final View buttonsContainer;
    private final View buttonsSeparator;
    private final View mapLayout;
    private final ImageView mapSnapshot;
    private final ViewSwitcher mapSnapshotSwitcher;
    private final MapView mapView;
    private final Activity activity;
    /**
     * The entry of the latest bind. Late results of a row's earlier entry are dropped.
     */
    private Entry boundEntry;

    public EntryHolder(Activity activity, View itemView, CompositeSubscription subscriptions, Progress progress,
                ValleRiaAPI2 api, SwipeRefreshLayout swipeRefreshLayout,
                Action2<BindableViewHolder<RecyclerItem>, RecyclerItem> onSelected,
                Action1<Entry> onCheer,
                Action1<Entry> onComment) {
        super(itemView);

        this.activity = activity;
        this.api = api;
        this.onSelected = onSelected;
        this.onCheer = onCheer;
        this.onComment = onComment;
        this.subscriptions = subscriptions;
        this.progress = progress;

        photosPagerAdapter = new MediaPagerAdapter(activity, swipeRefreshLayout);
        videoPagerAdapter = new VideoPagerAdapter(activity, subscriptions, progress, swipeRefreshLayout);

        icon = findViewById(R.id.image_view_entries_entry_sport);
        title = findViewById(R.id.text_view_entries_entry_title);
        place = findViewById(R.id.image_view_entries_entry_place);
        gps = findViewById(R.id.image_view_entries_entry_gps);
        privateEntry = findViewById(R.id.image_view_entries_entry_private);
        description = findViewById(R.id.text_view_entries_entry_description);
        properties = findViewById(R.id.text_view_entries_entry_properties);
        comments = findViewById(R.id.text_view_entries_entry_comments);
        cheers = findViewById(R.id.layout_entries_entry_cheers);
        cheer = findViewById(R.id.button_entries_cheer);
        cheered = findViewById(R.id.button_entries_cheered);
        share = findViewById(R.id.button_entries_share);
        comment = findViewById(R.id.button_entries_comment);
        latestComments = findViewById(R.id.entry_latest_comments);
        buttonsContainer = findViewById(R.id.layout_entries_entry_buttons);
        buttonsSeparator = findViewById(R.id.buttons_separator);
        mapLayout = findViewById(R.id.map_layout);
        mapSnapshot = findViewById(R.id.map_snapshot);
        mapSnapshotSwitcher = findViewById(R.id.map_switcher);
        // MapView needs onCreate before it can be used; the null checks here and in setMapSnapshot
        // let row layouts without a map view work.
        mapView = findViewById(R.id.lite_listrow_map);
        if (mapView != null) {
            mapView.onCreate(null);
        }
    }

    @Override
    public void bind(RecyclerItem item) {
        final Entry entry = item.entry;
        // Set first so that every callback started below can compare against it by identity.
        boundEntry = entry;

        title.setText(entry.getTitle(context));
        if (entry instanceof Tip) {
            ((ValleRiaApplication) activity.getApplication()).sendEvent("TIP", "Feed cell");
        }
        // Hidden on every bind; only the asynchronous current-user check below can make it visible
        // again.
        cheered.setVisibility(View.INVISIBLE);
        // Entries that can't be cheered show a share button if they have a share URL. Otherwise,
        // when they have cheers and are authored by someone other than the current user, they show
        // the cheered marker.
        if (!entry.isCheerable()) {
            cheer.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(entry.getShareUrl())) {
                share.setVisibility(View.VISIBLE);
                final String message = context.getString(R.string.share_entry_verb, entry.getTitle(context));
                share.setOnClickListener(v -> Tools.shareUrl(activity, message, entry.getShareUrl()));
            } else {
                share.setVisibility(View.INVISIBLE);
                if (entry.getCheersCount() > 0) {
                    // take(1) uses only the first user emitted, and results arrive on the main
                    // thread because they touch views; errors leave the marker hidden.
                    api.me()
                            .take(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(user -> {
                                // Drops the result if the row has since been rebound to another
                                // entry.
                                if (boundEntry == entry && entry.getUser().getId() != user.getId()) {
                                    cheered.setVisibility(View.VISIBLE);
                                    // The row's buttons were hidden while no button showed.
                                    buttonsContainer.setVisibility(View.VISIBLE);
                                    // Uses the same divider colour that the end of bind gives a
                                    // visible bar.
                                    buttonsSeparator.setBackgroundColor(Tools.getColor(context, R.color.text_divider_dark));
                                }
                            }, throwable -> {/* ignore */});
                }
            }
        } else {
            cheer.setVisibility(View.VISIBLE);
            share.setVisibility(View.INVISIBLE);
            cheer.setOnClickListener(v -> onCheer.call(entry));
        }

        if (!entry.isCommentable()) {
            Views.hide(comment);
        } else {
            comment.setOnClickListener(v -> onComment.call(entry));
            Views.show(comment);
        }

        // The type checks run in order and the first match wins, so Megaphone, TrainingGoal, Medal
        // and WeeklySummary take precedence over the favourite-log check.
        if (entry instanceof Megaphone) {
            ApiTools.downloadAvatar(context, entry.getUser(), icon);
        } else if (entry instanceof TrainingGoal) {
            Glide.with(context)
                    .asBitmap()
                    .load(R.drawable.training_goal)
                    .into(icon);
        } else if (entry instanceof Medal) {
            String url = entry.getIconUrl();
            url = ApiTools.getImageUrlByWidth(context, url, 48);
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(icon);
        } else if (entry instanceof WeeklySummary) {
            icon.setImageResource(R.drawable.ic_weekly_summary);
        } else if (TrainingLog.isFavourite(entry)) {
            // A favourite sport icon is fetched as a drawable with a blocking get(), so it runs on
            // an io worker, and the result is handed back to the main thread.
            final Scheduler.Worker worker = Schedulers.io().createWorker();
            worker.schedule(() -> {
                try {
                    // A 48 dp target in pixels; at density 2.75 this is round(132.0) = 132.
                    int size = Math.round(48 * ApiTools.getDensity(context));
                    final String url = ApiTools.getImageUrlBySize(context, entry.getIconUrl(), 48);
                    final Drawable drawable = Glide.with(context)
                            .load(url)
                            .submit(size, size)
                            .get();
                    // Only bitmap drawables can be passed to SportIcon; any other result leaves
                    // the icon as it was.
                    if (drawable instanceof BitmapDrawable) {
                        final BitmapDrawable bmapDrawable = (BitmapDrawable) drawable;
                        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
                            if (boundEntry == entry) {
                                SportIcon.favouriteSportsIcon(icon, bmapDrawable.getBitmap());
                            }
                        });
                    }
                } catch (Exception e) {
                    // ignore error
                } finally {
                    // Releases the single-use worker whether the load succeeded or threw.
                    worker.unsubscribe();
                }

            });
        } else {
            String url = ApiTools.getImageUrlBySize(context, entry.getIconUrl(), 48);
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(icon);
        }

        if (entry instanceof TrainingLog) {
            final TrainingLog trainingLog = (TrainingLog) entry;
            // A place id of -1 hides the place icon.
            boolean showPlace = trainingLog.getPlace().getId() != -1;
            place.setVisibility(showPlace ? View.VISIBLE : View.GONE);
            boolean showGps = !TextUtils.isEmpty(trainingLog.getGpxUrl());
            gps.setVisibility(showGps ? View.VISIBLE : View.GONE);
            // Only training logs can show a route map; every other entry hides the map layout
            // below.
            setMapSnapshot(trainingLog);
        } else {
            if (mapLayout != null) {
                mapLayout.setVisibility(View.GONE);
            }
            place.setVisibility(View.GONE);
            gps.setVisibility(View.GONE);
        }
        privateEntry.setVisibility(entry.isPrivateEntry() ? View.VISIBLE : View.GONE);
        bindCheers(item);

        StringBuilder descriptionSb = new StringBuilder(entry.getDescription());
        if (entry instanceof TrainingLog) {
            final TrainingLog trainingLog = (TrainingLog) entry;
            if (trainingLog.getSport().isDailyActivity()) {
                // Pads a non-empty description with newlines until it ends in a blank line, so
                // "Run" and "Run\n" both become "Run\n\n". An empty description gets no padding,
                // so the properties start at the top.
                while ((descriptionSb.length() > 0) && !descriptionSb.toString().endsWith("\n\n")) {
                    descriptionSb.append("\n");
                }
                // Appends the log's additional properties except the one keyed "reached_my_goal";
                // the local name shadows the properties field only inside this block.
                String properties = trainingLog.getAdditionalProperties(context, sportParamValue -> !sportParamValue.getSportParam().getKey().equals("reached_my_goal"));
                descriptionSb.append(properties);
            }
        }
        // The description stays hidden only when both the text and the appended properties are
        // empty.
        if (TextUtils.isEmpty(descriptionSb.toString())) {
            description.setVisibility(View.GONE);
        } else {
            Tools.linkify(description, descriptionSb.toString());
            description.setVisibility(View.VISIBLE);
            description.setOnClickListener(v -> onSelected.call(EntryHolder.this, item));
        }
        // Weekly summaries show their week range from the start and end dates instead of the
        // entry's properties.
        if (entry instanceof WeeklySummary) {
            StringBuilder weekProperties = new StringBuilder();
            WeeklySummary weeklySummary = (WeeklySummary) entry;
            weekProperties.append(KotlinHelpers.stringWeek(weeklySummary.startDate, weeklySummary.endDate));
            properties.setText(weekProperties);
        } else {
            properties.setText(entry.getProperties(context));
        }

        // Joins the comment and cheer plurals with ", " and skips any zero count; if both counts
        // are zero, the line is hidden.
        StringBuilder commentsSb = new StringBuilder();
        if (entry.getCommentsCount() > 0) {
            commentsSb.append(context.getResources().getQuantityString(R.plurals.plural_comments, entry.getCommentsCount(), entry.getCommentsCount()));
        }
        if (entry.getCheersCount() > 0) {
            if (commentsSb.length() > 0) commentsSb.append(", ");
            commentsSb.append(context.getResources().getQuantityString(R.plurals.plural_cheers, entry.getCheersCount(), entry.getCheersCount()));
        }
        if (commentsSb.length() > 0) {
            comments.setVisibility(View.VISIBLE);
            comments.setText(commentsSb);
        } else {
            comments.setVisibility(View.GONE);
        }

        // Copied before reversing so the entry's own list is left unchanged.
        List<Comment> latestComments = new ArrayList<>(entry.getLatestComments());
        Collections.reverse(latestComments);

        View seeMoreCommentsLayout = findViewById(R.id.see_more_comments);
        // When the entry has more comments than it carries, only the last two of the reversed copy
        // are shown, plus a "see more" link. For example, 5 latest comments out of 12 keeps
        // indexes 3 and 4. If the entry carries all its comments, they are all shown.
        if (latestComments.size() < entry.getCommentsCount()) {
            latestComments = latestComments.subList(Math.max(latestComments.size() - 2, 0),
                    latestComments.size());
            Views.show(seeMoreCommentsLayout);
        } else {
            Views.hide(seeMoreCommentsLayout);
        }
        // Set on every bind, so the link always opens the entry for the current row.
        seeMoreCommentsLayout.setOnClickListener(v -> EntryActivity.launch(context, entry, false, true));

        // Cleared because a reused holder still holds the previous entry's comment views.
        this.latestComments.removeAllViews();
        this.latestComments.setVisibility(latestComments.isEmpty() ? View.GONE : View.VISIBLE);
        if (!latestComments.isEmpty()) {
            for (Comment latestComment : latestComments) {
                // Each comment gets a freshly inflated holder, and tapping it selects the whole
                // entry row.
                CommentHolder holder = createCommentHolder(this.latestComments, item);
                holder.bind(latestComment);
                this.latestComments.addView(holder.itemView);
            }
        }

        if (entry instanceof WeeklySummary) {
            buttonsContainer.setVisibility(View.GONE);
        } else {
            // The bar is visible if any of the four buttons is visible at this point; if the
            // cheered marker turns visible later, its callback shows the bar itself.
            boolean show = cheer.getVisibility() == View.VISIBLE
                    || share.getVisibility() == View.VISIBLE
                    || comment.getVisibility() == View.VISIBLE
                    || cheered.getVisibility() == View.VISIBLE;
            buttonsContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // The separator is coloured only when the button bar shows and is transparent otherwise.
        int colorId = buttonsContainer.getVisibility() == View.VISIBLE ? R.color.text_divider_dark : R.color.transparent;
        buttonsSeparator.setBackgroundColor(Tools.getColor(context, colorId));

        // Tapping any photo opens the entry screen with the same flags as the "see more comments"
        // link.
        photosPagerAdapter.displayMediaForEntry(entry,
                uri -> EntryActivity.launch(context, entry, false, true),
                (ViewPager) findViewById(R.id.pager_entry_photos),
                (CircleIndicator) findViewById(R.id.pager_indicator_entry_photos));

        videoPagerAdapter.displayVideos(entry.getVideos(),
                (ViewPager) findViewById(R.id.pager_entry_videos),
                (CircleIndicator) findViewById(R.id.pager_indicator_entry_videos));
    }

    /**
     * Shows a route snapshot for a training log that has a GPX URL and no photos or videos,
     * loading from the memory cache or rendering from downloaded GPX.
     */
    private void setMapSnapshot(TrainingLog log) {
        if (mapLayout == null) {
            return;
        }

        boolean hasVideo = log.getVideos() != null && log.getVideos().size() > 0;
        boolean hasMedia = log.getMedia() != null && log.getMedia().size() > 0;
        boolean hasGpx = !TextUtils.isEmpty(log.getGpxUrl());
        // A log with media shows its pagers instead, and a log without GPX has nothing to draw.
        if (hasVideo || hasMedia || !hasGpx) {
            mapLayout.setVisibility(View.GONE);
            return;
        }

        mapLayout.setVisibility(View.VISIBLE);

        String gpxUrl = log.getGpxUrl();
        // Snapshots are cached in memory by GPX URL, so a row that scrolls back into view can skip
        // the download.
        Bitmap mapSnapshotBitmap = ImageTools.getBitmapFromMemCache(gpxUrl);

        if (mapSnapshotBitmap != null) {
            showMap(mapSnapshotBitmap);
        } else {
            // Resets the switcher to child 0 and sets the placeholder world image, so a recycled
            // row doesn't keep the previous route while this one loads.
            if (mapSnapshotSwitcher.getDisplayedChild() == 1) {
                mapSnapshotSwitcher.showPrevious();
            }
            mapSnapshot.setImageResource(R.drawable.world_gmaps);

            // The download is tracked by progress under "gpx" and added to the shared
            // subscriptions; failures leave the placeholder in place.
            subscriptions.add(progress.start(api.gpx(log), "gpx")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            gpx -> MapUtilsKt.makeMapSnapshot(mapView, context, gpx, gpxUrl, (Bitmap bm) -> {
                                // Cached even if the row was rebound, so the entry's next bind can
                                // use the bitmap; it is shown only if this log is still bound.
                                ImageTools.addBitmapToMemoryCache(gpxUrl, bm);
                                if (boundEntry == log) {
                                    showMap(bm);
                                }
                                // The callback is a Kotlin function, so it must return Unit.
                                return Unit.INSTANCE;
                            }),
                            throwable -> {/* ignore */}));
        }
    }

    /**
     * Puts the bitmap in mapSnapshot and moves the switcher to child 1.
     */
    private void showMap(Bitmap bm) {
        mapSnapshot.setImageBitmap(bm);
        // ViewSwitcher.showNext cycles between its children, so switching only from child 0 keeps
        // repeated calls on child 1.
        if (mapSnapshotSwitcher.getDisplayedChild() == 0) {
            mapSnapshotSwitcher.showNext();
        }
    }

    private CommentHolder createCommentHolder(ViewGroup parent, RecyclerItem item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent for its layout params but not attached; bind adds the view
        // itself.
        final View itemView = inflater.inflate(R.layout.comment, parent, false);
        return new CommentHolder(itemView, () -> onSelected.call(EntryHolder.this, item));
    }

    /**
     * Rebuilds the cheer strip from scratch on each bind. An entry with no latest cheers hides the
     * strip, even if its cheer count is above zero.
     */
    private void bindCheers(RecyclerItem item) {
        this.cheers.removeAllViews();
        if (item.entry.getLatestCheers().isEmpty()) {
            cheers.setVisibility(View.GONE);
        } else {
            cheers.setVisibility(View.VISIBLE);
            for (Cheer cheer : item.entry.getLatestCheers()) {
                ImageView imageView = new ImageView(context);
                // Each icon is 24 dp high with a 3 dp right margin; at density 2 that is 48 px and
                // 6 px.
                int height = Math.round(24 * ApiTools.getDensity(context));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
                layoutParams.setMargins(0, 0, Math.round(3 * ApiTools.getDensity(context)), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                String url = ApiTools.getImageUrlByHeight(context, cheer.getCheerType().getIconUrl(), 48);
                Glide.with(context)
                        .load(url)
                        .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                        .into(imageView);
                this.cheers.addView(imageView);
            }
            // Cheers beyond those shown become a "+N" label; for example, 7 cheers with 3 shown
            // gives "+4".
            int cheersNotShown = item.entry.getCheersCount() - item.entry.getLatestCheers().size();
            if (cheersNotShown > 0) {
                TextView textView = new TextView(context);
                textView.setGravity(RelativeLayout.CENTER_VERTICAL);
                textView.setTextAppearance(context, R.style.TextAppearance_AppCompat_Title);
                textView.setText("+" + cheersNotShown);
                this.cheers.addView(textView);
            }
        }
    }

    private List<LatLng> getPoints(Gpx gpx) {
        List<LatLng> result = new ArrayList<>();
        for(TrackPoint point: gpx.getTrackPoints()) {
            result.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return result;
    }

    private void makeMapSnapshot(Gpx gpx, final String gpxUri) {
        mapView.getMapAsync(googleMap -> {
            MapsInitializer.initialize(activity);

            googleMap.clear();
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            List<LatLng> points = getPoints(gpx);

            int padding = (int)(12*activity.getResources().getDisplayMetrics().density);
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng point: points) {
                builder.include(point);
            }
            LatLngBounds bounds;
            try {
                bounds = builder.build();
            } catch (IllegalStateException ignore) {
                // no points to show
                return;
            }
            googleMap.addPolyline(new PolylineOptions()
                    .color(activity.getResources().getColor(R.color.route_color))
                    .addAll(points));

            if (!points.isEmpty()) {
                googleMap.addMarker(new MarkerOptions()
                        .position(points.get(0))
                        .anchor((float) 0.5, (float)0.5)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
                        .alpha(0.75f));
                if (points.size() > 1 && gpx.getLaps().isEmpty()) {
                    googleMap.addMarker(new MarkerOptions()
                            .position(points.get(points.size() - 1))
                            .anchor((float) 0.5, (float)0.5)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker))
                            .alpha(0.75f));
                }
            }

            googleMap.setInfoWindowAdapter(new MapWindowAdapter(activity.getLayoutInflater()));
            final Units units = new Units(activity);

            for (LapData lapData : gpx.getLaps()) {
                if (lapData.getEndPoint() != null) {
                    googleMap.addMarker(ApiTools.buildLapMarkerOptions(activity, units, lapData));
                }
            }

            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));

            googleMap.setOnMapLoadedCallback(() -> {
                Log.d(EntryHolder.class, "Map LOADED");
                googleMap.snapshot(bmp -> {
                    Log.i(EntryHolder.class, "Setting bitmap");
                    ImageTools.addBitmapToMemoryCache(gpxUri, bmp);
                    mapSnapshot.setImageBitmap(bmp);
                    if (mapSnapshotSwitcher.getDisplayedChild() == 0) {
                        mapSnapshotSwitcher.showNext();
                    }
                });
            });
        });
    }
}
