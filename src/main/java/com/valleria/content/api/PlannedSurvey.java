/*
 * Wraps a Survey as a status entry that starts out planned, editable and removable. It adds
 * reminder texts, a sticky-day count and an optional PersonalProgram. Title, description and icon
 * getters read through to the wrapped survey, so replacing it with setSurvey changes what they
 * return. writeToParcel and the private Parcel constructor must list fields in the same order,
 * with the parent's fields first.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.R;

public class PlannedSurvey extends StatusEntry {

    private Survey survey;
    private String reminderTitle;
    private String reminderTitleShort;
    private String reminderDescription;
    private String reminderDescriptionShort;
    private String reminderFooter;
    private String reminderButton;
    private int stickyDays;
    private PersonalProgram personalProgram;

    /**
     * Starts with an empty Survey so the read-through getters and writeToParcel have an object
     * before setSurvey is called; the status and the two flags are kept by the parent class.
     */
    public PlannedSurvey() {
        this.survey = new Survey();
        this.setStatus("planned");
        this.setEditable(true);
        this.setRemovable(true);
    }

    public String getTitle() {
        return survey.getTitle();
    }

    public String getDescription() {
        return survey.getDescription();
    }

    public String getIconUrl() {
        return survey.getIconUrl();
    }

    public String getPlannedIconUrl() {
        return survey.getPlannedIconUrl();
    }

    public Survey getSurvey() {
        return survey;
    }

    public void setSurvey(Survey survey) {
        this.survey = survey;
    }

    public PersonalProgram getPersonalProgram() {
        return personalProgram;
    }

    public int getStickyDays() {
        return stickyDays;
    }

    public String getReminderTitle() {
        return reminderTitle;
    }

    public String getReminderTitleShort() {
        return reminderTitleShort;
    }

    public String getReminderDescription() {
        return reminderDescription;
    }

    public String getReminderDescriptionShort() {
        return reminderDescriptionShort;
    }

    public String getReminderFooter() {
        return reminderFooter;
    }

    public String getReminderButton() {
        return reminderButton;
    }

    /**
     * Surveys add no extra properties, so callers always get an empty string.
     */
    public String getAdditionalProperties(Context context) {
        return "";
    }

    protected String getKindDescription(Context context) {
        return context.getString(R.string.survey);
    }

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.SURVEY;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is parent fields, then survey, then a presence byte for personalProgram, then the int
     * and six strings. The survey is written without a null check, so it must be set.
     */
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        survey.writeToParcel(out, flags);

        // Writes 1 followed by the program when one exists, otherwise only 0; the reader uses this
        // byte to decide whether a program follows.
        out.writeByte((byte) (this.personalProgram != null ? 1 : 0));
        if (this.personalProgram != null) {
            personalProgram.writeToParcel(out, flags);
        }

        out.writeInt(stickyDays);
        out.writeString(reminderTitle);
        out.writeString(reminderTitleShort);
        out.writeString(reminderDescription);
        out.writeString(reminderDescriptionShort);
        out.writeString(reminderFooter);
        out.writeString(reminderButton);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, since a mismatch would shift every
     * later field; personalProgram stays null when the flag byte is 0.
     */
    private PlannedSurvey(Parcel in) {
        super(in);
        survey = Survey.CREATOR.createFromParcel(in);
        if (in.readByte() != (byte)0) {
            this.personalProgram = PersonalProgram.CREATOR.createFromParcel(in);
        }
        stickyDays = in.readInt();
        reminderTitle = in.readString();
        reminderTitleShort = in.readString();
        reminderDescription = in.readString();
        reminderDescriptionShort = in.readString();
        reminderFooter = in.readString();
        reminderButton = in.readString();
    }

    public static final Parcelable.Creator<PlannedSurvey> CREATOR = new Parcelable.Creator<PlannedSurvey>() {
        public PlannedSurvey createFromParcel(Parcel in) {
            return new PlannedSurvey(in);
        }

        public PlannedSurvey[] newArray(int size) {
            return new PlannedSurvey[size];
        }
    };
}
