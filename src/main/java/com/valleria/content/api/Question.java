/*
 * Models a survey question with its options, a kind and subtype that select how it is answered,
 * comparison settings, and limits on how many options must be chosen. The kind checks split star
 * questions into slider and plain star by subtype. getMeanAnswer turns the options' answer
 * percentages into an average option index. The writer and the Parcel constructor handle thirteen
 * fields in the same order, passing each option to QuestionOption.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Question implements Parcelable {
    private long id = UNKNOWN;
    private String title = "";
    private String description = "";
    private List<QuestionOption> options = new ArrayList<>();
    private String kind = "";
    private boolean notable = false;
    private String subtype;
    private String globalComparisonType;
    private boolean showHistoricalComparison;
    private int minRequiredOptions = 0;
    private int maxRequiredOptions = 0;
    private String key = "";
    private boolean compareToPreviousResult = false;

    public static final long UNKNOWN = -1;

    public Question() {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Slider requires kind star and subtype slider. The literal sits on the left of the second
     * equals, so a null subtype gives false, but kind must be non-null.
     */
    public boolean isSlider() {
        return getKind().equals("star") && "slider".equals(getSubtype());
    }

    /**
     * Every star question that is not a slider counts as plain star, so these two checks never
     * both return true.
     */
    public boolean isStar() {
        return getKind().equals("star") && !isSlider();
    }

    /**
     * Unlike the star checks, a null kind gives false here.
     */
    public boolean isFreeText() {
        return getKind() != null && getKind().equals("freetext");
    }

    public String getSubtype() {
        return subtype;
    }

    public boolean isNotable() {
        return notable;
    }

    public void setNotable(boolean notable) {
        this.notable = notable;
    }

    /**
     * Only the exact string mean selects mean comparison; null or any other value gives false.
     */
    public boolean shouldUseMeanGlobalComparison() {
        return "mean".equals(globalComparisonType);
    }

    public boolean shouldShowHistoricalComparison() {
        return showHistoricalComparison;
    }

    /**
     * Weights each option's answer percentage by its index and divides by 100, giving the mean
     * index when the percentages sum to 100. Index 0 would add zero, so the loop starts at 1. For
     * percentages 20, 30 and 50 this gives 30×1 + 50×2 = 130, so the result is 1.3. With no
     * options it returns 0.0.
     */
    public double getMeanAnswer() {
        double result = 0.0;
        int numAnswers = options.size();
        for (int i = 1; i < numAnswers; i++) {
            result += options.get(i).getAnswerPercentage() * i;
        }
        return result / 100.0;
    }

    public int getMinRequiredOptions() {
        return this.minRequiredOptions;
    }

    public int getMaxRequiredOptions() {
        return this.maxRequiredOptions;
    }

    public String getKey() {
        return key;
    }

    public boolean shouldCompareToPreviousResult() {
        return compareToPreviousResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(title);
        out.writeString(description);
        out.writeTypedList(options);
        out.writeString(kind);
        out.writeByte((byte) (notable ? 1 : 0));
        out.writeString(subtype);
        out.writeString(globalComparisonType);
        out.writeByte((byte) (showHistoricalComparison ? 1 : 0));
        out.writeInt(minRequiredOptions);
        out.writeInt(maxRequiredOptions);
        out.writeString(key);
        out.writeByte((byte) (compareToPreviousResult ? 1 : 0));
    }

    private Question(Parcel in) {
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        options = new ArrayList<>();
        in.readTypedList(options, QuestionOption.CREATOR);
        kind = in.readString();
        // writeToParcel writes only 0 or 1, so comparing with 1 gives the same result as the
        // non-zero tests below.
        notable = in.readByte() == 1;
        subtype = in.readString();
        globalComparisonType = in.readString();
        showHistoricalComparison = in.readByte() != 0;
        minRequiredOptions = in.readInt();
        maxRequiredOptions = in.readInt();
        key = in.readString();
        compareToPreviousResult = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
