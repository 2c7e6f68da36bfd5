/*
 * Holds one answer option of a question: id, title, icon, a flag, the share of answers that chose
 * it and a points value. It parcels these six fields in a fixed order. Options are equal when
 * their ids match, so lists and sets of options compare by id only.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionOption implements Parcelable {
    private long id = UNKNOWN;
    private String title = "";
    private String iconUrl = "";
    private boolean internalized = false;
    private double answerPercentage;
    private int points;

    public static final long UNKNOWN = -1;

    public QuestionOption() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Read by Question.getMeanAnswer, which treats it as a percentage out of 100.
     */
    public double getAnswerPercentage() {
        return this.answerPercentage;
    }

    public int getPoints() {
        return points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(title);
        out.writeString(iconUrl);
        out.writeByte((byte) (internalized ? 1 : 0));
        out.writeDouble(answerPercentage);
        out.writeInt(points);
    }


    private QuestionOption(Parcel in) {
        id = in.readLong();
        title = in.readString();
        iconUrl = in.readString();
        internalized = in.readByte() == 1;
        answerPercentage = in.readDouble();
        points = in.readInt();
    }

    public static final Parcelable.Creator<QuestionOption> CREATOR = new Parcelable.Creator<QuestionOption>() {
        public QuestionOption createFromParcel(Parcel in) {
            return new QuestionOption(in);
        }

        public QuestionOption[] newArray(int size) {
            return new QuestionOption[size];
        }
    };

    /**
     * Only ids are compared, so two options both left at UNKNOWN are equal even if their titles
     * differ.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof QuestionOption) && (((QuestionOption)o).getId() == this.id);
    }

    /**
     * Folds the 64-bit id into 32 bits by xoring its high and low halves, the same result as
     * Long.hashCode, so equal ids give equal hashes. For UNKNOWN (-1), both halves are all ones,
     * so the result is 0.
     */
    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
