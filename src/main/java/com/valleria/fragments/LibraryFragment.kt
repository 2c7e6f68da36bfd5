package com.valleria.fragments

import android.content.SharedPreferences

import com.valleria.utilities.ObjectSerializer

import java.io.Serializable
import java.util.ArrayList

private const val NEW_LIBRARIES = "NEW_LIBRARIES"
private const val NEW_PROGRAM_FOLDERS = "NEW_PROGRAM_FOLDERS"
private const val ROOT_LIBRARIES = "ROOT_LIBRARIES"

/**
 * Preferences hold no lists, so the ids are stored as one serialized string.
 */
fun SharedPreferences.saveNewLibraries(ids: List<Long>) {
    // Copied into ArrayList because List itself is not Serializable.
    edit().putString(NEW_LIBRARIES, ObjectSerializer.serialize(ArrayList(ids) as Serializable)).apply()
}
fun SharedPreferences.getNewLibraries(): List<Long> {
    // A missing key falls back to a serialized empty list, so this returns empty.
    return ObjectSerializer.deserialize(this.getString(NEW_LIBRARIES, ObjectSerializer.serialize(ArrayList<Long>() as Serializable))) as ArrayList<Long>
}

fun SharedPreferences.saveNewProgramFolders(ids: List<Long>) {
    edit().putString(NEW_PROGRAM_FOLDERS, ObjectSerializer.serialize(ArrayList(ids) as Serializable)).apply()
}
fun SharedPreferences.getNewProgramFolders(): List<Long> {
    return ObjectSerializer.deserialize(this.getString(NEW_PROGRAM_FOLDERS, ObjectSerializer.serialize(ArrayList<Long>() as Serializable))) as ArrayList<Long>
}

/**
 * Null removes the key, so later reads return an empty list.
 */
fun SharedPreferences.saveRootLibraries(titles: List<String>?) {
    if (titles != null) {
        edit().putString(ROOT_LIBRARIES, ObjectSerializer.serialize(ArrayList(titles) as Serializable)).apply()
    } else {
        edit()
                .remove(ROOT_LIBRARIES)
                .apply()
    }
}

fun SharedPreferences.getRootLibraries(): List<String> {
    return ObjectSerializer.deserialize(this.getString(ROOT_LIBRARIES, ObjectSerializer.serialize(ArrayList<String>() as Serializable))) as ArrayList<String>
}
