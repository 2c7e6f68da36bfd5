/*
 * Models an entry whose text is paired with a dictionary that maps "kind:id" keys to entities,
 * each with a kind, a name and a link, plus an optional acting user. The entry id is not stored
 * independently: setDescription derives it from the text with a 64-bit polynomial hash, so equal
 * texts get equal ids. Parcelling carries only the description, the dictionary and the actor.
 * Dictionary keys travel as their toString form and are rebuilt by the EntityHash string
 * constructor.
 */
package com.valleria.content.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.valleria.utilities.JSONable;
import com.valleria.utilities.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TextEntry extends Entry {

	public static class Entity implements Parcelable, JSONable {
		public static final Parcelable.Creator<Entity> CREATOR = new Parcelable.Creator<Entity>() {
			public Entity createFromParcel(Parcel in) {return new Entity(in);}
			public Entity[] newArray(int size) {return new Entity[size];}
		};

		private String kind;
		private String name;
		private String url;

		/**
		 * Fields start as empty strings rather than null.
		 */
		public Entity() {
			kind = "";
			name = "";
			url = "";
		}

		public String getKind() {return kind;}
		public void setKind(String kind) {this.kind = kind;}
		public String getName() {return name;}
		public void setName(String name) {this.name = name;}
		public String getUrl() {return url;}
		public void setUrl(String url) {this.url = url;}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(kind);
			dest.writeString(name);
			dest.writeString(url);
		}

		private Entity(Parcel in) {
			kind = in.readString();
			name = in.readString();
			url = in.readString();
		}

		@Override
		public JSONObject toJSON() {
			JSONObject json = new JSONObject();
			try {
				json.put("kind", kind);
				json.put("name", name);
				json.put("url", url);
			} catch(JSONException e) {
			}
			return json;
		}

		@Override
		public void fromJSON(JSONObject json) {
			if (json == null) {return;}
			// Missing keys keep the current value instead of resetting it.
			kind = json.optString("kind", kind);
			name = json.optString("name", name);
			url = json.optString("url", url);
		}
	}

	public static class EntityHash implements Parcelable, JSONable {
	    private static final Class TAG = EntityHash.class;
	    
		public static final Parcelable.Creator<EntityHash> CREATOR = new Parcelable.Creator<EntityHash>() {
			public EntityHash createFromParcel(Parcel in) {return new EntityHash(in);}
			public EntityHash[] newArray(int size) {return new EntityHash[size];}
		};

		private String kind;
		private long id;

		/**
		 * Parses "kind:id": "user:42" gives kind user and id 42. A string that does not split into
		 * exactly two parts keeps the whole string as kind with id -1. A non-numeric id such as
		 * "user:x" logs an error and leaves kind user with id -1.
		 */
		public EntityHash(String kindAndId) {
			kind = kindAndId;
			id = -1;
			String[] parts = kindAndId.split(":");
			if (parts.length == 2) {
				kind = parts[0];
				try {
				    id = Long.parseLong(parts[1]);
				} catch (NumberFormatException nfe) {
				    Log.e(TAG, "Invalid EntityHash: " + kindAndId);
				}
			}
		}

		public EntityHash(String kind, long id) {
			this.kind = kind;
			this.id = id;
		}

		public String getKind() {return kind;}
		public long getId() {return id;}
		/**
		 * This is the inverse of the string constructor as long as kind contains no colon, and the
		 * parcel round trip relies on that.
		 */
		public String toString() {return kind + ":" + id;}

		/**
		 * hashCode and equals both use only kind and id, which lets EntityHash serve as a HashMap
		 * key in the dictionary.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + (int) (id ^ (id >>> 32));
			result = prime * result + ((kind == null) ? 0 : kind.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) return true;
			if (obj == null) return false;
			if (getClass() != obj.getClass()) return false;
			EntityHash other = (EntityHash) obj;
			if (id != other.id) return false;
			if (kind == null) {
				if (other.kind != null) return false;
			} else if (!kind.equals(other.kind)) return false;
			return true;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(kind);
			dest.writeLong(id);
		}

		private EntityHash(Parcel in) {
			kind = in.readString();
			id = in.readLong();
		}

		@Override
		public JSONObject toJSON() {
			JSONObject json = new JSONObject();
			try {
				json.put("kind", kind);
				json.put("id", id);
			} catch(JSONException e) {
			}
			return json;
		}

		@Override
		public void fromJSON(JSONObject json) {
			if (json == null) {return;}
			kind = json.optString("kind", kind);
			id = json.optLong("id", id);
		}
	}

	public static final Parcelable.Creator<TextEntry> CREATOR = new Parcelable.Creator<TextEntry>() {
		public TextEntry createFromParcel(Parcel in) {return new TextEntry(in);}
		public TextEntry[] newArray(int size) {return new TextEntry[size];}
	};

	private TextEntryDictionary dictionary;
	private CompactUser actor;
	
	public TextEntry() {
		dictionary = new TextEntryDictionary();
	}
	
	public CompactUser getActor() {
	    return actor;
	}
	
    @Override
    public UpdateNotifier.Type getUpdateType() {
        return UpdateNotifier.Type.TEXT_ENTRY;
    }
    
    @Override
	public void setDescription(String description) {
		// The id is set before delegating, so after each call it matches the newest description.
		setId(hash(description));
		super.setDescription(description);
	}

	@Override
	protected String getKindDescription(Context context) {
		return "TextEntry";
	}

	public Map<TextEntry.EntityHash, TextEntry.Entity> getDictionary() {
		return dictionary;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these three parts are written and no superclass state is parcelled; the reader
		// recomputes the id from the description.
		dest.writeString(getDescription());
		Bundle bundle = new Bundle();
		Iterator<EntityHash> iterator = dictionary.keySet().iterator();
		while (iterator.hasNext()) {
			EntityHash ids = iterator.next();
			// Each key is the EntityHash string, for example "user:42", which the reading
			// constructor parses back.
			bundle.putParcelable(ids.toString(), dictionary.get(ids));
		}
        dest.writeBundle(bundle);
        dest.writeParcelable(actor, flags);
	}

	private TextEntry(Parcel in) {
		setDescription(in.readString());
		dictionary = new TextEntryDictionary();
		Bundle bundle = in.readBundle();
        // The class loader must be set before any getParcelable call so the Bundle can recreate
        // the Entity objects.
        bundle.setClassLoader(TextEntry.class.getClassLoader());
		Iterator<String> iterator = bundle.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Entity value = (Entity)bundle.getParcelable(key);
			dictionary.put(new EntityHash(key), value);
		}
		actor = in.readParcelable(CompactUser.class.getClassLoader());
	}

	private static long hash(String s) {
		int len = s.length();
		// Example: for "a" the loop runs once, giving 31 * 1125899906842597 + 97 =
		// 34902897112120604; longer strings overflow, and the long arithmetic wraps around.
		long v = 1125899906842597L; // prime
		for (int i = 0; i < len; i++) {
			v = 31*v + s.charAt(i);
		}
		return v;
	}
}
