/*
 * Extends the media pager so that each entry also carries a MediaObject and a reversible deleted
 * mark. The casts in every getter and check require each entry in mediaInfos to be a
 * MediaInfoWithMediaObject, as addMediaUri creates. Marking an entry deleted does not remove it.
 * Instead it gets a list of bitmap transformations (grayscale plus a red overlay), and the other
 * methods read a non-null list as deleted. Changes to the list go through updatePagerContent
 * together with the pager that shows it.
 */
package com.valleria.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.content.api.MediaObject;
import com.valleria.utilities.ColorMatrixTransform;
import com.valleria.utilities.OverlayTransform;

import java.util.ArrayList;

import rx.functions.Action1;

public class EditableMediaPagerAdapter extends MediaPagerAdapter {

    /**
     * setSaturation(0) turns this into a grayscale matrix; it is built once and shared by every
     * entry marked deleted.
     */
    private ColorMatrix grayscaleMatrix = new ColorMatrix();

    public EditableMediaPagerAdapter(Context context) {
        super(context);
        grayscaleMatrix.setSaturation(0);
    }

    public void addMediaUri(ViewPager pager, Uri mediaUri, Action1<Uri> onClick, MediaObject mediaObject) {
        updatePagerContent(pager, () -> mediaInfos.add(new MediaInfoWithMediaObject(mediaUri, onClick, mediaObject)));
    }

    public MediaObject getMediaObject(int i) {
        return ((MediaInfoWithMediaObject) mediaInfos.get(i)).mediaObject;
    }

    public MediaObject getMediaObjectByUri(Uri mediaUri) {
        for(MediaInfo mediaInfo : mediaInfos) {
            // Uris are compared with ==, by reference, so only the same Uri object given to
            // addMediaUri matches; null comes back when nothing matches.
            if(mediaInfo.uri == mediaUri) return ((MediaInfoWithMediaObject) mediaInfo).mediaObject;
        }
        return null;
    }

    public Uri getUri(int i, boolean excludeDeleted) {
        MediaInfoWithMediaObject info = (MediaInfoWithMediaObject) mediaInfos.get(i);
        // Gives null for an entry marked deleted when excludeDeleted is true. Otherwise gives its
        // uri.
        return info.bitmapTransformations != null && excludeDeleted ? null : info.uri;
    }

    public boolean mediaObjectExists(MediaObject mediaObject) {
        for(MediaInfo mediaInfo : mediaInfos) {
            // Counts an entry only while it is not marked deleted, so a deleted copy of the object
            // reads as absent.
            if(((MediaInfoWithMediaObject) mediaInfo).mediaObject.equals(mediaObject) && ((MediaInfoWithMediaObject) mediaInfo).bitmapTransformations == null) return true;
        }
        return false;
    }

    public void removeByUri(ViewPager pager, Uri mediaUri) {
        updatePagerContent(pager, () -> {
            for(int i=0; i<mediaInfos.size(); i++) {
                if(mediaInfos.get(i).uri == mediaUri) {
                    // Only the first matching entry is removed; the return ends the loop right
                    // after removal, before the shifted indices could be read.
                    mediaInfos.remove(i);
                    return;
                }
            }
        });
    }

    public void updateDeletedStateByUri(final ViewPager pager, final Uri mediaUri, final boolean isDeleted, final Action1<Uri> onClick) {
        updatePagerContent(pager, () -> {
            for(MediaInfo mediaInfo : mediaInfos) {
                if(mediaInfo.uri == mediaUri) {
                    if(isDeleted) {
                        // A fresh list replaces any earlier transforms. Grayscale is applied
                        // before the red overlay so that the overlay keeps its colour.
                        mediaInfo.bitmapTransformations = new ArrayList<>();
                        mediaInfo.bitmapTransformations.add(new ColorMatrixTransform(grayscaleMatrix));
                        mediaInfo.bitmapTransformations.add(new OverlayTransform(getContext(), R.drawable.ab_delete, Color.RED));
                    } else {
                        mediaInfo.bitmapTransformations = null;
                    }
                    // The click handler is replaced whether the entry is being marked or unmarked.
                    mediaInfo.onClick = onClick;
                    return;
                }
            }
        });
    }

    public void setMediaObject(int index, MediaObject mediaObject) {
        ((MediaInfoWithMediaObject) mediaInfos.get(index)).mediaObject = mediaObject;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 40% of the pager width, so about two and a half pages show at once.
        return 0.4f;
    }

    protected static class MediaInfoWithMediaObject extends MediaInfo {

        public MediaObject mediaObject;

        MediaInfoWithMediaObject(Uri uri, Action1<Uri> onClick, MediaObject mediaObject) {
            super(uri, onClick);
            this.mediaObject = mediaObject;
        }
    }
}
