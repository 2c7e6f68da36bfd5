/*
 * Base fragment for content library screens. It keeps a map from program id to started personal
 * program and sets up start/stop buttons that open StartProgramFragment or
 * CancelProgramDialogFragment with a request code. onActivityResult handles the dialog results by
 * calling the API, updating the map and telling subclasses through programStateChanged. Progress
 * is shown with the swipe-refresh spinner, whose gestures are disabled, and every subscription is
 * cleared in onDestroy.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleria.R;
import com.valleria.activities.AgendaActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.ProgramActivity;
import com.valleria.activities.SurveyActivity;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.LibraryVideo;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.Program;
import com.valleria.content.api.Survey;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.rx.Progress;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;

import java.util.HashMap;

import org.joda.time.LocalDate;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ContentLibraryBaseFragment extends Fragment {

    private static final Class TAG = ContentLibraryBaseFragment.class;

    protected static final int START_PROGRAM = 1;
    protected static final int STOP_PROGRAM = 2;

    /**
     * Progress calls showProgress and dismissProgress. Both check swipeRefreshLayout for null
     * because it is set only in onViewCreated.
     */
    protected Progress progress = new Progress(this::showProgress, this::dismissProgress);
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Keyed by Program id and filled here only by successful start results, so it starts empty.
     */
    protected HashMap<Long, PersonalProgram> personalPrograms = new HashMap<>();


    protected ValleRiaAPI2 api;
    protected SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = ValleRiaAPI2.get(getActivity().getApplication());

        // fetchPersonalPrograms makes no request here and only calls the
        // finishedFetchingPersonalPrograms hook.
        fetchPersonalPrograms();
    }

    private void fetchPersonalPrograms() {
        finishedFetchingPersonalPrograms();
    }

    protected void finishedFetchingPersonalPrograms() {
        // override if needed.
    }


    /**
     * Override to handle state changes of PersonalProgram entries.
     * @param personalProgram personal program corresponding to the activated/cancelled state.
     */
    protected void programStateChanged(@Nullable PersonalProgram personalProgram) {
        // override if needed.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike a stop, a start result is handled without checking resultCode. data must be
        // non-null and hold a program and a start date.
        if (requestCode == START_PROGRAM) {
            final Program program = data.getParcelableExtra("program");
            LocalDate startDate = (LocalDate) data.getSerializableExtra("startDate");
            subscriptions.add(progress.start(api.startProgram(program, startDate, null), "start")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            pp -> {
                                // When the returned start date is on or before
                                // Tools.getThisMonday(), the agenda is opened. For example, a
                                // start date equal to that Monday is not after it, so
                                // AgendaActivity starts.
                                if (!pp.getStartDate().isAfter(Tools.getThisMonday())) {
                                    // program has already started.
                                    getActivity().startActivity(new Intent(getActivity(), AgendaActivity.class));
                                }
                                // Stored under the id of the requested program, which is the key
                                // that setUpOnClickActionForProgram and showProgram look up.
                                personalPrograms.put(program.getId(), pp);
                                programStateChanged(pp);
                            },
                            e -> HeiaLoadingSupport.handleException(getActivity(), e)
                    ));
        } else if (requestCode == STOP_PROGRAM && resultCode == Activity.RESULT_OK) {
            final PersonalProgram program = data.getParcelableExtra("program");
            subscriptions.add(progress.start(api.stopProgram(program), "stop")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            v -> {
                                // Removed by the id of the program inside the personal program,
                                // which matches the key used when the start was stored.
                                personalPrograms.remove(program.getProgram().getId());
                                programStateChanged(program);
                            },
                            e -> HeiaLoadingSupport.handleException(getActivity(), e)
                    ));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void showVideo(LibraryVideo video) {
        Tools.showVideo(
                getActivity(),
                subscriptions,
                progress,
                video.isYoutube(),
                video.getVideoId(),
                null
        );
    }

    protected void showProgram(Program program) {
        if (getActivity() != null) {
            // Passes the started personal program for this program, or null when the map has none.
            ProgramActivity.Companion.launch(getActivity(), program, personalPrograms.get(program.getId()), null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh1);
        // The layout is used only as a progress indicator.
        swipeRefreshLayout.setEnabled(false); // all swipe calls are ignored.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // subscribe to updates.
        subscriptions.add(UpdateNotifier.updates(UpdateNotifier.Type.PERSONAL_PROGRAM)
                .subscribe(
                        t -> fetchPersonalPrograms(),
                        e -> Log.e(TAG, "Personal program sub handling failed", e)
                ));
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes everything added so far, including the API calls still running.
        subscriptions.clear();

        super.onDestroy();
    }

    private void showProgress() {
        if (swipeRefreshLayout != null) {
            Tools.setRefreshing(swipeRefreshLayout, true);
        }
    }

    private void dismissProgress() {
        if (swipeRefreshLayout != null) {
            Tools.setRefreshing(swipeRefreshLayout, false);
        }
    }

    protected void setUpOnClickActionForProgram(Program program, TextView view) {
        // The label and action depend on whether the map holds this program: red stop opens the
        // cancel confirmation, and green start opens StartProgramFragment. Both report back to
        // this fragment's onActivityResult with STOP_PROGRAM or START_PROGRAM.
        PersonalProgram personalProgram = personalPrograms.get(program.getId());
        if (personalProgram != null) {
            view.setText(R.string.stop_program);
            view.setTextColor(Tools.getColor(getContext(), R.color.red));

            view.setOnClickListener(
                    v -> CancelProgramDialogFragment.confirmCancellation(
                            ContentLibraryBaseFragment.this,
                            STOP_PROGRAM,
                            personalProgram));
        } else {
            view.setText(R.string.start_program);
            view.setTextColor(Tools.getColor(getContext(), R.color.green));

            view.setOnClickListener(
                    v -> StartProgramFragment.newInstance(
                            ContentLibraryBaseFragment.this,
                            START_PROGRAM,
                            program)
                            .show(getFragmentManager(), "StartProgramFragment"));
        }
    }

    protected void setUpOnClickActionForSurvey(Survey survey, TextView view) {
        view.setText(R.string.take_survey);
        // A survey always offers the take-survey action, which launches SurveyActivity for it.
        view.setOnClickListener(v -> SurveyActivity.launch(getContext(), survey));
    }
}
