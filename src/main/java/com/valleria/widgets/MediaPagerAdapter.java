package com.valleria.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.valleria.content.api.Entry;
import com.valleria.content.api.MediaObject;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A pager of images, one page per MediaInfo. Each page loads its uri with Glide, applies the
 * info's transformations and calls its onClick when tapped.
 */
public class MediaPagerAdapter extends PagerAdapter {

    private final Context context;
    private final SwipeRefreshLayout swipeRefreshLayout;
    protected List<MediaInfo> mediaInfos = new ArrayList<>();

    /**
     * Pull-to-refresh is switched off while a page is dragged, so a sideways swipe does not
     * refresh.
     */
    private final ViewPager.OnPageChangeListener swipeDisabler = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
    };

    public MediaPagerAdapter(Context context) {
        this(context, null);
    }

    public MediaPagerAdapter(Context context, SwipeRefreshLayout swipeRefreshLayout) {
        this.context = context;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the entry's photos; the pager and the indicator are hidden when there are none, and
     * the indicator also when there is only one.
     */
    public void displayMediaForEntry(Entry entry, Action1<Uri> onClick, ViewPager pager, CircleIndicator indicator) {
        prepareDisablingSwipeOnHorizontalScroll(pager);

        mediaInfos.clear();
        updatePagerContent(pager, () -> {
            if (entry != null && entry.getMedia() != null) {
                for (MediaObject media : entry.getMedia()) {
                    if (media.imageUrl != null) {
                        mediaInfos.add(new MediaInfo(Uri.parse(media.imageUrl.replace("{size}", "1080")), onClick));
                    }
                }
            }
        });

        pager.setVisibility(mediaInfos.size() > 0 ? View.VISIBLE : View.GONE);
        if (mediaInfos.size() > 1) indicator.setViewPager(pager);
        indicator.setVisibility(mediaInfos.size() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs the change to mediaInfos and then refreshes the pages, attaching this adapter to the
     * pager if it is not attached yet.
     */
    protected void updatePagerContent(ViewPager pager, Action0 update) {
        update.call();
        notifyDataSetChanged();
        if (pager != null && pager.getAdapter() != this) {
            pager.setAdapter(this);
        }
    }

    protected void prepareDisablingSwipeOnHorizontalScroll(ViewPager pager) {
        if (swipeRefreshLayout != null) {
            // Removed first, so repeated calls for the same pager add it only once.
            pager.removeOnPageChangeListener(swipeDisabler);
            pager.addOnPageChangeListener(swipeDisabler);
        }
    }

    @Override
    public int getCount() {
        return mediaInfos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on every change, since their content may have changed in place.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MediaInfo info = mediaInfos.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RequestOptions options = new RequestOptions();
        if (info.bitmapTransformations != null && !info.bitmapTransformations.isEmpty()) {
            options = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(info.bitmapTransformations));
        }
        if (info.timeFrameMicros != null) {
            options = options.frame(info.timeFrameMicros);
        }
        Glide.with(context).asBitmap().load(info.uri).apply(options).into(imageView);

        // The handler is read on each tap, because it can be replaced after the page is built.
        imageView.setOnClickListener(v -> {
            if (info.onClick != null) {
                info.onClick.call(info.uri);
            }
        });

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * One page: the image uri, the tap handler, the transformations (null when none) and, for
     * videos, the time of the preview frame.
     */
    protected static class MediaInfo {
        public Uri uri;
        public Action1<Uri> onClick;
        public List<BitmapTransformation> bitmapTransformations;
        public Long timeFrameMicros;

        public MediaInfo(Uri uri, Action1<Uri> onClick) {
            this(uri, onClick, null, null);
        }

        public MediaInfo(Uri uri, Action1<Uri> onClick, List<BitmapTransformation> bitmapTransformations, Long timeFrameMicros) {
            this.uri = uri;
            this.onClick = onClick;
            this.bitmapTransformations = bitmapTransformations;
            this.timeFrameMicros = timeFrameMicros;
        }
    }
}
