/*
 * Represents a chosen answer to a survey question: the selected options, a note and ids, with
 * UNKNOWN (-1) marking an unset id. It finds its question in a Survey by matching options and
 * derives the index and points from the first selected option. It is Parcelable, so writeToParcel
 * and the private Parcel constructor must handle fields in the same order.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.utilities.Collections;

import java.util.ArrayList;
import java.util.List;

public class Answer implements Parcelable {

    public static final long UNKNOWN = -1;

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    private long id = UNKNOWN;
    private String title = "";
    private List<QuestionOption> options = new ArrayList<>();
    private String note = "";
    private String questionKey = "";
    private long questionId = UNKNOWN;

    public Answer() {
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public String getNote() {
        return note;
    }

    public String getQuestionKey() {
        return questionKey;
    }

    public long getQuestionId() {
        return questionId;
    }

    // Set answer note
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Scans questions in survey order and, within each, this answer's options, returning the first
     * question that contains any of them; null when none match or no options are set.
     */
    public Question getAssociatedQuestion(Survey survey) {
        for (Question q : survey.getQuestions()) {
            for (QuestionOption questionOption : options) {
                if (q.getOptions().contains(questionOption)) {
                    return q;
                }
            }
        }
        return null;
    }

    /**
     * Only the first option counts. Returns 0 both for no options and when no question contains
     * the option, which looks the same as index 0 of a matching question.
     */
    public int getAnswerIndex(Survey forSurvey) {
        if (options.isEmpty()) {
            return 0;
        }
        QuestionOption option = options.get(0);
        Question question = Collections.find(forSurvey.getQuestions(),
                q -> q.getOptions().contains(option));
        return question != null ? question.getOptions().indexOf(option) : 0;
    }

    /**
     * Points come from the first option alone; further options add nothing, and no options give 0.
     */
    public int getAnswerPoints() {
        if (options.isEmpty()) {
            return 0;
        }
        return options.get(0).getPoints();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in the order the Parcel constructor reads them; adding or reordering one
        // here needs the same change there.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeTypedList(options);
        dest.writeString(note);
        dest.writeString(questionKey);
        dest.writeLong(questionId);
    }

    private Answer(Parcel in) {
        id = in.readLong();
        title = in.readString();
        // readTypedList fills an existing list, so a fresh one is created before reading.
        options = new ArrayList<>();
        in.readTypedList(options, QuestionOption.CREATOR);
        note = in.readString();
        questionKey = in.readString();
        questionId = in.readLong();
    }


}
