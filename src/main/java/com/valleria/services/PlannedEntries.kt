/*
 * Holds one day's planned training logs, wellness entries and surveys. It can narrow them to those
 * sharing a notification time and convert them to and from JSON with Gson.
 */
package com.valleria.services

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.WellnessEntry
import com.valleria.utilities.GsonDateTimeConverter
import com.valleria.utilities.GsonLocalDateConverter

import org.joda.time.DateTime
import org.joda.time.LocalDate

class PlannedEntries(val trainingLogs: Collection<TrainingLog>, val wellnessEntries: Collection<WellnessEntry>, val surveys: Collection<PlannedSurvey>) {
    companion object {
        const val KEY = "plannedEntries"

        /**
         * Builds a new Gson on each call, with adapters for Joda DateTime and LocalDate, so
         * serializing and deserializing use the same date formats.
         */
        fun gson(): Gson {
            return GsonBuilder()
                .registerTypeAdapter(DateTime::class.java, GsonDateTimeConverter())
                .registerTypeAdapter(LocalDate::class.java, GsonLocalDateConverter())
                .create()
        }

        /**
         * Returns null when the JSON is malformed. Gson also yields null for null input.
         */
        fun deserializeFromJson(jsonString: String?): PlannedEntries? {
            return try {
                gson().fromJson(jsonString, PlannedEntries::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * Matches by exact string equality, so passing null selects the entries whose notification
     * time is null.
     */
    fun forTime(notificationTime: String?): PlannedEntries {
        val uniqueTrainingLogs = trainingLogs.filter { it.notificationTime == notificationTime }
        val uniqueWellnessEntries = wellnessEntries.filter { it.notificationTime == notificationTime }
        val uniqueSurveys = surveys.filter { it.notificationTime == notificationTime }

        return PlannedEntries(uniqueTrainingLogs, uniqueWellnessEntries, uniqueSurveys)
    }

    /**
     * True only when all three collections are empty.
     */
    fun isEmpty(): Boolean {
        return trainingLogs.isEmpty() && wellnessEntries.isEmpty() && surveys.isEmpty()
    }

    fun serializeToJson(): String {
        return gson().toJson(this)
    }
}
