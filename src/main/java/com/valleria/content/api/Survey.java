/*
 * Describes a full survey by extending the compact survey with its questions, graph settings and a
 * flag for showing an answers summary. Parcelling writes the compact data, the typed question list
 * and the graph type. It then writes a presence byte with the optional graph option count, and
 * finally the summary flag. The Parcel constructor reads in exactly that order.
 */
package com.valleria.content.api;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public class Survey extends CompactSurvey {
    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
    private List<Question> questions = new ArrayList<>();
    private String graphType;
    private Integer graphOptions;
    private boolean showAnswersSummary;

    public Survey() {
        super();
    }

    private Survey(Parcel in) {
        super(in);
        in.readTypedList(questions = new ArrayList<>(), Question.CREATOR);
        graphType = in.readString();
        // A zero byte means no count was written and restores null; any other byte is followed by
        // the int.
        graphOptions = in.readByte() != 0 ? in.readInt() : null;
        showAnswersSummary = in.readByte() != 0;
    }

    public List<Question> getQuestions() {
        return this.questions;
    }

    public boolean shouldShowBarGraph() {
        return "bar".equals(graphType);
    }

    /**
     * Nonzero only for a bar graph with options set: bar with 3 gives 3, bar with none gives 0,
     * and any other graph type gives 0 regardless of options.
     */
    public int getPreviousGraphCount() {
        return shouldShowBarGraph()
                && graphOptions != null
                ? graphOptions : 0;
    }

    public boolean isShowAnswersSummary() {
        return showAnswersSummary;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.questions);
        dest.writeString(this.graphType);
        // The presence byte lets a null Integer survive the round trip, since writeInt needs a
        // value.
        dest.writeByte(this.graphOptions != null ? (byte) 1 : 0);
        if (this.graphOptions != null) dest.writeInt(this.graphOptions);
        dest.writeByte(this.showAnswersSummary ? (byte) 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
