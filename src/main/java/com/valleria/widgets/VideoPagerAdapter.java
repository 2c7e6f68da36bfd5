/*
 * Shows a list of videos as thumbnail pages, each darkened, with a centred play icon and an
 * optional title; a click on a page opens that video. displayVideos stores the list, pager and
 * indicator in fields that the later rebuilds rely on, then shows every video that already has a
 * thumbnail. For Vimeo videos without a thumbnail it fetches metadata asynchronously. Each success
 * updates that Video and rebuilds every page. Subscriptions join the caller's
 * CompositeSubscription, so the caller can cancel them together. A failure is only logged, and
 * that video stays off the pager.
 */
package com.valleria.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.content.api.Video;
import com.valleria.rx.Progress;
import com.valleria.utilities.FillTransform;
import com.valleria.utilities.Log;
import com.valleria.utilities.OverlayTransform;
import com.valleria.utilities.TextOverlayTransform;
import com.valleria.utilities.Tools;
import com.valleria.video.vimeo.VideoMetadata;
import com.valleria.video.vimeo.VimeoAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class VideoPagerAdapter extends MediaPagerAdapter {

    private static final Class TAG = VideoPagerAdapter.class;

    private Activity activity;
    private List<Video> videos;
    private CircleIndicator indicator;
    private ViewPager pager;
    private VimeoAdapter vimeoAdapter;
    private Progress progress;
    private CompositeSubscription subscriptions;

    public VideoPagerAdapter(Activity activity, CompositeSubscription subscriptions, Progress progress, SwipeRefreshLayout pullTorefresh) {
        super(activity, pullTorefresh);
        this.activity = activity;
        this.vimeoAdapter = ((ValleRiaApplication) activity.getApplication()).getVimeoAdapter();
        this.subscriptions = subscriptions;
        this.progress = progress;
    }

    public void displayVideos(List<Video> videos, ViewPager pager, CircleIndicator indicator) {
        this.videos = videos;
        this.pager = pager;
        this.indicator = indicator;
        prepareDisablingSwipeOnHorizontalScroll(pager);

        showCurrentlyAvailableVideos();

        for(Video video : videos) {
            // Type 2 videos need their thumbnail and stream fetched from Vimeo
            if(video.getThumbnailUrl() == null && video.getType() == Video.TYPE_VIMEO) {
                // Results come back on the main thread because updateVideoMetadata rebuilds views.
                subscriptions.add(vimeoAdapter.getVideoMetadata(video.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((metadata) -> updateVideoMetadata(video, metadata), (e -> {
                            Log.e(TAG, "Failed to get metadata for " + video.getId(), e);
                        })));
            }
        }

        // This uses the count of all videos, overriding the visibility set from pages with
        // thumbnails, so the pager can show while empty until metadata arrives.
        pager.setVisibility(videos.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showCurrentlyAvailableVideos() {
        // The list is rebuilt from scratch on every call, so repeated metadata arrivals do not
        // duplicate pages.
        mediaInfos.clear();
        updatePagerContent(pager, () -> {
            for(Video video : videos) {
                if(video.getThumbnailUrl() != null) {
                    List bitmapTransformations = new ArrayList<>();
                    // Alpha 51 of 255 is a 20% black tint that keeps the play icon readable on
                    // bright thumbnails.
                    bitmapTransformations.add(new FillTransform(Color.argb(51, 0, 0, 0)));
                    OverlayTransform play = new OverlayTransform(getContext(), R.drawable.play, OverlayTransform.Position.CENTER);
                    play.setSize(64, 64);
                    bitmapTransformations.add(play);
                    if(video.getTitle() != null) bitmapTransformations.add(new TextOverlayTransform(getContext(), video.getTitle(), 16));
                    // The click ignores the uri passed in and opens the captured video.
                    mediaInfos.add(new MediaInfo(Uri.parse(video.getThumbnailUrl()), (uri) -> showVideo(video), bitmapTransformations, video.getTimeFrameMicros()));
                }
            }
        });

        pager.setVisibility(mediaInfos.size() > 0 ? View.VISIBLE : View.GONE);
        // The indicator is attached and shown only when there is more than one page.
        if(mediaInfos.size() > 1) indicator.setViewPager(pager);
        indicator.setVisibility(mediaInfos.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showVideo(Video video) {
        Tools.showVideo(activity, subscriptions, progress, video.getType() == Video.TYPE_YOUTUBE, video.getId(), video.getStreamUrl());
    }

    private void updateVideoMetadata(Video video, VideoMetadata metadata) {
        if(metadata.video != null && metadata.video.thumbs != null) {
            // Prefers the 1280 thumbnail and falls back to 960; if both are missing the url stays
            // null and the video is left out of the pager.
            video.setThumbnailUrl(metadata.video.thumbs.get("1280"));
            if(video.getThumbnailUrl() == null) video.setThumbnailUrl(metadata.video.thumbs.get("960"));
        }
        if(metadata.request != null && metadata.request.files != null && metadata.request.files.hls != null) {
            video.setStreamUrl(metadata.request.files.hls.getUrl());
        }
        // Any metadata with a video part replaces the title, even with null, which then drops the
        // title overlay.
        if(metadata.video != null) video.setTitle(metadata.video.title);
        // Rebuilds every page, not just this video's, because the pages are regenerated from the
        // whole list.
        showCurrentlyAvailableVideos();
    }
}
