/*
 * Models one logged wellness entry: a WellnessType, the parameter values recorded for it, a
 * stats-exclusion flag and an optional PersonalProgram, sent to the wellness entries endpoint.
 * Display text comes from getAdditionalProperties, which turns radio and checkbox option ids into
 * names through getWellnessValueDisplayName, and from getDateForProperties, which appends a meal's
 * HHMM time to the date. toJson adds the type id for entries with no server id, a param_values
 * object keyed by param key, and exclude_stats. writeToParcel and the Parcel constructor handle
 * the same fields in the same order, each after its superclass part.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Tools;

import java.util.ArrayList;
import java.util.List;

import java8.util.StringJoiner;
import java8.util.stream.StreamSupport;

import org.joda.time.LocalTime;

public class WellnessEntry extends StatusEntry {
	/**
	 * Appended to ValleRiaAPI2.API_URL in the constructor to form this entry's endpoint.
	 */
	private static final String URL = "/wellness_entries";

	private WellnessType wellnessType;
	/**
	 * Display code reads each value's param through getWellnessParam, so every param here is
	 * expected to be a WellnessParam.
	 */
	private List<WellnessParamValue> paramValues;
	private boolean excludeStats;
	/**
	 * Only the Parcel constructor assigns this field, so it stays null for entries built with the
	 * no-argument constructor.
	 */
	private PersonalProgram personalProgram;

	public WellnessEntry() {
		this.wellnessType = new WellnessType();
		this.paramValues = new ArrayList<>();
		this.excludeStats = false;

		setUrl(ValleRiaAPI2.API_URL + URL);
	}

	@Override
	public UpdateNotifier.Type getUpdateType() {
		return UpdateNotifier.Type.WELLNESS_ENTRY;
	}

	public WellnessType getWellnessType() {
		return wellnessType;
	}

	public void setWellnessType(WellnessType wellnessType) {
		this.wellnessType = wellnessType;
	}

	public List<WellnessParamValue> getParamValues() {
		return paramValues;
	}

	public void setParamValues(List<WellnessParamValue> paramValues) {
		this.paramValues = paramValues;
	}

	public boolean getExcludeStats() {
		return excludeStats;
	}

	public void setExcludeStats(boolean excludeStats) {
		this.excludeStats = excludeStats;
	}

	@Override
	public String getIconUrl() {
		return wellnessType.getIconUrl();
	}

	@Override
	public String getPlannedIconUrl() {
		return wellnessType.getPlannedIconUrl();
	}

	@Override
	public PersonalProgram getPersonalProgram() {
		return personalProgram;
	}

	@Override
	protected String getKindDescription(Context context) {
		return wellnessType.getTitle();
	}

	/**
	 * Linear search by param key; for a WellnessParam the key is its id as text, so the meal-time
	 * value is found with "182". Returns the first match, or null if none matches.
	 */
	public WellnessParamValue findWellnessParamValueByKey(String key) {
		for (WellnessParamValue v : paramValues) {
			if (v.getParam().getKey().equals(key)) {
				return v;
			}
		}
		return null;
	}

	@Override
	public String getAdditionalProperties(Context context) {
		PropertyTextBuilder props = new PropertyTextBuilder();

		for (WellnessParamValue m : this.paramValues) {
			// Meal time is shown with the date instead
			if(this.wellnessType.getId() == WellnessType.MEAL && m.getWellnessParam().getId() == WellnessParam.MEAL_TIME) {
				continue;
			}
			// When WellnessParamValueJsonDeserializer builds the value, it is a Long for radio and
			// a Long[] for checkbox, and the casts below rely on that; other value types are shown
			// as they are.
			Object v = m.getValue();
			if (m.getParam().getValueType().equals("radio")) {
				// A radio value holds a single option id; an id with no matching option shows as
				// an empty string.
				v = getWellnessValueDisplayName((Long) v, m.getWellnessParam().getOptions());
			}
			else if (m.getParam().getValueType().equals("checkbox")) {
				// Checkbox ids are joined in stored order, e.g. ids {3, 7} whose options are named
				// "Fruit" and "Tea" give "Fruit, Tea".
				StringJoiner f = new StringJoiner(", ");
				for (Long i : (Long[]) v) {
					f.add(getWellnessValueDisplayName(i, m.getWellnessParam().getOptions()));
				}
				v = f.toString();
			}
			props.addProperty(context, m.getParam().getName(), v, null);
		}
		
		return props.toString();
	}

	@Override
	protected String getDateForProperties(Context context) {
		// Entries of any type other than meal keep the date from the superclass.
		String date = super.getDateForProperties(context);
		if(getWellnessType().getId() != WellnessType.MEAL) {
			return date;
		}

		// A missing or non-numeric meal-time value leaves the date unchanged.
		WellnessParamValue mealTime = Collections.find(this.paramValues, m -> m.getWellnessParam().getId() == WellnessParam.MEAL_TIME);
		if(mealTime == null  || !(mealTime.getValue() instanceof Number)) {
			return date;
		}

		// Meal time is encoded as HHMM
		int mealTimeValue = ((Number) mealTime.getValue()).intValue();
		// Negative values and values above 2359 also leave the date unchanged.
		if(mealTimeValue < 0 || mealTimeValue > 2359) {
			return date;
		}

		// Example: 1930 splits into hour 19 and minute 30, so the date is followed by 19:30
		// formatted by Tools.formatTime.
		LocalTime mealTimeLocal = new LocalTime(mealTimeValue / 100, mealTimeValue % 100);
		return date + " " + Tools.formatTime(context, mealTimeLocal);
	}

	/**
	 * Returns the name of the first option whose id equals the given id, or an empty string if
	 * none matches; the id must not be null, because it is unboxed for the comparison.
	 */
	public static String getWellnessValueDisplayName(Long id, List<WellnessParamOption> options) {
		return StreamSupport.stream(options).filter(o -> o.getId() == id.longValue())
				.findFirst()
				.map(WellnessParamOption::getName)
				.orElse("");
	}

	@Override
	public JsonObject toJson(Context context, JsonObject base) {
		JsonObject result = super.toJson(context, base);
		
		// The type id is written only when getId() is -1 or below; an entry with a server id does
		// not resend its type.
		if(getId() <= -1L) {
			result.addProperty("wellness_type_id", wellnessType.getId());
		}
		
		// Maps each param key to its value, e.g. {"182": 1930}; Long[] checkbox values become JSON
		// arrays and null values are left out.
		JsonObject paramValues = new JsonObject();
		result.add("param_values", paramValues);
		for(WellnessParamValue pv : this.paramValues) {
			if(pv.getValue() instanceof Long[]) {
				JsonArray paramValuesSet = new JsonArray();
				Long[] vs = (Long[]) pv.getValue();
				for(Long pvv : vs) {
					paramValuesSet.add(convertObjectToJsonElement(pvv));
				}
				paramValues.add(pv.getParam().getKey(), paramValuesSet);
			}
			else if(pv.getValue() != null) {
				paramValues.add(pv.getParam().getKey(), convertObjectToJsonElement(pv.getValue()));
			}
		}
		
		result.addProperty("exclude_stats", this.excludeStats);
		
		return result;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written after the superclass part, in exactly the order the Parcel
		// constructor reads them.
		super.writeToParcel(dest, flags);
		
		this.wellnessType.writeToParcel(dest, flags);
		dest.writeTypedList(this.paramValues);
		dest.writeByte(this.excludeStats ? (byte) 1 : (byte) 0);
		// A presence byte comes before the optional program, so the reader knows whether to read
		// one.
		dest.writeByte(this.personalProgram != null ? ((byte) 1) : ((byte) 0));
		if(this.personalProgram != null) {
			this.personalProgram.writeToParcel(dest, flags);
		}
	}
	
	public static final Parcelable.Creator<WellnessEntry> CREATOR = new Parcelable.Creator<WellnessEntry>() {
		public WellnessEntry createFromParcel(Parcel source) {
			return new WellnessEntry(source);
		}

		public WellnessEntry[] newArray(int size) {
			return new WellnessEntry[size];
		}
	};

	protected WellnessEntry(Parcel in) {
		super(in);
		
		this.wellnessType = WellnessType.CREATOR.createFromParcel(in);
		this.paramValues = new ArrayList<>();
		in.readTypedList(this.paramValues, WellnessParamValue.CREATOR);
		this.excludeStats = in.readByte() == ((byte) 1);
		// Mirrors the presence byte written by writeToParcel; if it is 0, personalProgram stays
		// null.
		if(in.readByte() != 0) {
			this.personalProgram = PersonalProgram.CREATOR.createFromParcel(in);
		}
	}

}
