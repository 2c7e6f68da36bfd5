/*
 * Connects the app to a Google Fit account through Google Sign-In and imports daily steps, sleep
 * sessions, weight readings and workouts from it. Every import first checks the activation flag in
 * prefs and the granted permissions. It then starts an asynchronous read and hands the mapped
 * results to the caller's callbacks. syncDailyMeasurements throttles itself to one run per minute,
 * starts the step and weight reads together, and starts the sleep read only once the step read has
 * finished. Workout import is guarded by the syncingWorkouts flag, and each workout passes to a
 * WorkoutHandler together with a callback that stores the sync end time in prefs.
 */
package com.valleria.services.fit

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionReadRequest
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.valleria.content.api.Weight
import com.valleria.utilities.GoogleFitSportMatcher
import com.valleria.utilities.Log
import java.text.DateFormat
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import org.joda.time.DateTime
import org.joda.time.Instant
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Action2

/**
 * A class to help with connecting to and retrieving
 * data from a user's google fit account.
 */

@Suppress("MemberVisibilityCanPrivate")
class GoogleFitHelper(val activity: Activity) {

    /**
     * id is the bucket start time in epoch milliseconds as text. parameters uses the keys
     * "calories", "steps" and "distance".
     */
    class WorkoutParameters(val id: String, val sportId: Long, val parameters: HashMap<String, Double>, val durationSec: Int, val date: LocalDate)
    /**
     * Receives one workout and an Action0; calling that Action0 stores the sync window's end time
     * as the last workout sync time.
     */
    interface WorkoutHandler: Action2<WorkoutParameters, Action0>
    /**
     * date is the night the sleep belongs to: sessions starting before 06:00 count for the
     * previous day.
     */
    class SleepEntry(val date: LocalDate, val durationMinutes: Int)

    /**
     * Holds the activation flag, the workout-sync switch and the last-sync timestamps that each
     * import reads.
     */
    var prefs = GoogleFitPreferences(activity)

    /**
     * Data types registered with access level 0. The same options resolve the account, check
     * permissions and request them, so every read below depends on these grants.
     */
    private val fitnessOptions: FitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 0)
            .addDataType(DataType.TYPE_WEIGHT, 0)
            .addDataType(DataType.TYPE_CALORIES_EXPENDED, 0)
            .addDataType(DataType.TYPE_SPEED, 0)
            .addDataType(DataType.TYPE_DISTANCE_DELTA, 0)
            .addDataType(DataType.AGGREGATE_WEIGHT_SUMMARY, 0)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, 0)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, 0)
            .addDataType(DataType.AGGREGATE_ACTIVITY_SUMMARY, 0)
            .addDataType(DataType.TYPE_SLEEP_SEGMENT, 0)
            .build()

    /**
     * Unlike connect(Activity), this ignores the activation flag and only launches the permission
     * request when permissions are missing.
     */
    fun connect() {
        if (!canUseGoogleFit(activity)) {
            requestPermissions(activity)
        }
    }

    /**
     * Returns true only when integration is activated and permissions are already granted. When it
     * is activated but not granted, it launches the permission request and returns false.
     */
    fun connect(activity: Activity): Boolean {
        if (!prefs.isFitActivated)
            return false
        if (canUseGoogleFit(activity))
            return true
        else requestPermissions(activity)
        return false
    }

    private fun canUseGoogleFit(context: Context) = hasPermissions(context)

    /**
     * The !! throws if the library returns no account for these options.
     */
    private fun googleAccount(context: Context) = GoogleSignIn.getAccountForExtension(context, fitnessOptions)!!

    private fun hasPermissions(context: Context) =
            GoogleSignIn.hasPermissions(googleAccount(context), fitnessOptions)

    /**
     * Reads isSuccessful right after silentSignIn starts, so the result is true only if the task
     * has already completed successfully at the moment of the call.
     */
    private fun isClientConnected(context: Context): Boolean {
        val task = GoogleSignIn.getClient(context, GoogleSignInOptions.Builder().addExtension(fitnessOptions).build()).silentSignIn()

        return task.isSuccessful
    }

    /**
     * The outcome comes back to the activity's onActivityResult under
     * GOOGLE_FIT_PERMISSIONS_REQUEST_CODE.
     */
    private fun requestPermissions(activity: Activity) {
        GoogleSignIn.requestPermissions(
                activity,
                GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                googleAccount(activity),
                fitnessOptions)
    }

    /**
     * Reports true while integration is off, so callers are not prompted for permissions they will
     * not use.
     */
    fun hasAllPermissions(activity: Activity): Boolean {
        if (!prefs.isFitActivated) return true
        return GoogleSignIn.hasPermissions(googleAccount(activity), fitnessOptions)
    }

    fun requestAllPermissions(activity: Activity) {
        GoogleSignIn.requestPermissions(
                activity,
                GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                googleAccount(activity), fitnessOptions)
    }

    /**
     * Once cleared, the step, weight and sleep imports return at their first check.
     */
    fun disableFitIntegration() {
        prefs.isFitActivated = false
    }

    fun enableFitIntegration() {
        prefs.isFitActivated = true
    }

    fun disconnect() {
        disconnect(activity)
    }

    /**
     * Resolves the account from the helper's own activity but builds the config client from the
     * given context. The returned Task completes when Fit has been disabled for that account.
     */
    fun disconnect(context: Activity): Task<Void> {
        val googleSignInAccount = googleAccount(activity)
        return if (googleSignInAccount != null)
            Fitness.getConfigClient(context, googleSignInAccount).disableFit()
        else
            Tasks.forResult(null)
    }

    /**
     * Only logs the outcome; no local state changes here.
     */
    private fun revokeAccess(context: Context) {
        val signInClient = GoogleSignIn.getClient(context, GoogleSignInOptions.Builder()
                .addExtension(fitnessOptions)
                .build())

        signInClient.revokeAccess()
                .addOnSuccessListener { Log.d(TAG, "successfully revoked Google Fit access") }
                .addOnFailureListener { e -> Log.e(TAG, "failed to revoke Google Fit access", e) }
    }

    /**
     * Example: with lastDailySync at 0, a call at time T runs and stores T. A call at T+30s is
     * skipped, and one at T+61s runs again. The lock covers only the check and the start of the
     * reads, because the reads complete later on their listeners.
     */
    fun syncDailyMeasurements(context: Activity,
                              onDailyMeasurements: Action1<List<DailyActivity>>,
                              onSleepEntries: Action1<List<SleepEntry>>,
                              onWeightEntries: Action1<List<Weight>>) {
        Log.i(TAG, "syncDailyMeasurements")
        synchronized(this) {
            val currentTimeMillis = DateTime.now().millis
            if (currentTimeMillis - lastDailySync > 60_000) {
                this.lastDailySync = currentTimeMillis
                syncDailyMeasurementsFromGoogleFit(context, onDailyMeasurements, onSleepEntries)
                syncWeightFromGoogleFit(context, onWeightEntries)
            }
            else {
                Log.i(TAG, "Last Daily measurements occurred recently, thus skip this")
            }
        }
    }

    /**
     * Kept in memory only, so each new helper instance allows an immediate sync.
     */
    private var lastDailySync: Long = 0

    /**
     * Reads one step total per day from the last sync up to now and passes the days to
     * onDailyMeasurements. It then chains the sleep import whether or not the read succeeded.
     */
    private fun syncDailyMeasurementsFromGoogleFit(context: Activity,
                                                   onDailyMeasurements: Action1<List<DailyActivity>>,
                                                   onSleepEntries: Action1<List<SleepEntry>>) {
        if (!prefs.isFitActivated) return
        val googleSignInAccount = googleAccount(context)
        if (!hasPermissions(context)) return
        val lastSyncMillis = prefs.lastSyncMillis()
        // Floors the last sync to local midnight so the first day is re-read in full rather than
        // from mid-day.
        val localDate = DateTime(lastSyncMillis).withMillisOfDay(0).millis
        val now = Instant.now().millis
        // A last sync in the future is replaced by one second ago so the time range stays valid.
        val startDate = if (localDate > now) { now - 1000 } else { localDate }
        val tenDays = TimeUnit.DAYS.toMillis(10)
        // Example: if the last sync was 15 days ago, the range starts at now minus 10 days. If it
        // was 3 days ago, it starts at midnight 3 days ago.
        val limit = if (abs(startDate - now) > tenDays) {
            Log.w(TAG, "The last sync seems to be older than 7 days. Limiting it to 7 days")
            now - tenDays  // no more than 10 days in the past
        } else {
            startDate
        }
        Log.i(TAG, "Importing daily measurements from: " + DateTime(limit))
        val dataSource = DataSource.Builder()
                .setAppPackageName("com.google.android.gms")
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setType(DataSource.TYPE_DERIVED)
                .setStreamName("estimated_steps")
                .build()
        // Buckets run in one-day steps from limit, so their boundaries fall on midnight only when
        // limit came from the floored last sync.
        val request = DataReadRequest.Builder()
                .aggregate(DataType.AGGREGATE_STEP_COUNT_DELTA)
                .bucketByTime(1, TimeUnit.DAYS)
                .setTimeRange(limit, now, TimeUnit.MILLISECONDS)
                .build()
        Fitness.getHistoryClient(context, googleSignInAccount)
                .readData(request)
                .addOnSuccessListener { response ->
                    val buckets = response.buckets
                    val dailyActivities = ArrayList<DailyActivity>()
                    for (bucket in buckets) {
                        val dataSets = bucket.dataSets
                        val dataSetsOfInterest = ArrayList<DataSet>()
                        for (dataSet in dataSets) {
                            if (dataSet.dataType == DataType.AGGREGATE_STEP_COUNT_DELTA)
                                dataSetsOfInterest.add(dataSet)
                        }
                        val dataPoints = ArrayList<List<DataPoint>>()
                        for (ds in dataSetsOfInterest) {
                            dataPoints.add(ds.dataPoints)
                        }
                        // Sums the step values of every aggregate data point in the bucket. A
                        // bucket without points yields 0 and still produces a day entry.
                        val totalSteps = dataPoints.flatten().asSequence()
                                .map { dp -> dp.getValue(Field.FIELD_STEPS).asInt() }
                                .sum()
                        // The day comes from the bucket start in the default time zone.
                        val localDate = LocalDate(bucket.getStartTime(TimeUnit.MILLISECONDS))
                        Log.i(TAG, "Importing $totalSteps steps for date: $localDate")
                        dailyActivities.add(DailyActivity(localDate, totalSteps, 0, true))
                    }
                    // The callback receives every day of the range in a single list, once per
                    // successful read.
                    onDailyMeasurements.call(dailyActivities)
                }
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "completed reading data from google fit")
                    } else {
                        Log.e(TAG, "failed to read data from google fit", task.exception)
                    }
                    // Placed in the complete listener so sleep is imported after both success and
                    // failure of the step read.
                    syncSleepFromGoogleFit(context, onSleepEntries)
                }
    }


    /**
     * Reads raw weight points since the last weight sync and passes them to onWeightEntries as
     * private Weight entries.
     */
    private fun syncWeightFromGoogleFit(context: Activity, onWeightEntries: Action1<List<Weight>>) {
        Log.i(TAG, "syncWeightFromGoogleFit")
        if (!prefs.isFitActivated) {
            Log.i(TAG, "syncWeightFromGoogleFit - fit is not activated")
            return
        }

        if (!hasPermissions(context)) {
            Log.i(TAG, "syncWeightFromGoogleFit - permissions are not granted")
            return
        }
        val googleSignInAccount = googleAccount(context) ?: return

        var weightStart = prefs.lastWeightSync()

        val weightEnd = Instant.now().millis

        // Clamping a future timestamp keeps start before end, which the read request requires.
        if (weightStart > weightEnd) {
            // the last sync lies in the future
            weightStart = weightEnd - 1000L
        }

        val dateFormat = DateFormat.getDateTimeInstance()
        Log.i(TAG, "Importing weight from: " + dateFormat.format(weightStart) + " to: " + dateFormat.format(weightEnd))

        // Uses read rather than aggregate, so results arrive in response.dataSets instead of
        // buckets.
        val dataReadRequest = DataReadRequest.Builder()
                .read(DataType.TYPE_WEIGHT)
                .setTimeRange(weightStart, weightEnd, TimeUnit.MILLISECONDS)
                .build()
        Fitness.getHistoryClient(context, googleSignInAccount)
                .readData(dataReadRequest)
                .addOnSuccessListener { response ->
                    val dataSets = response.dataSets
                    // Flattens the points of every weight data set, maps each to a Weight on its
                    // start day, and drops values of 0 or below.
                    val listOfWeight = dataSets.asSequence().filter { ds ->
                        ds.dataType == DataType.TYPE_WEIGHT
                    }.map { ds ->
                        ds.dataPoints
                    }.flatten().map { dp ->
                        val weight = dp.getValue(Field.FIELD_WEIGHT).asFloat()
                        val localDate = LocalDate(dp.getStartTime(TimeUnit.MILLISECONDS))
                        val diary = Weight()
                        diary.isPrivateEntry = true
                        diary.value = weight
                        diary.date = localDate
                        diary}.filter { it.value > 0 }.toList()
                    onWeightEntries.call(listOfWeight)
                }.addOnFailureListener { Log.e(TAG, "Could not import weight from Fit", it) }
    }

    /**
     * Reads sleep sessions from all apps and passes those longer than two hours to onSleepEntries.
     */
    private fun syncSleepFromGoogleFit(context: Activity, onSleepEntries: Action1<List<SleepEntry>>) {
        if (!prefs.isFitActivated) return
        val googleSignInAccount = googleAccount(context)
        if (!hasPermissions(context)) return
        // Starts one week before the last sleep sync, so recent nights are read again.
        val startTime = prefs.lastSleepSync().minusWeeks(1).millis

        val endTime = Instant.now().millis
        val dateFormat = DateFormat.getDateTimeInstance()
        Log.i(TAG, "Importing sleep from: " + dateFormat.format(startTime))

        val readRequest = SessionReadRequest.Builder()
                .readSessionsFromAllApps()
                .includeSleepSessions()
                .read(DataType.TYPE_SLEEP_SEGMENT)
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
                .build()

        Fitness.getSessionsClient(context, googleSignInAccount)
                .readSession(readRequest)
                .addOnSuccessListener { response ->
                    val sessions = response.sessions
                    val sleepSessions = ArrayList<Session>()
                    for (session in sessions) {
                        // Keeps only sessions whose activity is exactly "sleep"; every other
                        // session is dropped.
                        if (session.activity == "sleep") {
                            sleepSessions.add(session)
                        }
                    }

                    Log.i(TAG, "Sleep Session read was successful. Number of returned sessions is: " + sleepSessions.size + " ")
                    val listOfSleep = sleepSessions.map { session ->
                        val sleepMinutes = session.getEndTime(TimeUnit.MINUTES) - session.getStartTime(TimeUnit.MINUTES)
                        // Sessions of 120 minutes or less map to null and are removed before the
                        // callback.
                        if (sleepMinutes > 2 * 60) {
                            val startTime = LocalDateTime(session.getStartTime(TimeUnit.MILLISECONDS))
                            var date: LocalDate = startTime.toLocalDate()
                            val dateTime = startTime.toDateTime()
                            // Example: a session starting at 01:00 on the 5th is dated the 4th,
                            // while one starting at 23:30 on the 4th stays on the 4th.
                            if(dateTime.hourOfDay < 6) {
                                date = startTime.minusDays(1).toLocalDate()
                            }

                            Log.d(TAG, "SleepEntry: $sleepMinutes minutes, date: $date")
                            SleepEntry(date, sleepMinutes.toInt())
                        }
                        else
                            null
                    }

                    onSleepEntries.call(listOfSleep.filterNotNull())
                }.addOnFailureListener { e -> Log.e(TAG, "failed to read sleep data from google fit", e) }
                .addOnCompleteListener { Log.d(TAG, "completed reading sleep data from google fit") }
    }


    /**
     * Reads at most one week of activity segments and turns each finished segment with a mapped
     * sport into WorkoutParameters. The workouts go to resultHandler one after another. Every
     * early return and both listeners clear syncingWorkouts, so a later call can run again.
     */
    fun syncActivitiesFromGoogleFit(context: Activity, resultHandler: WorkoutHandler) {
        if (syncingWorkouts.get()) {
            Log.d(TAG, "Workouts Synchronization already ongoing")
            return
        }
        setSyncingWorkouts(true)
        if (!prefs.isGoogleFitWorkoutSyncEnabled()) {
            setSyncingWorkouts(false)
            return
        }
        val googleSignInAccount = googleAccount(context)

        if (!hasPermissions(context)) {
            setSyncingWorkouts(false)
            return
        }
        // 604,800,000 ms, one week.
        val weekInMs = 7 * 24 * 60 * 60 * 1000L
        val lastWorkoutSyncTime = prefs.lastWorkoutSyncTime()
        val endTime = Instant.now().millis
        // A stored time at or after now becomes now minus 1 ms, so the range is never empty or
        // reversed.
        val startTime = if (lastWorkoutSyncTime >= endTime) { endTime - 1L } else { lastWorkoutSyncTime }
        val startTimeLimitedToLastWeek = if (endTime - startTime > weekInMs) { endTime - weekInMs } else { startTime }
        // Starts at 1 and goes down on every callback, so the first callback already drops it to 0
        // or below. Example: with three workouts, the first confirmed insertion stores endTime,
        // and the later two store it again.
        val insertionCount = AtomicInteger(1)
        val onWorkoutInserted = Action0 {
            if (insertionCount.decrementAndGet() <= 0)
                prefs.setLastWorkoutSyncTime(endTime, true)
        }

        Log.d(TAG, "Synchronizing workouts from " + LocalDateTime(startTimeLimitedToLastWeek) + " to " + LocalDateTime(endTime))

        // Aggregates activity, distance, calories and steps into one bucket per activity segment.
        // Segments shorter than five minutes are left out.
        val request = DataReadRequest.Builder()
                .aggregate(DataType.TYPE_ACTIVITY_SEGMENT)
                .aggregate(DataType.TYPE_DISTANCE_DELTA)
                .aggregate(DataType.TYPE_CALORIES_EXPENDED)
                .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
                .setTimeRange(startTimeLimitedToLastWeek, endTime, TimeUnit.MILLISECONDS)
                .bucketByActivitySegment(5, TimeUnit.MINUTES)
                .build()

        Fitness.getHistoryClient(context, googleSignInAccount)
                .readData(request)
                .addOnSuccessListener { response ->
                    val buckets = response.buckets
                    val parameters = ArrayList<WorkoutParameters?>()
                    for (bucket in buckets) {
                        val session = bucket.session
                        // A session still in progress would be imported with partial totals, so
                        // its bucket is skipped and read again on a later sync.
                        if (session != null && session.isOngoing) {
                            //ignore on going session
                            Log.w(TAG, "Discard the activity import - Session is ongoing")
                            continue
                        }
                        val date = bucket.getStartTime(TimeUnit.MILLISECONDS)
                        val id = date.toString()
                        val dataSets = bucket.dataSets
                        val distanceParams = HashMap<String, Double>()
                        var sport = GoogleFitSportMatcher.NO_MAPPING
                        var durationSec = 0.0
                        for (ds in dataSets) {
                            val dataPoints = ds.dataPoints
                            for (dp in dataPoints) {
                                var key: String? = null
                                var value = 0.0
                                // A point may carry several fields. Activity sets the sport,
                                // duration sets durationSec, and calories, steps or distance set
                                // key. The last matching field wins the key.
                                if (dp.dataType.fields.contains(Field.FIELD_ACTIVITY)) {
                                    sport = GoogleFitSportMatcher.mapGoogleFitActivityToValleRiaSport(dp.getValue(Field.FIELD_ACTIVITY).asInt())
                                }
                                if (dp.dataType.fields.contains(Field.FIELD_DURATION)) {
                                    // Duration arrives in milliseconds. Example: 1,800,000 becomes
                                    // 1800.0 seconds.
                                    durationSec = dp.getValue(Field.FIELD_DURATION).asInt().toDouble() / 1000
                                }
                                if (dp.dataType.fields.contains(Field.FIELD_CALORIES)) {
                                    key = "calories"
                                    value = dp.getValue(Field.FIELD_CALORIES).asFloat().toDouble()
                                }
                                if (dp.dataType.fields.contains(Field.FIELD_STEPS)) {
                                    key = "steps"
                                    value = dp.getValue(Field.FIELD_STEPS).asInt().toDouble()
                                }
                                if (dp.dataType.fields.contains(Field.FIELD_DISTANCE)) {
                                    key = "distance"
                                    value = dp.getValue(Field.FIELD_DISTANCE).asFloat().toDouble()
                                }
                                // Steps and distance are added up over every point in the bucket,
                                // while calories keeps only the last value seen.
                                if (key != null) {
                                    if (key == "steps" || key == "distance") {
                                        // sum these plus the old values
                                        if (distanceParams.containsKey(key))
                                            value += distanceParams[key]!!
                                        distanceParams[key] = value
                                    }
                                    else {
                                        distanceParams[key] = value
                                    }
                                }
                            }
                        }
                        // Distance is in metres, so a walk of 800 m is turned into NO_MAPPING and
                        // not imported. Walks without any distance point are kept.
                        if (sport == GoogleFitSportMatcher.WALKING && distanceParams.containsKey("distance")) {
                            val distance = distanceParams["distance"] ?: 0.0
                            // walks of less than 1 km are not imported
                            if (distance < WALKING_MIN_DISTANCE) {
                                // remove walk
                                sport = GoogleFitSportMatcher.NO_MAPPING
                            }
                        }
                        // A null entry marks a skipped bucket; filterNotNull removes it before
                        // dispatch.
                        if (sport != GoogleFitSportMatcher.NO_MAPPING) {
                            parameters.add(WorkoutParameters(id, sport, distanceParams, durationSec.toInt(), LocalDate(date)))
                        }
                        else {
                            // no parameter to add
                            parameters.add(null)
                        }
                    }
                    // Spaces handler calls 300 ms apart: the first runs at once, the third after
                    // 600 ms.
                    var index = 0
                    for (workout in parameters.filterNotNull()) {
                        Log.d(TAG, "Importing workout with sportId ${workout.sportId}, date: ${workout.date}, duration: ${workout.durationSec}[sec]")
                        // The Handler binds to the looper of the thread running the success
                        // listener.
                        Handler().postDelayed({
                            resultHandler.call(workout, onWorkoutInserted)
                        }, (300 * index).toLong())
                        index += 1
                    }
                    Log.d(TAG, "Workouts synchronization ended")
                    // Cleared once the calls are scheduled, before the delayed handler calls have
                    // run.
                    syncingWorkouts.set(false)
                }
                .addOnFailureListener { e ->
                    Log.e(TAG, "failed to read workouts from google fit", e)
                    setSyncingWorkouts(false)
                }
    }

    /**
     * Set when a workout sync starts and reset on every exit path of syncActivitiesFromGoogleFit.
     */
    internal var syncingWorkouts = AtomicBoolean(false)

    private fun setSyncingWorkouts(sync: Boolean) {
        syncingWorkouts.set(sync)
    }

    companion object {
        /**
         * Holds the Class object itself, which is passed to Log as the tag.
         */
        internal val TAG = GoogleFitHelper::class.java
        /**
         * Identifies the permission result in the activity's onActivityResult.
         */
        const val GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 11000
        /**
         * Minimum walk distance in metres; shorter walks are not imported.
         */
        private const val WALKING_MIN_DISTANCE = 1000
    }
}
