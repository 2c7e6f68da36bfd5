/*
 * Holds one sport's activity totals (count, hours, minutes, distance) with a link, parcels them
 * field by field, and orders instances for ranking. Identity rests on the sport alone, while
 * ordering rests on count alone. As a result, two instances can compare as 0 yet be unequal, or be
 * equal yet compare as non-zero.
 */
package com.valleria.content.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TopSport implements Parcelable, Comparable<TopSport> {

	// -------------------------------------------------------------------------
	// VARIABLES & DEFINITIONS
	// -------------------------------------------------------------------------

	public static final long UNKNOWN = -1;

	public static final Parcelable.Creator<TopSport> CREATOR = new Parcelable.Creator<TopSport>() {
		public TopSport createFromParcel(Parcel in) {
			return new TopSport(in);
		}

		public TopSport[] newArray(int size) {
			return new TopSport[size];
		}
	};

	private Sport sport;
	private String url;
	private int count;
	private int hours;
	private int minutes;
	private int distance;
	
	// -------------------------------------------------------------------------
	// CONSTRUCTORS & SETUP
	// -------------------------------------------------------------------------

	public TopSport() {
		// These defaults keep sport and url non-null, which writeToParcel needs because it writes
		// sport without a presence flag.
		sport = new Sport();
		url = "";
		count = 0;
		hours = 0;
		minutes = 0;
		distance = 0;
	}

	public TopSport(Sport sport) {
		// Runs the defaults first, then replaces the sport.
		this();
		this.sport = sport;
	}

	public Sport getSport() {
		return sport;
	}

	public void setSport(Sport sport) {
		this.sport = sport;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	// -------------------------------------------------------------------------
	// PARCELABLE
	// -------------------------------------------------------------------------

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sport is written directly with no null flag, so sport must not be null here; the Parcel
		// constructor reads it back first, matching this order.
		sport.writeToParcel(dest, flags);
		dest.writeString(url);
		dest.writeInt(count);
		dest.writeInt(hours);
		dest.writeInt(minutes);
		dest.writeInt(distance);
	}
	
	protected TopSport(Parcel in){
		sport = Sport.CREATOR.createFromParcel(in);
		url = in.readString();
		count = in.readInt();
		hours = in.readInt();
		minutes = in.readInt();
		distance = in.readInt();
	}

	// -------------------------------------------------------------------------
	// Object and Comparation
	// -------------------------------------------------------------------------
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only sport contributes to the hash, matching equals.
		result = prime * result + ((sport == null) ? 0 : sport.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TopSport other = (TopSport) obj;
		if (sport == null) {
			if (other.sport != null)
				return false;
		} else if (!sport.equals(other.sport))
			return false;
		return true;
	}

	@Override
	public int compareTo(TopSport other) {
		// The arguments are reversed so sorting is descending by count: a TopSport with count 5
		// sorts before one with count 2, and equal counts compare as 0.
		return Integer.valueOf(other.count).compareTo(count);
	}

}
