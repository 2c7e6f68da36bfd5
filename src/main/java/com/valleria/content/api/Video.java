package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video linked in an entry's description: a YouTube or Vimeo video id, or a Kumepa stream URL.
 * Vimeo videos get their thumbnail, stream URL and title later from the Vimeo metadata.
 */
public class Video implements Parcelable {

    public static final int TYPE_YOUTUBE = 1;
    public static final int TYPE_VIMEO = 2;
    public static final int TYPE_KUMEPA = 3;

    /**
     * A YouTube watch, short, embed or shorts link. Group 1 is the video id; the match runs to the
     * end of the link.
     */
    public static final Pattern YOUTUBE_PATTERN = Pattern.compile(
            "(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:[^\\s#]*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})[^\\s]*");

    /**
     * A vimeo.com or player.vimeo.com link. Group 1 is the numeric video id.
     */
    public static final Pattern VIMEO_PATTERN = Pattern.compile(
            "(?:https?://)?(?:www\\.|player\\.)?vimeo\\.com/(?:video/)?([0-9]+)[^\\s]*");

    /**
     * A Kumepa stream link (the same host and path LibraryVideo builds). The whole match is the
     * stream URL.
     */
    public static final Pattern KUMEPA_PATTERN = Pattern.compile(
            "https?://media-host\\.example/neodirect/static/video/[^\\s]+");

    private String id;
    private int type;
    private String thumbnailUrl;
    private String streamUrl;
    private String title;

    private Video(String id, int type) {
        this.id = id;
        this.type = type;
        if (type == TYPE_YOUTUBE) {
            thumbnailUrl = String.format("https://img.youtube.com/vi/%s/maxresdefault.jpg", id);
        } else if (type == TYPE_KUMEPA) {
            // Kumepa has no separate thumbnail, so the stream URL itself is used.
            streamUrl = id;
            thumbnailUrl = id;
        }
    }

    /**
     * The YouTube or Vimeo video id, or the stream URL of a Kumepa video.
     */
    public String getId() {
        return id;
    }

    /**
     * TYPE_YOUTUBE (1), TYPE_VIMEO (2) or TYPE_KUMEPA (3).
     */
    public int getType() {
        return type;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getTimeFrameMicros() {
        // 3000000 µs is 3 s, and only Kumepa videos have it (as in LibraryVideo).
        return type == TYPE_KUMEPA ? 3000000L : null;
    }

    /**
     * Finds the video links in a text, in the order they appear, and gives the text without them.
     */
    public static class Parser {
        private final String description;
        private final List<Video> videos = new ArrayList<>();
        private final List<int[]> ranges = new ArrayList<>();

        public Parser(String description) {
            this.description = description;
            if (description == null) {
                return;
            }
            find(YOUTUBE_PATTERN, TYPE_YOUTUBE, 1);
            find(VIMEO_PATTERN, TYPE_VIMEO, 1);
            find(KUMEPA_PATTERN, TYPE_KUMEPA, 0);
            // Sort by position in the text; ranges and videos stay pairwise aligned.
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < ranges.size(); i++) {
                order.add(i);
            }
            Collections.sort(order, (a, b) -> Integer.compare(ranges.get(a)[0], ranges.get(b)[0]));
            List<Video> sortedVideos = new ArrayList<>();
            List<int[]> sortedRanges = new ArrayList<>();
            for (int i : order) {
                sortedVideos.add(videos.get(i));
                sortedRanges.add(ranges.get(i));
            }
            videos.clear();
            videos.addAll(sortedVideos);
            ranges.clear();
            ranges.addAll(sortedRanges);
        }

        private void find(Pattern pattern, int type, int group) {
            Matcher matcher = pattern.matcher(description);
            while (matcher.find()) {
                if (!overlaps(matcher.start(), matcher.end())) {
                    videos.add(new Video(matcher.group(group), type));
                    ranges.add(new int[]{matcher.start(), matcher.end()});
                }
            }
        }

        private boolean overlaps(int start, int end) {
            for (int[] range : ranges) {
                if (start < range[1] && range[0] < end) {
                    return true;
                }
            }
            return false;
        }

        public List<Video> matches() {
            return new ArrayList<>(videos);
        }

        /**
         * The text with every matched link cut out, trimmed. A null text stays null.
         */
        public String descriptionWithoutVideos() {
            if (description == null) {
                return null;
            }
            StringBuilder result = new StringBuilder();
            int position = 0;
            for (int[] range : ranges) {
                result.append(description, position, range[0]);
                position = range[1];
            }
            result.append(description.substring(position));
            return result.toString().trim();
        }
    }

    // Parcelable

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(type);
        out.writeString(thumbnailUrl);
        out.writeString(streamUrl);
        out.writeString(title);
    }

    private Video(Parcel in) {
        id = in.readString();
        type = in.readInt();
        thumbnailUrl = in.readString();
        streamUrl = in.readString();
        title = in.readString();
    }
}
