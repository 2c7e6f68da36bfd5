/*
 * Runs an interval workout timer on a two-page pager: page 0 is the preference list, with a footer
 * showing the total time and a start button, and page 1 is the running timer. Any change to a
 * workout preference refreshes the footer through updateFooter. Start turns the preferences into a
 * phase list with getWorkout, and setupTimerView subscribes to one Rx chain that counts each phase
 * down in turn. Per-second ticks update a shared seconds counter, play beeps through the SoundPool
 * and are drawn on the main thread. stopTimer, via the timerStopped flag and the composite
 * subscription, ends a run; onDestroy stops the timer before releasing the sound pool.
 */
package com.valleria.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.valleria.R;
import com.valleria.activities.EntryCreateOrEditActivity;
import com.valleria.content.Duration;
import com.valleria.content.WorkoutPhase;
import com.valleria.content.api.TrainingLog;
import com.valleria.utilities.KotlinHelpers;
import com.valleria.utilities.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import mobi.upod.timedurationpicker.TimeDurationUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WorkoutTimerFragment extends PreferenceFragment {

  /**
   * Only these keys change the workout, so other preferences, such as play_audio, never trigger a
   * footer refresh.
   */
  private List<String> keys = Arrays.asList(
      "warm_up_duration",
      "number_of_sets",
      "set_duration",
      "break_duration",
      "cool_down_duration");

  /**
   * Kept in a field so the registration has a strong reference, since SharedPreferences holds its
   * change listeners weakly.
   */
  private SharedPreferences.OnSharedPreferenceChangeListener listener =
      (sharedPreferences, key) -> {
        if (keys.contains(key)) {
          updateFooter();
        }
      };

  private ViewPager viewPager;

  /**
   * Holds at most the current run's chain; clear() unsubscribes it but, unlike unsubscribe(),
   * leaves the composite usable for the next run.
   */
  private CompositeSubscription subscriptions = new CompositeSubscription();

  private SoundPool soundPool;
  /**
   * Both ids stay -1 when onCreate had no activity and nothing was loaded.
   */
  private int lowBeepId = -1;
  private int highBeepId = -1;
  private static final int SOUND_PRIORITY = 10;

  private int countDownTextColor = 0;
  private int defaultTextColor = 0;

  private String doneLabel;
  private String totalDurationLabel;
  private String remainingTimeLabel;
  private String setCountLabel;
  private String breakCountLabel;

  /**
   * Shared by every phase observable of a run; it is set by stopTimer and reset to false at the
   * start of each new run.
   */
  private AtomicBoolean timerStopped = new AtomicBoolean(false);

  public static WorkoutTimerFragment newInstance() {
    return new WorkoutTimerFragment();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.workout_timer_preferences);
    getPreferenceManager().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(listener);

    if (getActivity() != null) {
      // The screen stays on while the fragment lives; onDestroy clears this unless the screenOn
      // preference asks to keep it.
      getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      countDownTextColor = ContextCompat.getColor(getActivity(), R.color.action_color);
      defaultTextColor = ContextCompat.getColor(getActivity(), R.color.text_primary_light);

      Resources resources = getActivity().getResources();
      doneLabel = String.format("%s!", resources.getString(R.string.done));
      totalDurationLabel = resources.getString(R.string.total_time);
      remainingTimeLabel = resources.getString(R.string.remaining_time);
      setCountLabel = resources.getString(R.string.set_count);
      breakCountLabel = resources.getString(R.string.break_count);

      // One stream, so at most one beep sounds at a time.
      soundPool = new SoundPool.Builder().setMaxStreams(1).build();

      lowBeepId = soundPool.load(getActivity(), R.raw.beep_low, 100);
      highBeepId = soundPool.load(getActivity(), R.raw.beep_high, 100);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();

    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
    prefs.unregisterOnSharedPreferenceChangeListener(listener);

    // The flag is left set when the user's screenOn preference is true.
    if (getActivity() != null && !prefs.getBoolean("screenOn", false)) {
      getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // The timer stops first, so no new ticks reach playBeep; the lock then waits for a beep
    // already in playBeep, whose null check skips any later call.
    stopTimer();
    synchronized (this) {
      soundPool.release();
      soundPool = null;
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.workout_timer_fragment, container, false);

    if (view != null) {
      // PreferenceFragment binds its preferences to the view with android.R.id.list, so the footer
      // is added to that list.
      View preferences = view.findViewById(android.R.id.list);
      View preferencesFooter = inflater.inflate(R.layout.workout_timer_prefs_footer,
          (ListView) preferences, false);
      ((ListView) preferences).addFooterView(preferencesFooter);

      viewPager = (ViewPager) view.findViewById(R.id.view_pager);
      // With only two pages, this keeps both attached, so the timer views stay findable while page
      // 0 shows.
      viewPager.setOffscreenPageLimit(2);
      viewPager.setAdapter(new TimerPagerAdapter());
    }

    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Called here because updateFooter needs getView(), which is still null during onCreateView.
    updateFooter();
  }

  public int currentPage() {
    // Before the view exists, this reports the preferences page.
    return viewPager == null ? 0 : viewPager.getCurrentItem();
  }

  public void navigateToPreferencesPage() {
    if (viewPager != null) {
      viewPager.setCurrentItem(0);
      // Leaving the timer page always ends the run, but only when a view exists.
      stopTimer();
    }
  }

  /**
   * Recomputes the workout from the current preferences and rebinds the start button, so its click
   * always uses the latest list captured here.
   */
  private void updateFooter() {
    if (getView() == null) {
      return;
    }

    TextView totalTimeView = (TextView) getView().findViewById(R.id.total_time);
    TextView startButton = (TextView) getView().findViewById(R.id.start_button);

    List<WorkoutPhase> workout = getWorkout();
    long totalTime = KotlinHelpers.workoutTotalDuration(workout);

    totalTimeView.setText(String.format(totalDurationLabel,
        TimeDurationUtil.formatHoursMinutesSeconds(totalTime)));

    // A workout whose total is not positive can't be started.
    startButton.setEnabled(totalTime > 0);

    startButton.setOnClickListener(v -> {
      setupTimerView(workout);
      viewPager.setCurrentItem(1);
    });
  }

  private void setupTimerView(List<WorkoutPhase> workout) {
    // A previous stopTimer left this true, and the new chain's first takeWhile would then end
    // every phase at once.
    timerStopped.set(false);
    // Ends any run in progress, such as when reset is pressed mid-workout.
    subscriptions.clear();

    if (workout.isEmpty()) {
      return;
    }

    View rootView = getView();
    if (rootView == null) {
      return;
    }

    TextView timerView = (TextView) rootView.findViewById(R.id.timer);
    TextView phaseTitle = (TextView) rootView.findViewById(R.id.phase_title);
    TextView remainingTime = (TextView) rootView.findViewById(R.id.remaining_time);
    Button pauseButton = (Button) rootView.findViewById(R.id.pause);
    View resetButton = rootView.findViewById(R.id.reset);
    View logButton = rootView.findViewById(R.id.log_activity);

    timerView.setText("");
    phaseTitle.setText("");
    remainingTime.setText("");

    pauseButton.setText(R.string.pause);
    pauseButton.setVisibility(View.VISIBLE);
    resetButton.setVisibility(View.GONE);
    logButton.setVisibility(View.GONE);

    // Local to this run and shared by the button and every phase's filter; paused ticks are
    // dropped, so counting resumes on the next whole-second tick.
    AtomicBoolean paused = new AtomicBoolean(false);
    pauseButton.setOnClickListener(v -> {
      paused.set(!paused.get());
      if (paused.get()) {
        pauseButton.setText(R.string.continue_text);
      } else {
        pauseButton.setText(R.string.pause);
      }
    });
    resetButton.setOnClickListener(v -> {
      // Rebuilds from the current preferences, not from the list this run started with.
      setupTimerView(getWorkout());
    });

    // Whole seconds, each phase truncated separately: phases of 10000 ms and 2500 ms give 10 + 2 =
    // 12; every counted tick of any phase subtracts one.
    AtomicLong totalTimeLeft = new AtomicLong(0);
    int totalNumberOfSets = 0;
    for (WorkoutPhase phase : workout) {
      totalTimeLeft.addAndGet(phase.getDuration() / DateUtils.SECOND_IN_MILLIS);
      if (phase.getType() == WorkoutPhase.Type.SET) {
        totalNumberOfSets += 1;
      }
    }
    logButton.setOnClickListener(view -> {
      if (getActivity() != null) {
        long durationInMillis = KotlinHelpers.workoutTotalDuration(getWorkout());
        TrainingLog log = createTrainingLogEntry(durationInMillis);
        Intent intent = EntryCreateOrEditActivity.buildLaunchIntent(getActivity(), log);
        getActivity().startActivity(intent);
      }
    });

    // Read once per run; toggling audio mid-run has no effect until the next start.
    boolean playAudio = getPreferenceManager().getSharedPreferences()
        .getBoolean("play_audio", true);

    // Completion is detected by identity with this object, so the last phase reaching zero shows
    // the done state.
    WorkoutPhase lastPhase = workout.get(workout.size() - 1);
    @SuppressWarnings("UnnecessaryLocalVariable")
    final int finalTotalNumberOfSets = totalNumberOfSets;

    // concatMap subscribes to a phase only after the previous one completes, so phases run in
    // order; interval ticks arrive off the main thread, hence observeOn before touching views.
    Subscription subscription = Observable.from(workout)
        .concatMap(workoutPhase -> getCountDownTimerObservable(workoutPhase,
            totalTimeLeft, paused, playAudio))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
          WorkoutPhase phase = pair.first;
          long timeLeft = pair.second;

          // Once the fragment is detached, updates only blank the timer text.
          if (getActivity() == null) {
            timerView.setText("");
            return;
          }

          if (phase.getType() == WorkoutPhase.Type.COUNTDOWN) {
              phaseTitle.setText("");
          } else if (phase.getType() == WorkoutPhase.Type.WARM_UP) {
            phaseTitle.setText(R.string.warming_up);
          } else if (phase.getType() == WorkoutPhase.Type.SET) {
            phaseTitle.setText(String.format(setCountLabel, phase.getSetNumber(),
                finalTotalNumberOfSets));
          } else if (phase.getType() == WorkoutPhase.Type.BREAK) {
            phaseTitle.setText(String.format(breakCountLabel, phase.getSetNumber()));
          } else if (phase.getType() == WorkoutPhase.Type.COOL_DOWN) {
            phaseTitle.setText(R.string.cooling_down);
          }

          // The countdown phase shows its time in the action color, without the total remaining.
          if (phase.getType() == WorkoutPhase.Type.COUNTDOWN) {
            timerView.setTextColor(countDownTextColor);
            timerView.setText(TimeDurationUtil.formatSeconds(timeLeft));
            remainingTime.setText("");
          } else {
            timerView.setTextColor(defaultTextColor);

            if (timeLeft == 0 && lastPhase == pair.first) {
              timerView.setText(doneLabel);
              phaseTitle.setText("");
              remainingTime.setText("");
              pauseButton.setVisibility(View.GONE);
              resetButton.setVisibility(View.VISIBLE);
              logButton.setVisibility(View.VISIBLE);
            } else if (timeLeft < DateUtils.HOUR_IN_MILLIS) {
              timerView.setText(TimeDurationUtil.formatMinutesSeconds(timeLeft));
              remainingTime.setText(String.format(remainingTimeLabel,
                  TimeDurationUtil.formatMinutesSeconds(
                      totalTimeLeft.get() * DateUtils.SECOND_IN_MILLIS)));
            } else {
              timerView.setText(TimeDurationUtil.formatHoursMinutesSeconds(timeLeft));
              remainingTime.setText(String.format(remainingTimeLabel,
                  TimeDurationUtil.formatHoursMinutesSeconds(
                      totalTimeLeft.get() * DateUtils.SECOND_IN_MILLIS)));
            }
          }
        }, throwable -> {
          // An error ends the run, and the views keep their last values.
          Log.e(WorkoutTimerFragment.class, "fail", throwable);
        }, () -> {
        });
    subscriptions.add(subscription);
  }

  private Observable<Pair<WorkoutPhase, Long>>
      getCountDownTimerObservable(final WorkoutPhase phase,
      final AtomicLong totalTimeLeft, final AtomicBoolean paused,
      final boolean playAudio) {
    WorkoutPhase.Type type = phase.getType();
    AtomicLong timeLeft = new AtomicLong(phase.getDuration() / DateUtils.SECOND_IN_MILLIS);

    // Per phase, one second apart: the stop check comes first so a stop ends the phase even while
    // paused. For a 3000 ms phase, startWith shows 3000, then the ticks show 2000, 1000 and 0, and
    // the fourth tick fails the timeLeft check and completes. The zero stays on screen for one
    // second.
    return Observable.interval(1, TimeUnit.SECONDS)
        .takeWhile(tick -> !timerStopped.get())
        .filter(tick -> !paused.get())
        .takeWhile(tick -> timeLeft.get() > 0)
        .map(tick -> {
          // Both counters drop together, so the overall remaining time stays in step with the
          // phase.
          timeLeft.decrementAndGet();
          totalTimeLeft.decrementAndGet();

          if (playAudio) {
            playBeep(type, timeLeft.get());
          }
          // Emitted in millis, as whole seconds times 1000.
          return Pair.create(phase, timeLeft.get() * DateUtils.SECOND_IN_MILLIS);
        })
        .startWith(Pair.create(phase, phase.getDuration()));
  }

  private void stopTimer() {
    // The flag also ends phases of a chain that is still ticking, not just the unsubscribed one.
    timerStopped.set(true);
    subscriptions.clear();
  }

  /**
   * Returns an empty list when there are no sets. Otherwise the list is the countdown, the
   * optional warm-up, and then each set with a break after all but the last. Each break carries
   * the number of the set it leads into, and an optional cool-down ends the list. Three sets with
   * sets and breaks enabled give COUNTDOWN, SET 1, BREAK 2, SET 2, BREAK 3, SET 3.
   */
  private List<WorkoutPhase> getWorkout() {
    // @formatter:off
    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
    long numberOfSets = prefs.getInt("number_of_sets", 0);
    if (numberOfSets == 0) {
      return Collections.emptyList();
    }

    long warmUpDuration = prefs.getLong("warm_up_duration", 0);
    long setDuration = prefs.getLong("set_duration", 0);
    long breakDuration = prefs.getLong("break_duration", 0);
    long coolDownDuration = prefs.getLong("cool_down_duration", 0);

    List<WorkoutPhase> workout = new ArrayList<>();
    workout.add(WorkoutPhase.COUNTDOWN());

    if (warmUpDuration > 0) {
      workout.add(WorkoutPhase.WARM_UP(warmUpDuration));
    }

    for (int i = 1; i <= numberOfSets; i++) {
      if (setDuration > 0) workout.add(WorkoutPhase.SET(setDuration, i));
      if (breakDuration > 0 && i < numberOfSets) workout.add(WorkoutPhase.BREAK(breakDuration, i + 1));
    }

    if (coolDownDuration > 0) {
      workout.add(WorkoutPhase.COOL_DOWN(coolDownDuration));
    }

    return workout;
    // @formatter:on
  }

  /**
   * Runs on the interval thread and holds the same lock as onDestroy's release, so it never plays
   * on a released pool.
   */
  private synchronized void playBeep(@NonNull WorkoutPhase.Type phaseType, long timeLeft) {
    if (soundPool == null) {
      return;
    }
    if (timeLeft < 0) {
      return;
    }

    // For a 10-second set, the low beep plays at 4, 3, 2 and 1 seconds left and the high beep at
    // 0; the countdown phase beeps low on every second.
    if (timeLeft == 0) {
      soundPool.play(highBeepId, 1f, 1f, SOUND_PRIORITY, 0, 1f);
    } else if (phaseType == WorkoutPhase.Type.COUNTDOWN || timeLeft < 5) {
      soundPool.play(lowBeepId, 1f, 1f, SOUND_PRIORITY, 0, 1f);
    }
  }

  private TrainingLog createTrainingLogEntry(long timeInMillis) {
    TrainingLog log = new TrainingLog();
    // Whole seconds, truncated: 95500 ms gives 95.
    int seconds = (int) timeInMillis / 1000;
    log.setDuration(new Duration(seconds));

    StringBuilder builder = new StringBuilder();

    // Without an activity, the notes stay empty.
    if (getActivity() != null) {
      Resources resources = getActivity().getResources();
      String repetitionWorkout = resources.getString(R.string.repetition_workout);
      String repetitionWorkoutWarmingUp = resources.getString(R.string.repetition_workout_warming_up);
      String repetitionWorkoutSet = resources.getString(R.string.repetition_workout_set);
      String repetitionWorkoutBreaks = resources.getString(R.string.repetition_workout_breaks);
      String repetitionWorkoutCoolDown = resources.getString(R.string.repetition_workout_cool_down);

      // @formatter:off
      SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
      long warmUpDuration = prefs.getLong("warm_up_duration", 0);
      long numberOfSets = prefs.getInt("number_of_sets", 0);
      long setDuration = prefs.getLong("set_duration", 0);
      long breakDuration = prefs.getLong("break_duration", 0);
      long coolDownDuration = prefs.getLong("cool_down_duration", 0);
      // @formatter:on

      builder.append(repetitionWorkout).append("\n");
      if (warmUpDuration > 0) {
        builder.append("- ")
            .append(repetitionWorkoutWarmingUp)
            .append(" ")
            .append(TimeDurationUtil.formatMinutesSeconds(warmUpDuration))
            .append("\n");
      }
      if (numberOfSets > 0 && setDuration > 0) {
        builder.append("- ")
            .append(String.format(repetitionWorkoutSet, numberOfSets))
            .append(" ")
            .append(TimeDurationUtil.formatMinutesSeconds(setDuration))
            .append("\n");
      }
      if (breakDuration > 0) {
        builder.append("- ")
            .append(repetitionWorkoutBreaks)
            .append(" ")
            .append(TimeDurationUtil.formatMinutesSeconds(breakDuration))
            .append("\n");
      }
      if (coolDownDuration > 0) {
        builder.append("- ")
            .append(repetitionWorkoutCoolDown)
            .append(" ")
            .append(TimeDurationUtil.formatMinutesSeconds(coolDownDuration));
      }
    }

    log.setNotes(builder.toString());
    return log;
  }

  /**
   * The two pages are already in the layout, as the pager's children: page 0 holds the
   * preferences list and page 1 the timer. Nothing is inflated or removed here.
   */
  private static class TimerPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    @Override public int getCount() {
      return 2;
    }

    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
      // Identifies each page by a view inside it: the preference list for page 0, the timer text
      // for page 1.
      int id = position == 0 ? android.R.id.list : R.id.timer;
      for (int i = 0; i < container.getChildCount(); i++) {
        View page = container.getChildAt(i);
        if (page.findViewById(id) != null) {
          return page;
        }
      }
      // Reached only when the layout lacks one of the two pages.
      throw new IllegalStateException("No page " + position + " in the timer layout");
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position,
        @NonNull Object object) {
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      // The page view itself is the key returned by instantiateItem, so identity is enough.
      return view == object;
    }
  }
}
