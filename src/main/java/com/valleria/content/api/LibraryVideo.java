/*
 * Holds one video's provider, ids and links, and parcels them with the stream and thumbnail URLs
 * last. For the provider "kumepa", the stream URL is built from videoId, the thumbnail is that
 * same stream URL, and getTimeFrameMicros gives 3000000. For YouTube, a missing thumbnail is
 * derived from videoId and cached in the field. Other providers return whatever was set, or null.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LibraryVideo implements Parcelable {

    private String description = "";
    private long id = -1;
    private String provider = "";
    private String title = "";
    private String url = "";
    private String videoId = "";

    private String streamUrl;
    private String thumbnailUrl;

    public LibraryVideo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, including the two nullable URLs at the end.
     */
    private LibraryVideo(Parcel in) {
        description = in.readString();
        id = in.readLong();
        provider = in.readString();
        title = in.readString();
        url = in.readString();
        videoId = in.readString();

        streamUrl = in.readString();
        thumbnailUrl = in.readString();
    }


    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getProvider() {
        return provider;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Provider checks are exact, case-sensitive string matches.
     */
    public boolean isVimeo() {
        return "vimeo".equals(provider);
    }

    public boolean isYoutube() {
        return "youtube".equals(provider);
    }

    public boolean isKumepa() { return "kumepa".equals(provider); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeString(provider);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(videoId);

        dest.writeString(streamUrl);
        dest.writeString(thumbnailUrl);
    }


    public String getStreamUrl() {
        // For kumepa, any streamUrl that was set is ignored and the fixed base address has videoId
        // appended, e.g. videoId "abc" gives the base followed by "abc".
        return isKumepa() ? "https://media-host.example/neodirect/static/video/" + videoId : streamUrl;
    }

    public void setStreamUrl(String url) {
        streamUrl = url;
    }

    public String getThumbnailUrl() {
        // Kumepa thumbnails reuse the stream address.
        if (isKumepa()) {
            return getStreamUrl();
        }

        // Stores the derived YouTube address in thumbnailUrl, so later calls and parcels carry it.
        // The address is a fixed image path with videoId placed into it. Other providers without a
        // set thumbnail get null.
        if (thumbnailUrl == null) {
            if (isYoutube()) {
                thumbnailUrl = String.format("https://img.youtube.com/vi/%s/maxresdefault.jpg", videoId);
            }
        }
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String url) {
        thumbnailUrl = url;
    }

    public Long getTimeFrameMicros() {
        // 3000000 microseconds is three seconds; providers other than kumepa return null.
        return isKumepa() ? 3000000L : null;
    }

    public static final Creator<LibraryVideo> CREATOR = new Creator<LibraryVideo>() {
        @Override
        public LibraryVideo createFromParcel(Parcel in) {
            return new LibraryVideo(in);
        }

        @Override
        public LibraryVideo[] newArray(int size) {
            return new LibraryVideo[size];
        }
    };
}
