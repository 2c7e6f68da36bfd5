/*
 * Holds one piece of survey feedback: its type, text, icons, visibility and a question id. The
 * conclusion has content library links rewritten lazily on its first read. An internalized flag,
 * which is also parcelled, stops that rewrite from running again after the first call or after a
 * round trip. getTypeAsComparable ranks total above subtotal above per-question feedback, with
 * unknown types lowest.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyFeedback implements Parcelable {
    public static final Creator<SurveyFeedback> CREATOR = new Creator<SurveyFeedback>() {
        @Override
        public SurveyFeedback createFromParcel(Parcel in) {
            return new SurveyFeedback(in);
        }

        @Override
        public SurveyFeedback[] newArray(int size) {
            return new SurveyFeedback[size];
        }
    };
    /**
     * Empty defaults keep the conclusion and icon URL from being null on a new instance.
     */
    private String conclusion = "";
    private String iconUrl = "";
    private String nonSquareIconUrl;
    private String type;
    private String title;
    private String summary;
    private boolean visible;
    private boolean internalized;
    private long questionId;

    public SurveyFeedback() {
    }

    private SurveyFeedback(Parcel in) {
        conclusion = in.readString();
        iconUrl = in.readString();
        nonSquareIconUrl = in.readString();
        type = in.readString();
        title = in.readString();
        summary = in.readString();
        // Only a byte of exactly 1 counts as true, matching the 1 or 0 written in writeToParcel.
        visible = in.readByte() == 1;
        internalized = in.readByte() == 1;
        questionId = in.readLong();
    }

    public String getConclusion() {
        // Changes the stored text on the first call; later calls and parcelled copies return the
        // rewritten text as is.
        if (!internalized) {
            conclusion = ContentLibrary.internalizeContentLibraryLinks(conclusion);
            internalized = true;
        }
        return conclusion;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNonSquareIconUrl() {
        return nonSquareIconUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSummary() {
        return this.summary;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isTotalFeedback() {
        return "total".equals(type);
    }

    public boolean isSubtotalFeedback() {
        return "subtotal".equals(type);
    }

    public boolean isPerQuestionFeedback() {
        return "per_question".equals(type);
    }

    public long getQuestionId() {
        // Other feedback types report 0 even if a question id was read.
        return isPerQuestionFeedback() ? questionId : 0L;
    }

    /**
     * total gives 2, subtotal 1 and per_question 0; null or any other type gives -1.
     */
    public int getTypeAsComparable() {
        if ("total".equals(type)) {
            return 2;
        } else if ("subtotal".equals(type)) {
            return 1;
        } else if ("per_question".equals(type)) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conclusion);
        dest.writeString(iconUrl);
        dest.writeString(nonSquareIconUrl);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (internalized ? 1 : 0));
        dest.writeLong(questionId);
    }
}
