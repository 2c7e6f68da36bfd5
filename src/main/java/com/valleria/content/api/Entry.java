/*
 * Models one dated feed entry shared by concrete kinds such as free entries, carrying owner,
 * social counters, comments, media and flags filled by JSON deserialization, the copy constructor
 * or a Parcel. Description text is processed lazily: the first call to getDescription, getVideos
 * or writeToParcel strips video links into the videos list and rewrites library links, and a
 * non-null videos list marks that work as done. Display helpers build property lines and icon
 * choices from the date, owner and planned state, while toJson writes the editable subset back.
 * Identity for equals and hashCode is the id plus the exact runtime class.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.valleria.utilities.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

public abstract class Entry implements Parcelable, Comparable<Entry> {
    /**
     * Captures the first path segment after /v2/, for example free_entries from
     * /v2/free_entries/12.
     */
    private static final Pattern apiPathRegex = Pattern.compile("/v2/([^/]+)");


    /**
     * Id value for an entry not yet stored on the server; the no-argument constructor starts with
     * this same -1.
     */
    public static final long NEW = -1;


    private long id;
    /**
     * Explicit entry date; may be null, in which case getDate falls back to the date part of
     * createdAt.
     */
    private LocalDate date;
    private CompactUser user;
    private String url;
    private String iconUrl;
    private String notes;
    private String title;
    private String description;
    /**
     * Mapped to the JSON key private, which cannot be used as a Java field name.
     */
    @SerializedName("private")
    private boolean privateEntry;
    private int cheersCount;
    private String cheersUrl;
    private List<Cheer> cheers;
    private List<Comment> latestComments;
    private boolean cheerable;
    private int commentsCount;
    private String commentsUrl;
    private boolean commentable;
    private DateTime createdAt;
    private boolean removable;
    private boolean editable;
    private String shareUrl;
    private List<MediaObject> media;
    /**
     * Left null until extractVideoLinksFromDescription runs, so null means the description has not
     * yet been processed.
     */
    private List<Video> videos;
    /**
     * May be null; it is written and read as a nullable Parcel string.
     */
    private @Nullable String notificationTime;


    /**
     * Starts with empty strings and lists so getters return usable values, uses -1 as the id and
     * ApiTools.EPOCH as createdAt, and leaves url, shareUrl, notificationTime and videos null.
     */
    public Entry() {
        id = -1;
        date = null;
        user = new CompactUser();
        iconUrl = "";
        notes = "";
        title = "";
        description = "";
        privateEntry = false;
        cheersCount = 0;
        cheersUrl = "";
        cheers = new ArrayList<>();
        latestComments = new ArrayList<>();
        cheerable = false;
        commentsCount = 0;
        commentsUrl = "";
        commentable = false;
        createdAt = ApiTools.EPOCH;
        removable = false;
        editable = false;
        media = new ArrayList<>();
    }

    /**
     * User and list fields get new containers, so adding to this copy's cheers or comments does
     * not change the source, though the elements themselves are shared; the source's media list
     * must be non-null.
     */
    public Entry(Entry entry) {
        id = entry.id;
        date = entry.date;
        user = new CompactUser(entry.user);
        url = entry.url;
        iconUrl = entry.iconUrl;
        notes = entry.notes;
        title = entry.title;
        // Reading through getDescription runs video extraction on the source first, so the copied
        // text is already stripped and getVideos below returns a non-null list.
        description = entry.getDescription();
        privateEntry = entry.privateEntry;
        cheersCount = entry.cheersCount;
        cheersUrl = entry.cheersUrl;
        cheers = new ArrayList<>();
        if (entry.cheers != null) {
            cheers.addAll(entry.cheers);
        }
        latestComments = new ArrayList<>();
        if (entry.latestComments != null) {
            latestComments.addAll(entry.latestComments);
        }
        cheerable = entry.cheerable;
        commentsCount = entry.commentsCount;
        commentsUrl = entry.commentsUrl;
        commentable = entry.commentable;
        createdAt = new DateTime(entry.createdAt);
        removable = entry.removable;
        editable = entry.editable;
        shareUrl = entry.shareUrl;
        media = new ArrayList<>(entry.media);
        videos = new ArrayList<>(entry.getVideos());
        notificationTime = entry.notificationTime;
    }

    abstract protected String getKindDescription(Context context);


    abstract public UpdateNotifier.Type getUpdateType();

    /**
     * Runs at most once per instance: once videos is non-null it returns immediately, so a
     * description set later through setDescription is not parsed again.
     */
    protected void extractVideoLinksFromDescription() {
        if (videos != null) {
            return;
        }
        Video.Parser videoParser = new Video.Parser(description);
        videos = videoParser.matches();
        // The description keeps only the text left after video links are removed, then has content
        // library links rewritten by ContentLibrary.
        description = videoParser.descriptionWithoutVideos();
        description = ContentLibrary.internalizeContentLibraryLinks(description);
    }

    public PersonalProgram getPersonalProgram() {
        return null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LocalDate getRawDate() {
        return date;
    }

    /**
     * Falls back to the creation date when no explicit date is set, so the result is non-null
     * while createdAt is set.
     */
    public LocalDate getDate() {
        return (date == null) ? createdAt.toLocalDate() : date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public CompactUser getUser() {
        return user;
    }

    public void setUser(CompactUser user) {
        this.user = user;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns the kind-specific planned icon only on a specific-date view when the entry is not
     * planned or is dated other than today; a planned entry without an explicit date keeps the
     * regular icon. For example, a PlannedSurvey dated tomorrow gets its planned icon, while the
     * same survey dated today gets getIconUrl.
     */
    public String getContextualIconUrl(boolean isSpecificDate) {
        boolean useIcon = isSpecificDate && (!getDate().equals(LocalDate.now()) || !isPlannedEntry());
        useIcon = isSpecificDate && date == null && isPlannedEntry() ? false : useIcon;

        if (useIcon) {
            if (this instanceof SurveyResult) {
                SurveyResult surveyResult = (SurveyResult) this;
                // Survey results from a super program keep their own icon instead of the survey's
                // planned icon.
                if (surveyResult.fromSuperProgram()) {
                    return getIconUrl();
                } else {
                    return surveyResult.getSurvey().getPlannedIconUrl();
                }
            } else if (this instanceof PlannedSurvey) {
                return ((PlannedSurvey) this).getPlannedIconUrl();
            } else if (this instanceof StatusEntry) {
                return ((StatusEntry) this).getPlannedIconUrl();
            }
        }
        return getIconUrl();
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle(@SuppressWarnings("unused") Context context) {
        return getTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Triggers the one-time video extraction, so the returned text is the stripped form.
     */
    public String getDescription() {
        extractVideoLinksFromDescription();
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    /**
     * Builds a line such as OWNER ・ kind, date: the owner name is upper-cased and omitted for
     * status entries whose status is planned, the dot separator follows only a non-empty owner,
     * and the date part is added when ApiTools.isSet accepts getDate.
     */
    public String getProperties(Context context) {
        StringBuilder properties = new StringBuilder();

        if (this instanceof StatusEntry) {
            StatusEntry statusEntry = (StatusEntry) this;
            if (!statusEntry.getStatus().equals("planned")) {
                properties.append(getOwnerName().toUpperCase());
            }
        } else {
            properties.append(getOwnerName().toUpperCase());
        }

        if (properties.length() > 0) {
            properties.append(" \u30fb ");
        }
        properties.append(getKindDescription(context));

        if (ApiTools.isSet(getDate())) {
            properties.append(", ");
            properties.append(getDateForProperties(context));
        }

        return properties.toString();
    }

    /**
     * Like getProperties without the kind, so the separator goes only between owner and date; with
     * no owner and no set date the result is empty.
     */
    public String getPropertiesWithNoKind(Context context) {
        StringBuilder properties = new StringBuilder();

        if (this instanceof StatusEntry) {
            StatusEntry statusEntry = (StatusEntry) this;
            if (!statusEntry.getStatus().equals("planned")) {
                properties.append(getOwnerName().toUpperCase());
            }
        } else {
            properties.append(getOwnerName().toUpperCase());
        }

        if (ApiTools.isSet(getDate())) {
            if (properties.length() > 0) {
                properties.append(" \u30fb ");
            }
            properties.append(getDateForProperties(context));
        }

        return properties.toString();
    }

    /**
     * Formats with Joda's short date style in the device's default locale; the context is ignored
     * here.
     */
    protected String getDateForProperties(@SuppressWarnings("unused") Context context) {
        return DateTimeFormat.shortDate().withLocale(Locale.getDefault()).print(getDate());
    }

    protected String getOwnerName() {
        return user.getName();
    }

    /**
     * Returns an empty string when the URL has no /v2/ segment, which EntryJsonDeserializer maps
     * to TextEntry.
     */
    public static String apiPath(String url) {
        Matcher matcher = apiPathRegex.matcher(url);
        if (!matcher.find())
            return "";
        return matcher.toMatchResult().group(1);
    }

    public String getApiPath() {
        return apiPath(getUrl());
    }

    public boolean isPrivateEntry() {
        return privateEntry;
    }

    public void setPrivateEntry(boolean isPrivate) {
        this.privateEntry = isPrivate;
    }

    public int getCheersCount() {
        return cheersCount;
    }

    public void setCheersCount(int cheersCount) {
        this.cheersCount = cheersCount;
    }

    public String getCheersUrl() {
        return cheersUrl;
    }

    public List<Cheer> getCheers() {
        return cheers;
    }

    /**
     * Walks the list from its end, so the last appended cheer comes first, and stops at eight;
     * with ten cheers it returns indices 9 down to 2. Returns null when cheers is null.
     */
    public List<Cheer> getLatestCheers() {
        if (cheers == null)
            return null;
        List<Cheer> latestCheers = new ArrayList<>();
        int maxCheers = 8;
        int count = 0;
        for (int i = cheers.size() - 1; i >= 0 && count < maxCheers; i--, count++) {
            latestCheers.add(cheers.get(i));
        }
        return latestCheers;
    }

    public List<Comment> getLatestComments() {
        return latestComments;
    }

    public boolean isCheerable() {
        return cheerable;
    }

    public void setCheerable(boolean isCheerable) {
        cheerable = isCheerable;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public boolean isCommentable() {
        return commentable;
    }

    public void setCommentable(boolean isCommentable) {
        commentable = isCommentable;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public List<Video> getVideos() {
        extractVideoLinksFromDescription();
        return videos;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<MediaObject> getMedia() {
        return media;
    }

    public String getMediaClass() {
        return this.getClass().getSimpleName();
    }

    /**
     * Writes only date, notes and private into the given object and returns it; date is left out
     * when no explicit date is set and otherwise printed as an ISO yyyy-MM-dd date.
     */
    public JsonObject toJson(@SuppressWarnings("unused") Context context, JsonObject json) {
        if (date != null) {
            json.addProperty("date", ISODateTimeFormat.date().print(date));
        }
        json.addProperty("notes", Tools.selfOrEmptyString(notes));
        json.addProperty("private", privateEntry);
        return json;
    }

    /**
     * Planned means any PlannedSurvey, or a StatusEntry whose isPlanned is true.
     */
    public boolean isPlannedEntry() {
        return this instanceof PlannedSurvey || (this instanceof StatusEntry && ((StatusEntry) this).isPlanned());
    }

    /**
     * Non-planned entries always allow action; a planned one does only from three days before its
     * date on. If today is the 10th, an entry planned for the 13th passes (13 minus 3 is not after
     * 10) and one for the 14th does not.
     */
    public boolean canTakeAction() {
        return !isPlannedEntry() || !getDate().toDateTimeAtStartOfDay().minusDays(3).isAfter(LocalDate.now().toDateTimeAtStartOfDay());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        extractVideoLinksFromDescription();
        dest.writeLong(this.id);
        dest.writeSerializable(this.date);
        this.user.writeToParcel(dest, flags);
        dest.writeString(this.url);
        dest.writeString(this.iconUrl);
        dest.writeString(this.notes);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeByte(this.privateEntry ? (byte) 1 : (byte) 0);
        dest.writeInt(this.cheersCount);
        dest.writeString(this.cheersUrl);
        dest.writeTypedList(this.cheers);
        dest.writeTypedList(this.latestComments);
        dest.writeByte(this.cheerable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.commentsCount);
        dest.writeString(this.commentsUrl);
        dest.writeByte(this.commentable ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.createdAt);
        dest.writeByte(this.removable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editable ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.media);
        dest.writeTypedList(this.videos);
        dest.writeString(this.shareUrl);
        dest.writeString(this.notificationTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a subclass constructor such
     * as FreeEntry's calls it through super(in). Videos is non-null afterwards, so the description
     * is not parsed again.
     */
    protected Entry(Parcel in) {
        this.id = in.readLong();
        this.date = (LocalDate) in.readSerializable();
        this.user = CompactUser.CREATOR.createFromParcel(in);
        this.url = in.readString();
        this.iconUrl = in.readString();
        this.notes = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.privateEntry = in.readByte() == 1;
        this.cheersCount = in.readInt();
        this.cheersUrl = in.readString();
        this.cheers = new ArrayList<>();
        in.readTypedList(cheers, Cheer.CREATOR);
        this.latestComments = new ArrayList<>();
        in.readTypedList(latestComments, Comment.CREATOR);
        this.cheerable = in.readByte() == 1;
        this.commentsCount = in.readInt();
        this.commentsUrl = in.readString();
        this.commentable = in.readByte() == 1;
        this.createdAt = (DateTime) in.readSerializable();
        this.removable = in.readByte() == 1;
        this.editable = in.readByte() == 1;
        this.media = new ArrayList<>();
        in.readTypedList(media, MediaObject.CREATOR);
        this.videos = new ArrayList<>();
        in.readTypedList(videos, Video.CREATOR);
        this.shareUrl = in.readString();
        this.notificationTime = in.readString();
    }


    @Override
    public int hashCode() {
        // Uses only the id, folding its upper and lower 32 bits, which keeps it consistent with
        // equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Entry other = (Entry) obj;
        return id == other.id;
    }

    @Override
    public int compareTo(Entry another) {
        return another.getDate().compareTo(getDate());
    }

    /**
     * Returns the later of the explicit date and the creation date; for a date of the 5th and
     * createdAt on the 7th it returns the 7th.
     */
    public LocalDate getLatestDate() {
        return (date == null || createdAt.toLocalDate().isAfter(date)) ? createdAt.toLocalDate() : date;
    }

    /**
     * Appends the cheer, bumps the count and sets cheerable to false, returning this for chaining;
     * cheers must be non-null.
     */
    public Entry cheerWith(Cheer cheer) {
        cheers.add(cheer);
        cheersCount += 1;
        cheerable = false;
        return this;
    }

    /**
     * Passes JSON elements through, maps booleans and numbers to typed primitives and converts
     * anything else with toString; null stays null, which JsonObject.add stores as JSON null.
     */
    protected JsonElement convertObjectToJsonElement(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof JsonElement) {
            return (JsonElement) object;
        } else if (object instanceof Boolean) {
            return new JsonPrimitive((Boolean) object);
        } else if (object instanceof Number) {
            return new JsonPrimitive((Number) object);
        } else {
            return new JsonPrimitive(object.toString());
        }
    }

    protected JsonObject createJsonObjectFrom(String propertyName, Object propertyValue) {
        JsonObject json = new JsonObject();
        json.add(propertyName, convertObjectToJsonElement(propertyValue));
        return json;
    }
}
