/*
 * Models a program with a subtitle, an icon and a banner, a list of scheduled ProgramEntry items,
 * a parent link and a start type that sets how its schedule runs. The start-type checks reduce
 * that string to three cases: weekly, continuous or dateless. The parent Entry writes and reads
 * its own fields first, then this class handles its eight fields in matching order.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Program extends Entry implements Parcelable {
    private String subtitle = "";
    private String svgIconUrl = "";
    private String bannerUrl = "";
    private List<ProgramEntry> entries;
    private boolean superProgram = false;
    private String startType;
    /**
     * UNKNOWN (-1) marks a program with no parent until setParentProgramId is called or a parcel
     * supplies a value.
     */
    private long parentProgramId = UNKNOWN;
    private boolean showProgramsFirst = false;

    public static final long UNKNOWN = -1;
    public static final String WEEKLY_PROGRAM = "beginning_of_week";
    public static final String CONTINUOUS_PROGRAM = "any_day_of_week";
    public static final String DATELESS_PROGRAM = "dateless";


    /**
     * Gives the inherited URL an empty string at construction.
     */
    public Program() {
        super();
        setUrl("");
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSvgIconUrl() {
        return svgIconUrl;
    }

    public void setSvgIconUrl(String svgIconUrl) {
        this.svgIconUrl = svgIconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<ProgramEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<ProgramEntry> entries) {
        this.entries = entries;
    }

    public boolean isSuperProgram() {
        return superProgram;
    }

    public void setSuperProgram(boolean superProgram) {
        this.superProgram = superProgram;
    }

    public String getStartType() { return startType; }

    /**
     * Weekly is the fallback: any start type other than the continuous or dateless values counts,
     * including null and WEEKLY_PROGRAM itself. For example, a null startType gives true, while
     * any_day_of_week gives false.
     */
    public boolean isWeekly() {
        return !isContinuous() && !isDateless();
    }

    public boolean isContinuous() {
        return startType != null && startType.equals(CONTINUOUS_PROGRAM);
    }

    public boolean isDateless() {
        return startType != null && startType.equals(DATELESS_PROGRAM);
    }

    public long getParentProgramId() {
        return parentProgramId;
    }

    public void setParentProgramId(long parentProgramId) {
        this.parentProgramId = parentProgramId;
    }

    public boolean isShowProgramsFirst() {
        return showProgramsFirst;
    }

    /**
     * Programs give no kind description, so callers get null.
     */
    @Override
    protected String getKindDescription(Context context) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(subtitle);
        out.writeString(svgIconUrl);
        out.writeString(bannerUrl);
        out.writeTypedList(entries);
        // Booleans are stored as one byte each, 1 or 0, and the reader treats any non-zero byte as
        // true.
        out.writeByte((byte) (superProgram ? 1 : 0));
        out.writeString(startType);
        out.writeLong(parentProgramId);
        out.writeByte((byte) (showProgramsFirst ? 1 : 0));
    }

    protected Program(Parcel in) {
        super(in);
        subtitle = in.readString();
        svgIconUrl = in.readString();
        bannerUrl = in.readString();
        // Creating the list first means entries is never null after reading; a list written as
        // null comes back empty.
        entries = new ArrayList<>();
        in.readTypedList(entries, ProgramEntry.CREATOR);
        superProgram = in.readByte() != 0;
        startType = in.readString();
        parentProgramId = in.readLong();
        showProgramsFirst = in.readByte() != 0;
    }

    /**
     * Programs have no update type, so null is returned.
     */
    @Override
    public UpdateNotifier.Type getUpdateType() {
        return null;
    }

    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
