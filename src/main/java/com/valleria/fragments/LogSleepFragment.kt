/*
 * Shows a form for picking when the user went to bed and woke up, and saves the sleep length as a
 * private training log. Each chosen LocalDate or LocalTime is stored in the tag of the TextView
 * that shows it, and the toBed and wokeUp getters combine those tags into DateTimes. The date and
 * time pickers write through setDate and setTime, which also keep the other end of the range
 * plausible. Saving first looks up the daily-activity sport, then saves the log and finishes the
 * activity with RESULT_OK.
 */
package com.valleria.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.valleria.R
import com.valleria.activities.HeiaLoadingSupport
import com.valleria.content.api.Sport
import com.valleria.content.api.SportParamValue
import com.valleria.content.api.TrainingLog
import com.valleria.databinding.LogSleepFormBinding
import com.valleria.utilities.Tools
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class LogSleepFragment: RefreshableAPIFragment() {
    private lateinit var binding : LogSleepFormBinding

    /**
     * Each tag holds the value that is actually used, while the text is only for display, so
     * setDate and setTime must have run on a view before toBed or wokeUp reads it.
     */
    private lateinit var wentToBedDate : TextView
    private lateinit var wentToBedTime : TextView
    private lateinit var wokeUpDate : TextView
    private lateinit var wokeUpTime : TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(false)
        binding = LogSleepFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        wentToBedDate = binding.textViewWentToBedDate
        wentToBedTime = binding.textViewWentToBedTime
        wokeUpDate = binding.textViewWokeUpDate
        wokeUpTime = binding.textViewWokeUpTime

        // The defaults are 22:00 yesterday to 06:00 today. The adjust flags are false because the
        // other views' tags are not set yet, and the getters would fail casting a null tag.
        setDate(wentToBedDate, LocalDate.now().minusDays(1), false)
        binding.layoutWentToBedDate.setOnClickListener { showDateSelector(wentToBedDate) }
        setTime(wentToBedTime, LocalTime(22, 0), false)
        binding.layoutWentToBedTime.setOnClickListener { showTimeSelector(wentToBedTime) }

        setDate(wokeUpDate, LocalDate.now(), false)
        binding.layoutWokeUpDate.setOnClickListener { showDateSelector(wokeUpDate) }
        setTime(wokeUpTime, LocalTime(6, 0), false)
        binding.layoutWokeUpTime.setOnClickListener { showTimeSelector(wokeUpTime) }

        binding.save.buttonSave.setOnClickListener { saveEntry() }
    }

    private val toBed : DateTime get() {
        return (wentToBedDate.tag as LocalDate).toDateTime(wentToBedTime.tag as LocalTime)
    }

    private val wokeUp : DateTime get() {
        return (wokeUpDate.tag as LocalDate).toDateTime(wokeUpTime.tag as LocalTime)
    }

    private fun saveEntry() {
        val toBed = toBed
        // The span is converted to whole minutes, so 22:00 to 06:00 gives 28,800,000 ms, or 480
        // minutes.
        val durationMillis = (wokeUp.millis - toBed.millis).toInt()
        val duration = durationMillis / 1000 / 60
        // Spans shorter than two hours, including negative ones, are rejected with a message when
        // the view still exists.
        if (duration < 120) {
            if (view != null) {
                Snackbar.make(requireView(), getString(R.string.min_sleep_duration_not_reached, 2), Snackbar.LENGTH_SHORT).show()
            }
            return
        }

        // Going to bed before 6 am counts as the previous day's sleep
        val date = if (toBed.hourOfDay < 6) toBed.toLocalDate().minusDays(1) else toBed.toLocalDate()

        // take(1) keeps only the first daily-activity sport, so the nested save runs at most once.
        // If no sport matches, nothing is saved.
        subscriptions.add(progress.start(api.allSports().filter { it.isDailyActivity }.take(1), "get-da").subscribe({ dailyActivity ->
            saveEntry(date, duration, dailyActivity)
        }, { e -> HeiaLoadingSupport.handleException(activity, e) } ))
    }

    private fun enableSaveButton() {
        binding.save.buttonSave.setBackgroundResource(R.drawable.survey_action_button)
    }

    private fun disableSaveButton() {
        binding.save.buttonSave.setBackgroundResource(R.drawable.survey_action_button_disabled)
    }

    /**
     * The duration arrives in minutes and is stored in hours, so 480 becomes 8.0. The save button
     * gets the disabled background before the request and gets the enabled one back only if the
     * save fails.
     */
    private fun saveEntry(date: LocalDate, duration: Int, dailyActivity: Sport) {
        disableSaveButton()
        val sleepParam = dailyActivity.getSportParamByKey("sleep")
        if (sleepParam != null) {
            val log = TrainingLog()
            log.date = date
            log.setPrivateEntry(true)
            log.sport = dailyActivity
            log.addSportParamValue(SportParamValue(sleepParam, duration.toDouble() / 60.0))
            val o = api.save(log)
            subscriptions.add(progress.start(o, "save-da").subscribe({ onSleepSaved() }, { e ->
                enableSaveButton()
                HeiaLoadingSupport.handleException(activity, e)
            }))
        }
    }

    /**
     * Reports success to the calling activity and closes it.
     */
    private fun onSleepSaved() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * Shows "today" or "yesterday" instead of a formatted date when the date matches. With
     * adjustOtherDate set, the paired date is moved and the recursive call passes false so it
     * stops there.
     */
    private fun setDate(tv: TextView?, date: LocalDate, adjustOtherDate: Boolean) {
        val formatter = DateTimeFormat.shortDate().withLocale(Locale.getDefault())
        var text = formatter.print(date as ReadablePartial)
        if (LocalDate.now() == date) {
            text = getString(R.string.today)
        } else if (LocalDate.now().minusDays(1) == date) {
            text = getString(R.string.yesterday)
        }
        tv!!.text = text
        tv.tag = date
        // A new bed date puts the wake date on the next day, or on the same day when the bed date
        // is today. For example, bedtime three days ago gives a wake date two days ago.
        if (adjustOtherDate && tv === wentToBedDate) {
            val d = date.plusDays(if (date.isBefore(LocalDate.now())) 1 else 0)
            setDate(wokeUpDate, d, false)
        }
        if (adjustOtherDate && tv === wokeUpDate) {
            val bedDate = wentToBedDate.tag as LocalDate
            // The bed date is kept only if it is the wake date or the day before. Otherwise it
            // becomes the day before the wake date.
            if (bedDate.isAfter(date) || bedDate.isBefore(date.minusDays(1))) {
                val newBedDate = date.minusDays(1)
                setDate(wentToBedDate, newBedDate, false)
            }
        }
    }

    /**
     * With adjustTimes set, a span over 16 hours moves the wake time to bedtime plus 16 hours. For
     * example, 20:00 to 14:00 the next day is 18 hours, so the wake time becomes 12:00.
     */
    private fun setTime(tv: TextView, time: LocalTime, adjustTimes: Boolean) {
        tv.text = Tools.formatTime(context, time)
        tv.tag = time
        if (adjustTimes) {
            var bed = toBed
            val wake = wokeUp

            val dur = wake.millis - bed.millis
            if (dur > 1000 * 60 * 60 * 16) {
                bed = bed.plusHours(16)
                setDate(wokeUpDate, bed.toLocalDate(), false)
                setTime(wokeUpTime, bed.toLocalTime(), false)
            }
        }
    }

    private fun showDateSelector(tv: TextView) {
        val date = tv.tag as LocalDate
        // The Android picker counts months from 0 and Joda counts them from 1, hence the ±1 in
        // both directions.
        val pickerDialog = DatePickerDialog(requireContext(),
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth -> setDate(tv, LocalDate(year, month + 1, dayOfMonth), true) },
            date.year, date.monthOfYear - 1, date.dayOfMonth)
        val dp = pickerDialog.datePicker
        // The picker blocks future dates.
        dp.maxDate = System.currentTimeMillis()
        pickerDialog.show()
    }

    private fun showTimeSelector(tv: TextView) {
        val time = tv.tag as LocalTime
        // The clock format follows the device's 24-hour setting.
        val pickerDialog = TimePickerDialog(context,
            TimePickerDialog.OnTimeSetListener{ view, hourOfDay, minute -> setTime(tv, LocalTime(hourOfDay, minute), true) },
            time.hourOfDay,
            time.minuteOfHour,
            DateFormat.is24HourFormat(context))
        pickerDialog.show()
    }
}
