/*
 * Tracks one run of a program: its date range, an optional parent, linked personal programs and
 * item completion counts. isDone combines the counts with the end date and the linked programs.
 * toJson adds the program reference and start date. The Parcel constructor reads fields in the
 * order writeToParcel writes them, and recurses into linked programs through the same CREATOR.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.valleria.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

public class PersonalProgram extends Entry {

    private Program program;
    private LocalDate startDate;
    private LocalDate endDate;
    private long parentPersonalProgramId;
    private List<PersonalProgram> linkedPersonalPrograms;
    private int itemsDone;
    private int itemsCount;

    /**
     * The dates start at the local date of ApiTools.EPOCH and program starts as an empty Program,
     * so getIconUrl and isDone meet no nulls on a fresh object.
     */
    public PersonalProgram() {
        program = new Program();
        startDate = ApiTools.EPOCH.toLocalDate();
        endDate = ApiTools.EPOCH.toLocalDate();
    }

    @Override
    public String getIconUrl() {
        return program.getIconUrl();
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(LocalDate startDate) {
        this.startDate = startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public long getParentPersonalProgramId() {
        return parentPersonalProgramId;
    }

    public List<PersonalProgram> getLinkedPersonalPrograms() {
        return linkedPersonalPrograms;
    }

    public int getItemsDone() {
        return itemsDone;
    }

    public int getItemsCount() {
        return itemsCount;
    }

    /**
     * A dateless program is done only when all its items are done. Otherwise, an end date before
     * today counts as done whatever the counts say; before that date, this program and every
     * linked program must have all items done. Example: 3 of 5 items with yesterday's end date
     * gives true, while the same counts with tomorrow's end date give false.
     */
    public boolean isDone() {
        boolean done = allItemsDone();

        if (program.isDateless()) return done;

        if (getEndDate().isBefore(LocalDate.now())) return true;

        if (null != linkedPersonalPrograms) {
            for (PersonalProgram personalProgram : linkedPersonalPrograms) {
                done = done && personalProgram.allItemsDone();
            }
        }

        return done;
    }

    /**
     * Compares the two counts for equality, so a program with 0 of 0 items counts as done.
     */
    public boolean allItemsDone() {
        return getItemsCount() == getItemsDone();
    }

    @Override
    protected String getKindDescription(Context context) {
        return context.getString(R.string.personal_program);
    }

    @Override
    public JsonObject toJson(Context context, JsonObject json) {
        json = super.toJson(context, json);
        json.addProperty("program_id", program.getId());
        // start_date is printed as an ISO yyyy-MM-dd date. A parent id of zero or less is treated
        // as absent and omitted.
        json.addProperty("start_date", ISODateTimeFormat.date().print(startDate));
        if (parentPersonalProgramId > 0) {
            json.addProperty("parent_personal_program_id", parentPersonalProgramId);
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        program.writeToParcel(dest, flags);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        dest.writeLong(parentPersonalProgramId);
        // The Parcel constructor always allocates a list before filling it, so a restored copy has
        // a list here even if this one was null.
        dest.writeTypedList(linkedPersonalPrograms);
        dest.writeInt(itemsDone);
        dest.writeInt(itemsCount);
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.PERSONAL_PROGRAM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private PersonalProgram(Parcel parcel) {
        super(parcel);
        program = Program.CREATOR.createFromParcel(parcel);
        startDate = (LocalDate) parcel.readSerializable();
        endDate = (LocalDate) parcel.readSerializable();
        parentPersonalProgramId = parcel.readLong();
        linkedPersonalPrograms = new ArrayList<>();
        parcel.readTypedList(linkedPersonalPrograms, CREATOR);
        itemsDone = parcel.readInt();
        itemsCount = parcel.readInt();
    }

    public static final Parcelable.Creator<PersonalProgram> CREATOR =
            new Parcelable.Creator<PersonalProgram>() {
                @Override
                public PersonalProgram createFromParcel(Parcel parcel) {
                    return new PersonalProgram(parcel);
                }

                @Override
                public PersonalProgram[] newArray(int size) {
                    return new PersonalProgram[size];
                }
            };
}
