/*
 * Represents a training goal entry. It targets the training-goals API path, is reported to update
 * listeners as a training-goal change, and sends only its notes and privacy flag when serialized
 * to JSON. Parcel state is left entirely to Entry.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.valleria.R;
import com.valleria.utilities.Tools;

public class TrainingGoal extends Entry {

    // -------------------------------------------------------------------------
    // VARIABLES & DEFINITIONS
    // -------------------------------------------------------------------------

    private static final String URL = "/training_goals";

	public static final Parcelable.Creator<TrainingGoal> CREATOR = new Parcelable.Creator<TrainingGoal>() {
		public TrainingGoal createFromParcel(Parcel in) {
			return new TrainingGoal(in);
		}

		public TrainingGoal[] newArray(int size) {
			return new TrainingGoal[size];
		}
	};

	// -------------------------------------------------------------------------
	// CONSTRUCTORS & SETUP
	// -------------------------------------------------------------------------

	/**
	 * Constructs a new training goal.
	 */
	public TrainingGoal() {
		// A goal built here points at the API base URL followed by /training_goals.
		this.setUrl(ValleRiaAPI2.API_URL + URL);
	}
	
    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.TRAINING_GOAL;
    }

    // -------------------------------------------------------------------------
    // Entry IMPLEMENTATION
    // -------------------------------------------------------------------------
    
	@Override
	protected String getKindDescription(Context context) {
		return context.getString(R.string.training_goal);
	}

    @Override
    public JsonObject toJson(Context context, JsonObject json) {
        // Only notes and the private flag are added; the caller's json object is filled in place
        // and also returned.
        json.addProperty("notes", Tools.selfOrEmptyString(getNotes()));
        json.addProperty("private", isPrivateEntry());
        return json;
    }
	
    // -------------------------------------------------------------------------
    // Parcelable IMPLEMENTATION
    // -------------------------------------------------------------------------

    protected TrainingGoal(Parcel in) {
        // The class declares no fields of its own, so reading from a Parcel is delegated wholly to
        // Entry's constructor.
        super(in);
    }
}
