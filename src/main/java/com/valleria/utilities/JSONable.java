package com.valleria.utilities;

import org.json.JSONObject;

/**
 * Implementers map their fields to and from org.json by hand. The Gson converters in this package
 * are not involved.
 */
public interface JSONable
{
	/**
	 * Convert the object to a JSONObject. This is NOT using GSON but has to be implemented by the implementing class.
	 * 
	 * @return The converted object as a JSONObject.
	 */
	JSONObject toJSON();

	/**
	 * Populate the object with values from the JSONObject. This is NOT using GSON but has to be implemented by the
	 * implementing class.
	 * 
	 * @param json The JSONObject this class should be populated with.
	 */
	void fromJSON(JSONObject json);
}
