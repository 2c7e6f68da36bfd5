/*
 * Runs a WorkManager job that, for a signed-in user, fetches today's planned training logs,
 * wellness entries and surveys and sets a local notification for each one due at a future time.
 * The companion enqueues a single unique one-shot request that needs a network connection. Each
 * run that fetches without failure enqueues the next day's run, which keeps the check going. A
 * failed fetch becomes an empty list, and its API exception is kept in lastException. That field
 * decides both the work result and whether the next run is queued.
 */
package com.valleria.services

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.valleria.content.api.ValleRiaAPI2
import com.valleria.content.api.ValleRiaAPIException
import com.valleria.content.api.PlannedSurvey
import com.valleria.content.api.TrainingLog
import com.valleria.content.api.WellnessEntry
import com.valleria.utilities.Log
import com.valleria.utilities.dateFor

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.Single

import java.util.Random
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.LocalTime

import rx.Observable

class PeriodicPlannedEntriesCheckWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : RxWorker(appContext, workerParams) {

    companion object {
        private val TAG = PeriodicPlannedEntriesCheckWorker::class.java
        private val AGENDA_CHECK_TAG = "PERIODIC_AGENDA_CHECK"

        @JvmStatic
        fun schedulePlannedEntriesCheckNow(context: Context) {
            schedulePlannedEntriesCheck(context, true)
        }

        @JvmStatic
        fun schedulePlannedEntriesCheck(
                context: Context,
                immediate: Boolean = false
        ) {
            val now = DateTime.now()
            val nextTime = if (immediate) now.plusSeconds(5) else { // 1 to 50 minutes after next midnight
                val delayMin = Random().nextInt(50) + 1
                now.plusDays(1)
                        .withTime(LocalTime.MIDNIGHT)
                        .plusMinutes(delayMin)
            }

            // Worked example: at 22:30 with delayMin 10, nextTime is 00:10 the next day, so
            // delayMs is 100 minutes, or 6,000,000 ms.
            val delayMs = nextTime.millis - now.millis

            Log.i(TAG, "===> Schedule planned entries worker to run at $nextTime, after $delayMs millisecs")

            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val request = OneTimeWorkRequest.Builder(PeriodicPlannedEntriesCheckWorker::class.java)
                    .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                    .addTag(AGENDA_CHECK_TAG)
                    .setConstraints(constraints)
                    .build()

            // The tag is also the unique work name, so only one check is pending at a time, and
            // each call replaces it with the new delay.
            WorkManager.getInstance(context).cancelUniqueWork(AGENDA_CHECK_TAG)
            WorkManager.getInstance(context).enqueueUniqueWork(AGENDA_CHECK_TAG, ExistingWorkPolicy.REPLACE, request)
        }

        @JvmStatic
        fun cancelPlannedEntriesCheck(context: Context) {
            Log.i(TAG, "===> Canceling planned entries worker")
            // Removes queued runs and also any alarms already set by earlier runs.
            WorkManager.getInstance(context).cancelAllWorkByTag(AGENDA_CHECK_TAG)
            LocalNotificationPublisher.cancelAlarms(context)
        }
    }

    /**
     * Set by handleError while the zip runs, then read by the result mapping and by
     * scheduleNotifications.
     */
    private var lastException: ValleRiaAPIException? = null
    private val context: Context get() { return applicationContext }

    override fun createWork(): Single<Result> {
        Log.i(TAG, "===> Checking Planned Entries scheduled for today")
        // Cleared so that the result reflects only this run's fetches.
        lastException = null

        val api = ValleRiaAPI2(context)
        if (!api.isSignedIn) {
            // Returns success without fetching or queuing the next day's run, so the daily chain
            // stops here.
            return Single.just(Result.success())
        }

        // Each fetch falls back to an empty list, so one failure still lets zip combine the other
        // two results. RxJavaInterop turns the RxJava 1 chain into the RxJava 2 Single that
        // RxWorker expects.
        return RxJavaInterop.toV2Single(Observable.zip(
                        api.plannedTrainingLogsForToday().onErrorResumeNext { t -> handleError<TrainingLog>(t) },
                        api.plannedWellnessEntriesForToday().onErrorResumeNext { t -> handleError<WellnessEntry>(t) },
                        api.plannedSurveysForToday().onErrorResumeNext { t -> handleError<PlannedSurvey>(t) },
                        { trainingLogs: List<TrainingLog>, wellnessEntries: List<WellnessEntry>, surveys: List<PlannedSurvey> ->
                            PlannedEntries(trainingLogs, wellnessEntries, surveys)
                        })
                .doOnNext { plannedEntries -> scheduleNotifications(plannedEntries) }
                .map { _ ->
                    if (lastException == null || lastException!!.isAuthError) {
                        // An auth error counts as success so that WorkManager does not retry it.
                        // Any other recorded API exception gives retry. An error that is not a
                        // ValleRiaAPIException is never recorded, so it also ends in success.
                        Result.success()
                    } else {
                        Result.retry()
                    }
                }
                .toSingle())
    }

    /**
     * Only ValleRiaAPIException is remembered; with several failures, the last one recorded wins.
     */
    private fun <T> handleError(t: Throwable): Observable<List<T>> {
        Log.e(TAG, "Failed to fetch planned entries", t)

        if (t is ValleRiaAPIException) {
            lastException = t
        }

        // An empty list stands in for the failed fetch, so that fetch's entries simply get no
        // notifications.
        return Observable.just(ArrayList<T>())
    }

    private fun scheduleNotifications(plannedEntries: PlannedEntries) {
        // Alarms set by an earlier run are cleared first, so a rerun does not duplicate them.
        LocalNotificationPublisher.cancelAlarms(context)

        Log.i(TAG, "===> Scheduling notifications if any")

        // distinct() merges equal times across the three kinds. For example, a survey and a
        // training log both at the same time string give one time, and forTime then collects both.
        val uniqueTimes = plannedEntries.surveys.map { it.notificationTime }
                .plus(plannedEntries.trainingLogs.map { it.notificationTime })
                .plus(plannedEntries.wellnessEntries.map { it.notificationTime })
                .distinct()

        val futureTimes = uniqueTimes.filter { dateFor(it, context).isAfterNow }

        // Ids restart at 0 each run and keep rising across all times. Two entries at one time and
        // one at another get ids 0, 1 and 2.
        var notificationId = 0
        for (time in futureTimes) {
            val plannedEntriesForTime = plannedEntries.forTime(time)
            if (plannedEntriesForTime.isEmpty()) {
                continue
            }

            val dateTime = dateFor(time, context)
            // Order is training logs, then surveys, then wellness entries. A survey whose builder
            // returns null is dropped, which is how the list can end up empty.
            val notifications = plannedEntriesForTime.trainingLogs.map { buildNotification(context, it, dateTime) }
                    .plus(plannedEntriesForTime.surveys.mapNotNull { buildSurveyNotification(context, it, dateTime) })
                    .plus(plannedEntriesForTime.wellnessEntries.map { buildNotification(context, it, dateTime) })

            if (notifications.isEmpty()) {
                continue
            }

            for (notification in notifications) {
                LocalNotificationPublisher.scheduleNotification(context, dateTime, notification, notificationId++)
            }
        }

        Log.i(TAG, "===> Finished to scheduling notifications if any")

        // Copied to a local val so the null check smart-casts the mutable property.
        val lastException = this.lastException
        if (lastException != null && lastException.isAuthError) {
            Log.i(TAG, "Do not schedule any planned entries worker as the previous time it was an auth error")
            return
        }
        // Any other failure returns a retry result, and the retried run queues the next check.
        if (lastException != null) {
            return
        }

        // Each run without a failed fetch queues the next day's run, which keeps the check repeating.
        schedulePlannedEntriesCheck(context)
    }
}
