/*
 * Shows a list of agenda entries in one of three modes, chosen from the fragment arguments: a
 * weekly agenda loaded from the API, a fixed program agenda passed in as entries, or a dimmed
 * preview of program entries. onCreateView reads the arguments and builds the adapter, and
 * onViewCreated picks the mode from which arguments are present. handleAgenda filters the items,
 * toggles the empty view, hands the items to the adapter and can scroll today's item to the top
 * through a layout-driven retry loop. In weekly mode the list reloads on refresh events, and
 * quick-complete toggles from the adapter save a wellness entry and update its row.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleria.ValleRiaApplication;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.content.api.Entry;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.PlannedSurvey;
import com.valleria.content.api.Program;
import com.valleria.content.api.ProgramEntry;
import com.valleria.content.api.UpdateNotifier;
import com.valleria.content.api.WellnessEntry;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.widgets.AgendaEntryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AgendaFragment extends RefreshableAPIFragment {

    private static final Class TAG = AgendaFragment.class;

    private RecyclerView agenda;
    private AgendaEntryAdapter agendaAdapter;
    private View noAgendaView;

    public static final String START_OF_WEEK = "startOfWeek";

    public static final String PROGRAM_ENTRIES = "programEntries";
    public static final String PROGRAM_AGENDA = "programAgenda";
    public static final String LINKED_PROGRAMS = "linkedPrograms";
    public static final String PLANNED_PROGRAMS = "plannedPrograms";
    public static final String PROGRAM_ONGOING = "programOngoing";
    public static final String SUPER_PROGRAM = "superProgram";
    public static final String PROGRAM_TYPE = "programType";
    public static final String SHOW_PROGRAMS_FIRST = "showProgramsFirst";

    private LocalDate startOfWeek;

    private ProgramEntry[] programEntries;
    private Entry[] programAgenda;
    private PersonalProgram[] linkedPrograms;
    private Program[] plannedPrograms;
    private Boolean programOngoing;
    private Boolean superProgram;
    private String programType;
    private Boolean showProgramsFirst;

    /**
     * Weekly mode depends only on the START_OF_WEEK argument being present. It decides whether
     * content is loaded from the API, whether swipe refresh is allowed and which adapter setter
     * handleAgenda uses.
     */
    public boolean isWeeklyAgenda() {
        return startOfWeek != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.weekly_agenda, container, false);

        if (getArguments() != null) {
            // This is null when the argument is absent, which selects one of the program modes in
            // onViewCreated.
            startOfWeek = (LocalDate) getArguments().getSerializable(START_OF_WEEK);

            Parcelable[] entries = getArguments().getParcelableArray(PROGRAM_ENTRIES);
            // Arrays.copyOf with ProgramEntry[].class turns a plain Parcelable[] into a typed
            // array, so this works even when the bundle returns an untyped array. The next two
            // arrays are instead set to null unless their runtime type already matches.
            programEntries = entries != null ? Arrays.copyOf(entries, entries.length, ProgramEntry[].class) : null;
            // Only an array whose runtime class is Entry[] (or a subtype) is accepted; a plain
            // Parcelable[] leaves programAgenda null, so the program agenda mode is skipped.
            if (getArguments().getParcelableArray(PROGRAM_AGENDA) instanceof Entry[]) {
                programAgenda = (Entry[]) getArguments().getParcelableArray(PROGRAM_AGENDA);
            } else {
                programAgenda = null;
            }
            Parcelable[] linked = getArguments().getParcelableArray(LINKED_PROGRAMS);
            if (linked instanceof PersonalProgram[]) {
                this.linkedPrograms = (PersonalProgram[]) linked;
            } else {
                this.linkedPrograms = null;
            }
            Parcelable[] planned = getArguments().getParcelableArray(PLANNED_PROGRAMS);
            if (planned instanceof Program[]) {
                this.plannedPrograms = (Program[]) planned;
            } else {
                this.plannedPrograms = null;
            }
            // getBoolean returns false for missing keys, so these Boolean fields stay null only
            // when there are no arguments at all.
            superProgram = getArguments().getBoolean(SUPER_PROGRAM);
            programOngoing = getArguments().getBoolean(PROGRAM_ONGOING);
            programType = getArguments().getString(PROGRAM_TYPE);
            showProgramsFirst = getArguments().getBoolean(SHOW_PROGRAMS_FIRST);
        }

        noAgendaView = ret.findViewById(R.id.layout_no_agenda);
        // The start-program button in the empty view hands control back to the calling activity
        // through startProgram.
        ret.findViewById(R.id.text_view_start_program).setOnClickListener(v -> startProgram());

        agenda = ret.findViewById(R.id.recycler_view_weekly_agenda);
        // startOfWeek is null in the program modes. onWellnessChanged receives the adapter's
        // quick-complete toggles.
        agenda.setAdapter(agendaAdapter = new AgendaEntryAdapter(
                startOfWeek,
                this::onWellnessChanged
        ));
        agenda.setLayoutManager(new LinearLayoutManager(getActivity()));

        return ret;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isWeeklyAgenda()) {
            // Only weekly mode listens for refreshes. Each refresh reloads without scrolling,
            // while the first load scrolls today's item to the top.
            subscriptions.add(refreshes.subscribe(o -> loadContent(false), e -> Log.e(TAG, "refresh sub failed", e)));
            loadContent(true);

        } else if (programAgenda != null) {

            // A program agenda is shown as given, without scrolling to today, and nested scrolling
            // is enabled for it.
            List<Entry> agenda = new ArrayList<>(programAgenda.length);
            Collections.addAll(agenda, programAgenda);
            handleAgenda(agenda, /*scrollToToday*/false);
            this.agenda.setNestedScrollingEnabled(true);

        } else if (programEntries != null) {

            List<ProgramEntry> entries = new ArrayList<>(programEntries.length);
            Collections.addAll(entries, programEntries);
            handleProgramEntries(entries);
            // Program entries are shown at half opacity as a preview.
            this.agenda.setAlpha(0.5f);
            this.agenda.setNestedScrollingEnabled(true);
        }
    }

    @Override
    protected boolean allowSwipeRefresh() {
        // Swipe refresh is allowed only in weekly mode, because it is the only mode that loads its
        // content from the API.
        return isWeeklyAgenda();
    }

    @Override
    protected Observable refreshEvents() {
        return UpdateNotifier.updates(
                UpdateNotifier.Type.TRAINING_LOG,
                UpdateNotifier.Type.WELLNESS_ENTRY,
                UpdateNotifier.Type.SURVEY,
                UpdateNotifier.Type.PERSONAL_PROGRAM
        );
    }

    private void loadContent(final boolean scrollToToday) {
        // Requests the seven days from startOfWeek through startOfWeek plus six, for example the
        // 3rd through the 9th. Results are observed on the main thread because handleAgenda
        // touches views. Errors go to HeiaLoadingSupport and leave the current list unchanged.
        subscriptions.add(progress.start(api.agendaItems(startOfWeek, startOfWeek.plusDays(6), 60, 1), "agenda")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        agendaItems -> handleAgenda(agendaItems, scrollToToday),
                        e -> HeiaLoadingSupport.handleException(getActivity(), e)
                ));
    }

    private void handleAgenda(Collection<Entry> items, final boolean scrollToToday) {
        // hide recurring planned surveys when recurring surveys are enabled.
        if (Tools.hasRecurringSurvey()) {
            // This keeps every item except a PlannedSurvey whose survey is recurring.
            items = com.valleria.utilities.Collections.filter(items, input -> !(input instanceof PlannedSurvey)
                    || !((PlannedSurvey) input).getSurvey().getRecurring());
        }
        // Visibility is set after filtering, so a list made only of recurring planned surveys
        // shows the empty view.
        agenda.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        noAgendaView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        if (isWeeklyAgenda()) {
            agendaAdapter.setAgendaItems(items);
        } else {
            // The program arrays are wrapped as lists, or passed as null when they were not given.
            agendaAdapter.setProgramAgendaItems(
                    items,
                    linkedPrograms != null ? Arrays.asList(linkedPrograms) : null,
                    plannedPrograms != null ? Arrays.asList(plannedPrograms) : null,
                    this.showProgramsFirst,
                    this.superProgram,
                    this.programType);
        }

        if (scrollToToday) {
            ensureTodayIsAtTop(0);
        }
    }

    /**
     * Unlike handleAgenda, this applies no survey filtering and does no scrolling.
     */
    private void handleProgramEntries(Collection<ProgramEntry> items) {
        agenda.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        noAgendaView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        agendaAdapter.setProgramEntries(items, superProgram, programType, programOngoing, showProgramsFirst);
    }

    /**
     * Returns RESULT_OK with an OpenContentLibrary flag to whatever started the hosting activity,
     * then finishes that activity.
     */
    private void startProgram() {
        // Ask the calling activity to open the content library.
        Intent intent = new Intent();
        intent.putExtra("OpenContentLibrary", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Scrolls so that today's item is the first visible one, adding footer padding when
     * the list is too short to allow it.
     * @param relayoutCount recursion guard.
     */
    private void ensureTodayIsAtTop(final int relayoutCount) {
        // A position of zero or below means no scroll is attempted.
        int scrollTo = agendaAdapter.getTodayPosition();
        if (scrollTo <= 0) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) agenda.getLayoutManager();
        // An offset of 0 asks the layout manager to put today's item at the top edge.
        layoutManager.scrollToPositionWithOffset(scrollTo, 0);

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // If the layout could not place today's item first, usually because the rows below it do
        // not fill the screen, footer padding is added and the scroll is retried after the next
        // layout. The counter runs from 0, and retries are scheduled only while it is at most 20,
        // so there are at most 22 calls in all.
        if (relayoutCount <= 20 && firstVisibleItemPosition != scrollTo) {
            // add padding and retry again.
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                // NO_POSITION means nothing is laid out yet. In that case the method retries
                // without adding padding.
                agendaAdapter.addFooterPadding(firstVisibleItemPosition, scrollTo);
            }
            ensureTodayIsAtTopAfterReLayout(relayoutCount);
        }
    }

    private void ensureTodayIsAtTopAfterReLayout(final int relayoutCount) {
        // watch for when the agenda content is re-layout'd and retry scroll-to position.
        agenda.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each scheduled retry runs exactly once.
                agenda.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ensureTodayIsAtTop(relayoutCount + 1);
            }
        });
    }

    private void onWellnessChanged(WellnessEntry entry, boolean complete) {
        // The entry is already in the requested state. For example, with complete true and an
        // entry that is not planned, nothing happens.
        if (entry.isPlanned() == !complete) {
            return; // do nothing.
        }

        // The status is changed locally before saving. The adapter row is then replaced with the
        // entry returned by the save, and on failure the error goes to HeiaLoadingSupport.
        entry.setStatus(complete ? "regular" : "planned");

        // track the quick-complete action
        if ( this.getActivity() != null ) {
            ((ValleRiaApplication)this.getActivity().getApplication())
                    .sendEvent("entry", "quick_complete");
        }

        subscriptions.add(progress.start(api.save(entry), "quick-complete")
                .subscribe(
                        e -> agendaAdapter.updateItem(e),
                        e -> HeiaLoadingSupport.handleException(getActivity(), e)
                ));
    }

}
