package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valleria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's answers to one survey, posted to the survey results endpoint. Every instance is created
 * as a private entry.
 */
public class SurveyResult extends Entry {

    // -------------------------------------------------------------------------
    // VARIABLES & DEFINITIONS
    // -------------------------------------------------------------------------

    private static final String URL = "/survey_results";

	public static final Parcelable.Creator<SurveyResult> CREATOR = new Parcelable.Creator<SurveyResult>() {
		public SurveyResult createFromParcel(Parcel in) {
			return new SurveyResult(in);
		}

		public SurveyResult[] newArray(int size) {
			return new SurveyResult[size];
		}
	};
	
	/**
	 * The survey for this result.
	 */
	private CompactSurvey survey;
	
	/**
	 * The user answers to the survey.
	 */
	private List<Answer> answers;

	/**
	 * The feedbacks returned by the survey.
	 */
	private List<SurveyFeedback> feedbacks;

	/**
	 * The planned survey that produced this survey result, or -1 if none.
	 */
	private long plannedSurveyId;

	/**
	 * The personal program this survey result refers to.
	 */
	private PersonalProgram personalProgram;

	/**
	 * The user score for this answer.
	 */
	private int userScore;

	/**
	 * The maximum score possible for this answer.
	 */
	private int maximumScore;

	/**
	 * The previous results.
	 */
	private HashMap<String, Integer> previousResults; 

	/**
	 * The total score, or null.
	 */
	private Integer totalScore;
	
	// -------------------------------------------------------------------------
	// CONSTRUCTORS & SETUP
	// -------------------------------------------------------------------------
	
	/**
	 * Constructs a new survey result.
	 */
	public SurveyResult() {
	    // An empty CompactSurvey keeps survey non-null, since toJson, writeToParcel and
	    // fromSuperProgram all dereference it.
	    this(new CompactSurvey());
	}
	
	/**
	 * Constructs a new survey result with the provided survey.
	 * @param survey The survey.
	 */
	public SurveyResult(final CompactSurvey survey) {
		this.survey = survey;
		answers = new ArrayList<Answer>();
		feedbacks = new ArrayList<SurveyFeedback>();
		previousResults = new HashMap<String, Integer>();
		// -1 means "no planned survey"; toJson then leaves out planned_survey_id.
		plannedSurveyId = -1;
		this.setUrl(ValleRiaAPI2.API_URL + URL);
		setPrivateEntry(true);
	}

	/**
	 * @return The survey.
	 */
	public CompactSurvey getSurvey() {
		return survey;
	}

	/**
	 * @param survey The survey to set.
	 */
	public void setSurvey(CompactSurvey survey) {
		this.survey = survey;
	}

	/**
	 * @return The answers.
	 */
	public List<Answer> getAnswers() {
		return answers;
	}

	/**
	 * @return The previous results.
	 */
	public HashMap<String, Integer> getPreviousResults() {
		return previousResults;
	}

	/**
	 * @return The associated feedbacks.
	 */
	public List<SurveyFeedback> getFeedbacks() {
		return feedbacks;
	}

	/**
	 * @return The planned survey ID.
	 */
	public long getPlannedSurveyId() {
		return plannedSurveyId;
	}

	/**
	 * @param plannedSurveyId The planned survey ID to set.
	 */
	public void setPlannedSurveyId(long plannedSurveyId) {
		this.plannedSurveyId = plannedSurveyId;
	}


	/**
	 * @return The user score.
	 */
	public int getUserScore() {
		return userScore;
	}

	/**
	 * @return The maximum score possible. 
	 */
	public int getMaximumScore() {
		return maximumScore;
	}

	/**
	 * @return True if this survey is part of a super program.
	 */
	public Boolean fromSuperProgram() {
	    // A parent program id of 0 or below counts as "not from a super program".
	    return this.survey.getParentProgramId() > 0;
	}
	
	/**
	 * @return The total score, or null. 
	 */
	public Integer getTotalScore() {
		return totalScore;
	}

    @Override
    public PersonalProgram getPersonalProgram() {
        return personalProgram;
    }

    // -------------------------------------------------------------------------
    // Entry IMPLEMENTATION
    // -------------------------------------------------------------------------

	@Override
	protected String getKindDescription(Context context) {
		return context.getString(R.string.survey_result);
	}

    @Override
    public JsonObject toJson(Context context, JsonObject json) {
        // survey must be non-null here; its id is always sent.
        json.addProperty("survey_id", survey.getId());
        
        if (plannedSurveyId != -1) {
            json.addProperty("planned_survey_id", plannedSurveyId);
        }

        // Answers go out as a JSON object keyed by list position, not as an array. For example,
        // two answers become {"0": {...}, "1": {...}}, so list order decides the keys.
        JsonObject answersMap = new JsonObject();
        json.add("answers", answersMap);
        for (int iAnswer = 0; iAnswer < answers.size(); iAnswer++) {
            Answer answer = answers.get(iAnswer);
            JsonObject a = new JsonObject();
            a.addProperty("question_id", answer.getId());
            JsonArray optionIds = new JsonArray();
            for (QuestionOption option : answer.getOptions()) {
                optionIds.add(new JsonPrimitive(option.getId()));
            }
            a.add("option_ids", optionIds);
            a.addProperty("note", answer.getNote());
            answersMap.add(String.valueOf(iAnswer), a);
        }
        return json;
    }
    
    // -------------------------------------------------------------------------
    // Parcelable IMPLEMENTATION
    // -------------------------------------------------------------------------

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that the Parcel constructor reads back one for one.
		// Add or move fields in both places together.
		super.writeToParcel(dest, flags);
		survey.writeToParcel(dest, flags);
		dest.writeTypedList(answers);
		dest.writeTypedList(feedbacks);
		dest.writeLong(plannedSurveyId);
		// A presence byte comes before the optional personal program, so the reader knows whether
		// to unparcel one.
		dest.writeByte((byte) ((personalProgram != null) ? 1 : 0));
		if (personalProgram != null) {
		    personalProgram.writeToParcel(dest, flags);
		}
		dest.writeInt(userScore);
		dest.writeInt(maximumScore);
		// totalScore may be null. It is written as a flag byte, then the int only when present.
		dest.writeByte((byte) ((totalScore == null) ? 0 : 1));
		if (totalScore != null) {
			dest.writeInt(totalScore);
		}
		// A null map is written as size 0 and reads back as an empty map, never null.
		dest.writeInt((previousResults != null) ? previousResults.size() : 0);
		if (previousResults != null) {
			for (Map.Entry<String, Integer> entry : previousResults.entrySet()) {
				dest.writeString(entry.getKey());
				dest.writeInt(entry.getValue());
			}
		}
	}
	
	/**
	 * Must read in exactly the order writeToParcel writes.
	 */
	private SurveyResult(Parcel in) {
		super(in);
		survey = CompactSurvey.CREATOR.createFromParcel(in);
		answers = new ArrayList<Answer>();
		in.readTypedList(answers, Answer.CREATOR);
		feedbacks = new ArrayList<SurveyFeedback>();
		in.readTypedList(feedbacks, SurveyFeedback.CREATOR);
		plannedSurveyId = in.readLong();
		if (in.readByte() != 0) {
		    personalProgram = PersonalProgram.CREATOR.createFromParcel(in);
		}
		userScore = in.readInt();
		maximumScore = in.readInt();
		if (in.readByte() != 0) {
			totalScore = in.readInt();
		} else {
			totalScore = null;
		}
		previousResults = new HashMap<String, Integer>();
		final int resultsSize = in.readInt();
		// A size of 0 or below leaves previousResults empty.
		if (resultsSize > 0) {
			for (int i = 0; i < resultsSize; i++) {
				previousResults.put(in.readString(), in.readInt());
			}
		}
	}

    @Override
    public int describeContents() {
        return 0;
    }

    // -------------------------------------------------------------------------
    // Update IMPLEMENTATION
    // -------------------------------------------------------------------------

    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.SURVEY;
    }

}
