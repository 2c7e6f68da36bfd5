/*
 * Turns agenda and program data into one flat, mixed list that a RecyclerView displays as date or
 * day headers, entry rows, separators and empty-day placeholders. Each public setter clears the
 * list and rebuilds it from its input: a week of dated entries, a program agenda, or numbered
 * program days. getItemViewType reads each list element to pick a view type, and onBindViewHolder
 * hands the element to the matching ViewHolder bind method. Taps on rows open the relevant
 * activity, and checkbox toggles on wellness entries go back through the callback given to the
 * constructor.
 */
package com.valleria.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.activities.EntryActivity;
import com.valleria.activities.ProgramActivity;
import com.valleria.activities.SurveyActivity;
import com.valleria.activities.SurveyDescriptionActivity;
import com.valleria.activities.SurveyResultActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Entry;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.PlannedSurvey;
import com.valleria.content.api.Program;
import com.valleria.content.api.ProgramEntry;
import com.valleria.content.api.StatusEntry;
import com.valleria.content.api.SurveyResult;
import com.valleria.content.api.WellnessEntry;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import rx.functions.Action2;

public class AgendaEntryAdapter extends RecyclerView.Adapter<AgendaEntryAdapter.ViewHolder> {
    /**
     * Integer markers are stored directly in the item list, and getItemViewType returns them
     * unchanged as view types. ENTRY and HEADER are view types only and are never stored as items.
     */
    private final Integer ENTRY = 0;
    private final Integer HEADER = 1;
    /**
     * String header items are built by appending a number to one of these prefixes, for example
     * "TASK_" plus 3 gives "TASK_3". onBindViewHolder parses the number back out.
     */
    private final String DAY_HEADER = "DAY_";
    private final String TASK_HEADER = "TASK_";
    private final String TASK_HEADER_HIGHLIGHTED = "TASK_HEADER_HIGHLIGHTED_";
    private final Integer SEPARATOR = 2;
    private final Integer EMPTY_DAY = 3;
    private final Integer END_OF_DAY_SEPARATOR = 4;
    private final Integer START_OF_TODAY_SEPARATOR = 5;
    private final Integer FOOTER_PADDING = 6;
    private final Integer SURVEYS_HEADER = 7;
    private final Integer PROGRAMS_HEADER = 8;

    /**
     * Holds Entry, PersonalProgram, Program and ProgramEntry rows alongside LocalDate and String
     * headers and Integer markers. Positions in this list are adapter positions.
     */
    private List<Object> items = new ArrayList<>();
    private Action2<WellnessEntry, Boolean> wellnessChanged;
    private LocalDate startOfWeek;


    /**
     * startOfWeek anchors the seven days that setAgendaItems lays out. wellnessChanged receives
     * checkbox toggles from wellness rows.
     */
    public AgendaEntryAdapter(LocalDate startOfWeek, Action2<WellnessEntry, Boolean> wellnessChanged) {
        this.startOfWeek = startOfWeek;
        this.wellnessChanged = wellnessChanged;
    }

    /**
     * Entries are expected in ascending date order. An entry dated on or before the day already
     * reached gets no header of its own and is simply appended under the current day. With no
     * entries, all seven days get a header followed by an empty-day row.
     */
    public void setAgendaItems(Collection<Entry> entries) {
        items.clear();
        // The adapter is notified once after clearing and again after the rebuild.
        notifyDataSetChanged();
        // Starting one day before the week means the first call to addDataUntilDate emits the
        // header for startOfWeek itself.
        LocalDate currentDate = startOfWeek.minusDays(1);
        Entry previous = null;
        for (Entry entry : entries) {
            // Example: the week starts on a Monday and the first entry falls on Wednesday. Monday
            // and Tuesday each get a header, EMPTY_DAY and END_OF_DAY_SEPARATOR, then Wednesday
            // gets only its header, and the method returns Wednesday.
            currentDate = addDataUntilDate(entry.getDate(), currentDate, previous);
            // A second entry on the same date adds no header, only a thin SEPARATOR between the
            // two rows.
            if (null != previous && previous.getDate().equals(entry.getDate())) {
                items.add(SEPARATOR);
            }
            items.add(entry);
            previous = entry;
        }
        LocalDate endOfWeek = startOfWeek.plusDays(6);
        // Fills the remaining days up to the week's last day. The last day's header gets its
        // empty-day row here, because addDataUntilDate never adds EMPTY_DAY for its end date.
        if (!currentDate.equals(endOfWeek)) {
            addDataUntilDate(endOfWeek, currentDate, previous);
            items.add(EMPTY_DAY);
            items.add(END_OF_DAY_SEPARATOR);
        }
        notifyDataSetChanged();
    }

    private void addProgramsToItems(Collection<PersonalProgram> completedPrograms, Collection<Program> programEnrollments) {
        // Adds the section only when at least one collection has items, so the trailing SEPARATOR
        // removed at the end is always present.
        if ((null != completedPrograms && !completedPrograms.isEmpty()) || (null != programEnrollments && !programEnrollments.isEmpty())) {
            this.items.add(PROGRAMS_HEADER);
            this.items.add(END_OF_DAY_SEPARATOR);
            if (null != completedPrograms) {
                for (PersonalProgram program : completedPrograms) {
                    this.items.add(program);
                    this.items.add(SEPARATOR);
                }
            }

            if (null != programEnrollments) {
                for (Program program : programEnrollments) {
                    this.items.add(program);
                    this.items.add(SEPARATOR);
                }
            }

            // Drops the SEPARATOR after the last program so the section does not end with a
            // divider.
            this.items.remove(this.items.size() - 1);
        }
    }

    private void addEntriesToItems(Collection<Entry> entries, Boolean fromSuperProgram) {
        if (null != entries && !entries.isEmpty()) {
            this.items.add(SURVEYS_HEADER);
            this.items.add(END_OF_DAY_SEPARATOR);
            for (Entry entry : entries) {
                if (entry instanceof SurveyResult) {
                    SurveyResult surveyResult = (SurveyResult) entry;
                    // Makes sure each survey result has a Program object to hold the super-program
                    // flag, creating an empty Program when none is set.
                    if (surveyResult.getPersonalProgram().getProgram() == null) {
                        surveyResult.getPersonalProgram().setProgram(new Program());
                    }
                    surveyResult.getPersonalProgram().getProgram().setSuperProgram(fromSuperProgram);
                }

                this.items.add(entry);
                this.items.add(SEPARATOR);
            }
            this.items.remove(this.items.size() - 1);
        }

    }

    /**
     * With superProgram set, builds a surveys section and a programs section whose order follows
     * displayProgramsFirst, then closes with one END_OF_DAY_SEPARATOR. Otherwise lists entries one
     * by one, and numberSystem must then be non-null because equals is called on it.
     */
    public void setProgramAgendaItems(Collection<Entry> entries, Collection<PersonalProgram> completedPrograms,
                                      Collection<Program> programEnrollments, Boolean displayProgramsFirst,
                                      Boolean superProgram, String numberSystem) {
        items.clear();
        if (superProgram) {
            if (displayProgramsFirst) {
                addProgramsToItems(completedPrograms, programEnrollments);
                addEntriesToItems(entries, superProgram);
            } else {
                addEntriesToItems(entries, superProgram);
                addProgramsToItems(completedPrograms, programEnrollments);
            }
            items.add(END_OF_DAY_SEPARATOR);
        } else {
            int dayNumber = 1;
            boolean hasHighlightedDate = false;
            Entry previous = null;
            for (Entry entry : entries) {
                // In dateless mode every entry gets its own numbered task header, counted by its
                // position. Example: the third entry gets "TASK_3".
                if (numberSystem.equals("dateless")) {
                    // Only the first planned entry gets the highlighted header and the today-style
                    // separator, and hasHighlightedDate stops later planned entries from getting
                    // it.
                    if (!hasHighlightedDate && entry.isPlannedEntry()) {
                        this.items.add(TASK_HEADER_HIGHLIGHTED + dayNumber);
                        this.items.add(START_OF_TODAY_SEPARATOR);
                        hasHighlightedDate = true;
                    } else {
                        this.items.add(TASK_HEADER + dayNumber);
                        this.items.add(END_OF_DAY_SEPARATOR);
                    }
                } else {
                    // In dated mode entries are grouped under one header per date, with SEPARATOR
                    // rows between entries that share a date. dayNumber is incremented here too
                    // but is not read in this branch.
                    addDateIfDifferent(entry, previous);
                    if (null != previous && previous.getDate().equals(entry.getDate())) {
                        items.add(SEPARATOR);
                    }
                    previous = entry;
                }
                items.add(entry);
                dayNumber++;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Runs over all entries but keeps only surveys or only programs. The section header is added
     * lazily, on the first match, so a kind with no matches adds nothing.
     */
    private void addToItems(Collection<ProgramEntry> entries, boolean surveysRequested) {
        boolean addHeader = false;
        for (ProgramEntry entry : entries) {
            if (surveysRequested ? entry.isSurvey() : entry.isProgram()) {
                if (!addHeader) {
                    this.items.add(surveysRequested ? SURVEYS_HEADER : PROGRAMS_HEADER);
                    this.items.add(END_OF_DAY_SEPARATOR);
                    addHeader = true;
                }
                this.items.add(entry);
                this.items.add(SEPARATOR);
            }
        }
        // Removes a trailing SEPARATOR only if the last item is one, which leaves the list
        // unchanged when nothing matched.
        if (this.items.size() > 0 && this.items.get(this.items.size() - 1).equals(SEPARATOR)) {
            this.items.remove(this.items.size() - 1);
        }
    }

    public void setProgramEntries(Collection<ProgramEntry> entries, Boolean keepSeparateSections,
                                  String dayNumberingSystem, Boolean startOnMultiplesOfSeven, Boolean displayProgramsFirst) {
        items.clear();
        if (keepSeparateSections) {
            // The first call takes the section meant to come first. Example: with
            // displayProgramsFirst true, the first call passes false for surveysRequested, so
            // programs come before surveys.
            addToItems(entries, !displayProgramsFirst);
            addToItems(entries, displayProgramsFirst);
        } else {
            ProgramEntry previous = null;
            for (ProgramEntry entry : entries) {
                addDayIfDifferent(entry, previous, dayNumberingSystem, startOnMultiplesOfSeven);
                // Without separate sections, entries are grouped by their day field. Entries on
                // the same day are divided by SEPARATOR, and the order must already be grouped by
                // day.
                if (null != previous && previous.day == entry.day) {
                    items.add(SEPARATOR);
                }
                items.add(entry);
                previous = entry;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Both positions must be valid indices into the current items. The padding rows are appended
     * at the end and announced as one inserted range.
     */
    public void addFooterPadding(int startingPosition, int endingPosition) {
        int paddingItemCount = getEstimatedPaddingItemCount(startingPosition, endingPosition);
        for (int i = 0; i < paddingItemCount; i++) {
            this.items.add(FOOTER_PADDING);
        }
        notifyItemRangeInserted(items.size() - paddingItemCount, paddingItemCount);
    }

    /**
     * Counts every non-Integer item in the range (entries and headers), plus EMPTY_DAY and
     * FOOTER_PADDING rows, while skipping separators. Example: a date header, a SEPARATOR, an
     * entry and an EMPTY_DAY count as 3. The result is at least 1.
     */
    private int getEstimatedPaddingItemCount(int startingPosition, int endingPosition) {
        int itemsWithoutPadding = 0;
        for (int i = startingPosition; i < endingPosition; i++) {
            Object item = items.get(i);
            if ((item instanceof Integer) && !item.equals(EMPTY_DAY) && !item.equals(FOOTER_PADDING)) {
                continue;
            }
            itemsWithoutPadding++;
        }
        return Math.max(itemsWithoutPadding, 1);
    }

    /**
     * Only LocalDate headers are compared, so lists built with String day or task headers always
     * return -1.
     */
    public int getTodayPosition() {
        LocalDate today = LocalDate.now();
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i) instanceof LocalDate && items.get(i).equals(today)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Advances one day at a time from startDate, which must already have its header, and adds a
     * header for each new day up to and including endDate. It returns endDate, or startDate
     * unchanged when startDate is not before endDate.
     */
    private LocalDate addDataUntilDate(LocalDate endDate, LocalDate startDate, Entry previous) {
        LocalDate cursor = startDate;
        while (cursor.isBefore(endDate)) {
            // Closes the previous day with a full-width separator unless one is already last. This
            // covers the case where an entry row was the last item added.
            if (!this.items.isEmpty() && !END_OF_DAY_SEPARATOR.equals(items.get(items.size() - 1))) {
                this.items.add(END_OF_DAY_SEPARATOR);
            }
            cursor = cursor.plusDays(1);
            this.items.add(cursor);
            // Today's header is followed by a START_OF_TODAY_SEPARATOR, which bindSeparator colors
            // differently.
            if (cursor.equals(LocalDate.now())) {
                this.items.add(START_OF_TODAY_SEPARATOR);
            }
            // Days strictly before endDate have no entries, so they get an empty-day row. endDate
            // is left open for the entry about to be added.
            if (!cursor.equals(endDate) && (null == previous || !cursor.equals(previous.getDate()))) {
                this.items.add(EMPTY_DAY);
                items.add(END_OF_DAY_SEPARATOR);
            }
        }
        return cursor;
    }

    private void addDateIfDifferent(Entry entry, Entry previous) {
        LocalDate date = entry.getDate();
        if (null == previous || !previous.getDate().equals(date)) {
            items.add(date);
            // Today's header is followed by the highlighted separator, and any other date by the
            // normal end-of-day separator.
            if (date.equals(LocalDate.now())) {
                items.add(START_OF_TODAY_SEPARATOR);
            } else {
                items.add(END_OF_DAY_SEPARATOR);
            }
        }
    }

    private void addDayIfDifferent(ProgramEntry entry, ProgramEntry previous, String numberingSystem, Boolean alignWithToday) {
        int dayNumber = entry.day;
        // withDayOfWeek(1) moves to the Monday of the week two weeks from now. Date headers are
        // that Monday plus the entry's day number. Example: day 3 gives the Thursday of that week.
        LocalDate startOfProgram = LocalDate.now().plusWeeks(2).withDayOfWeek(1);
        if (null == previous || previous.day != dayNumber) {
            // A null numbering system falls back to date headers. "any_day_of_week" also shows
            // dates, but only when alignWithToday is true.
            if ((numberingSystem == null) || numberingSystem.equals("beginning_of_week")
                    || (numberingSystem.equals("any_day_of_week") && alignWithToday)) {
                this.items.add(startOfProgram.plusDays(dayNumber));
            } else if (numberingSystem.equals("dateless")) {
                // Dateless headers are shifted by one, so day 0 is shown as task 1.
                this.items.add(TASK_HEADER + (dayNumber + 1));
            } else {
                this.items.add(DAY_HEADER + dayNumber);
            }
            items.add(END_OF_DAY_SEPARATOR);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // Footer padding reuses the header layout and is never bound, so each padding row only
        // takes the space of one header.
        if (viewType == HEADER || viewType == FOOTER_PADDING || viewType == SURVEYS_HEADER) {
            layoutId = R.layout.entries_header;
        } else if (viewType == PROGRAMS_HEADER) {
            layoutId = R.layout.entries_header_large;
        } else if (viewType == SEPARATOR) {
            layoutId = R.layout.separator;
        } else if (viewType == EMPTY_DAY) {
            layoutId = R.layout.empty_agenda_day;
        } else if (viewType == END_OF_DAY_SEPARATOR || viewType == START_OF_TODAY_SEPARATOR) {
            layoutId = R.layout.full_width_separator;
        } else {
            layoutId = R.layout.compact_agenda_item;
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = items.get(position);
        // PersonalProgram is tested before Entry, so personal programs always get the program
        // binding with progress.
        if (holder.getItemViewType() == ENTRY) {
            if (item instanceof PersonalProgram) {
                holder.bindProgram((PersonalProgram) item);
            } else if (item instanceof Entry) {
                holder.bindEntry((Entry) item, this::entryStatusChanged);
            } else if (item instanceof ProgramEntry) {
                holder.bindProgramEntry((ProgramEntry) item);
            }
        } else if (holder.getItemViewType() == HEADER) {
            if (item instanceof LocalDate) {
                holder.bindHeader((LocalDate) items.get(position));
            }
            if (item instanceof String) {
                String headerItem = (String) item;
                if (headerItem.startsWith(DAY_HEADER)) {
                    Integer number = Integer.parseInt(headerItem.substring(DAY_HEADER.length()));
                    holder.bindHeader(holder.itemView.getContext().getString(R.string.day_number, number), R.color.text_disabled_dark);
                } else if (headerItem.startsWith(TASK_HEADER_HIGHLIGHTED)) {
                    Integer number = Integer.parseInt(headerItem.substring(TASK_HEADER_HIGHLIGHTED.length()));
                    holder.bindHeader(holder.itemView.getContext().getString(R.string.task_number, number), R.color.alert_color);
                } else if (headerItem.startsWith(TASK_HEADER)) {
                    Integer number = Integer.parseInt(headerItem.substring(TASK_HEADER.length()));
                    holder.bindHeader(holder.itemView.getContext().getString(R.string.task_number, number), R.color.text_disabled_dark);
                }
            }
        } else if (holder.getItemViewType() == SURVEYS_HEADER) {
            holder.bindHeader(R.string.surveys);
        } else if (holder.getItemViewType() == PROGRAMS_HEADER) {
            holder.bindHeader(R.string.programs);
        } else if (holder.getItemViewType() == START_OF_TODAY_SEPARATOR || holder.getItemViewType() == END_OF_DAY_SEPARATOR) {
            holder.bindSeparator(holder.getItemViewType());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Integer markers return their own value, so every marker must equal one of the view types
        // handled in onCreateViewHolder.
        if (item instanceof Integer) {
            return (Integer) item;
        } else if (item instanceof LocalDate || item instanceof String) {
            return HEADER;
        }
        return ENTRY;
    }

    /**
     * Passed as a method reference to each bound entry row, so checkbox changes reach the callback
     * given at construction.
     */
    private void entryStatusChanged(WellnessEntry entry, boolean newStatus) {
        wellnessChanged.call(entry, newStatus);
    }

    /**
     * Finds the first item equal to the given entry, swaps in the new object and rebinds only that
     * row. If no item matches, nothing happens.
     */
    public void updateItem(Entry entry) {
        for (int i = 0, size = items.size(); i < size; i++) {
            if (entry.equals(items.get(i))) {
                items.set(i, entry);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Holders are recycled between rows, so each bind method sets the visibility of the optional
     * views it uses rather than relying on their previous state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        Context getContext() {
            return itemView.getContext();
        }

        /**
         * Program day rows are display-only: they use the program colors, have no description,
         * progress or done label, and hide the reminder time.
         */
        void bindProgramEntry(ProgramEntry entry) {
            TextView matchTextView = itemView.findViewById(R.id.text_view_agenda_title);
            matchTextView.setText(entry.name);
            itemView.findViewById(R.id.text_view_agenda_description).setVisibility(View.GONE);
            ImageView imageView = itemView.findViewById(R.id.image_view_agenda_item);
            itemView.setBackgroundColor(Tools.getColor(getContext(), R.color.program_agenda_background));
            matchTextView.setTextColor(Tools.getColor(getContext(), R.color.program_agenda_title));
            itemView.findViewById(R.id.text_view_program_progress).setVisibility(View.GONE);
            itemView.findViewById(R.id.text_view_survey_done).setVisibility(View.GONE);
            Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), entry.iconUrl, 48)).into(imageView);
            setNotificationTime(null);
        }

        void bindProgram(PersonalProgram program) {
            itemView.setOnClickListener(v -> ProgramActivity.Companion.launch(
                    getContext(), null, program, null));
            TextView titleTextView = itemView.findViewById(R.id.text_view_agenda_title);
            titleTextView.setText(program.getTitle());
            itemView.findViewById(R.id.text_view_agenda_description).setVisibility(View.GONE);
            ImageView imageView = itemView.findViewById(R.id.image_view_agenda_item);

            // Program progress
            TextView progressTextView = itemView.findViewById(R.id.text_view_program_progress);
            // Progress is shown as done over total, for example "3/10". It is hidden when the
            // program has no items, which avoids showing "0/0".
            progressTextView.setVisibility(program.getItemsCount() > 0 ? View.VISIBLE : View.GONE);
            progressTextView.setText(String.format(Locale.getDefault(), "%d/%d", program.getItemsDone(), program.getItemsCount()));

            itemView.findViewById(R.id.text_view_survey_done).setVisibility(View.GONE);
            View arrowView = itemView.findViewById(R.id.view_right_arrow);
            arrowView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.checkbox_completed).setVisibility(View.GONE);
            // Resets alpha because the recycled view may have been dimmed by getEntryAlpha for a
            // finished entry.
            itemView.setAlpha(1);
            arrowView.setBackground(Tools.createArrowDrawable(getContext(), 1, R.color.light_gray));
            Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), program.getIconUrl(), 48)).into(imageView);
            setNotificationTime(null);
        }

        /**
         * INVISIBLE rather than GONE keeps the time view's space, so rows line up whether or not a
         * reminder is shown.
         */
        private void setNotificationTime(String notificationTime) {
            itemView.findViewById(R.id.notification_time_view).setVisibility(null != notificationTime ? View.VISIBLE : View.INVISIBLE);
            if (null != notificationTime) {
                ((TextView) itemView.findViewById(R.id.text_view_notification_time)).setText(notificationTime);
            }
        }

        void bindEntry(Entry entry, Action2<WellnessEntry, Boolean> statusChanged) {

            // Programs always open. Any other entry opens only when canTakeAction is true, so
            // tapping a finished row does nothing.
            itemView.setOnClickListener(v -> {
                if (entry instanceof Program) {
                    ProgramActivity.Companion.launch(
                            getContext(), (Program) entry, null, null);
                } else if (entry.canTakeAction()) {
                    if (entry instanceof SurveyResult) {
                        SurveyResultActivity.launch(getContext(), (SurveyResult) entry);
                    } else if (entry instanceof PlannedSurvey) {
                        PlannedSurvey plannedSurvey = (PlannedSurvey) entry;
                        // The description is split on whitespace to count its words. Example:
                        // "Rate your sleep tonight" has 4 words, so the survey opens directly.
                        // Longer descriptions first open the description screen.
                        if (plannedSurvey.getSurvey().getDescription().split("\\s+").length <= 5) {
                            SurveyActivity.launch(getContext(), plannedSurvey);
                        } else {
                            SurveyDescriptionActivity.Companion.launch(getContext(), plannedSurvey);
                        }
                    } else {
                        Intent intent = EntryActivity.createLaunchIntent(
                                getContext(), entry, false, false);
                        // Marks the launch as coming from the agenda for EntryActivity.
                        intent.putExtra("com.valleria.activities.EntryActivity.FROM_AGENDA", true);
                        getContext().startActivity(intent);
                    }
                }
            });

            TextView titleTextView = itemView.findViewById(R.id.text_view_agenda_title);
            TextView descriptionTextView = itemView.findViewById(R.id.text_view_agenda_description);
            titleTextView.setText(entry.getTitle());
            descriptionTextView.setText(entry.getDescription());
            // Hides the description view when it is null or empty, so the title is not followed by
            // a blank line.
            descriptionTextView.setVisibility(null != entry.getDescription() && !entry.getDescription().isEmpty() ?
                    View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.text_view_program_progress).setVisibility(View.GONE);
            boolean isSuperProgram = entry instanceof SurveyResult && ((SurveyResult) entry).fromSuperProgram();
            itemView.findViewById(R.id.text_view_survey_done).setVisibility(isSuperProgram ? View.VISIBLE : View.GONE);
            // Actionable entries get a white background and dark text. Other entries use the
            // program agenda colors and muted text.
            itemView.setBackgroundColor(Tools.getColor(getContext(), entry.canTakeAction() ? R.color.white : R.color.program_agenda_background));
            titleTextView.setTextColor(Tools.getColor(getContext(), entry.canTakeAction() ? R.color.text_primary_dark : R.color.program_agenda_title));
            descriptionTextView.setTextColor(Tools.getColor(getContext(), entry.canTakeAction() ? R.color.text_secondary_dark : R.color.text_disabled_dark));
            ImageView imageView = itemView.findViewById(R.id.image_view_agenda_item);
            Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), entry.getContextualIconUrl(true), 48)).into(imageView);
            initializeEntryAction(entry, statusChanged);
            itemView.setAlpha(getEntryAlpha(entry));

            String notificationTime = entry.getNotificationTime();
            // An entry without its own reminder time falls back to the planned-entries time stored
            // in preferences.
            if (notificationTime == null || notificationTime.isEmpty()) {
                notificationTime = Preferences.getPlannedEntriesNotificationTime(itemView.getContext());
            }

            boolean shouldDisplayTime = entry.canTakeAction() && shouldDisplayNotificationTime(entry, notificationTime);
            // Survey results from a super program never show a reminder. Other entries show one
            // only when they are actionable and the reminder is still ahead.
            setNotificationTime(isSuperProgram || !shouldDisplayTime ? null : notificationTime);

        }

        // The reminder is shown for future entries, or for today's entries whose reminder time is still ahead
        private boolean shouldDisplayNotificationTime(Entry entry, String notificationTime) {
            DateTime reminderTime = UtilsKt.dateFor(notificationTime, itemView.getContext());
            DateTime today = LocalDate.now().toDateTimeAtStartOfDay();
            boolean entryAfterToday = entry.getDate().toDateTimeAtStartOfDay().isAfter(today);
            boolean entryOnToday = entry.getDate().toDateTimeAtStartOfDay().isEqual(today);
            // Only minutes of the day are compared, ignoring the date. Example: a reminder at
            // 20:30 is minute 1230, and at 18:00 the current minute is 1080, so today's entry
            // still shows its time.
            boolean reminderAfterCurrentTime = reminderTime.getMinuteOfDay() > DateTime.now().getMinuteOfDay();
            return entryAfterToday || entryOnToday && reminderAfterCurrentTime;
        }

        void initializeEntryAction(Entry entry, Action2<WellnessEntry, Boolean> statusChanged) {
            // The checkbox appears only for quick-complete wellness entries dated today or
            // earlier, so future entries cannot be ticked.
            boolean displayStatus = entry instanceof WellnessEntry && ((WellnessEntry) entry).getWellnessType().isQuickComplete() && !entry.getDate().isAfter(LocalDate.now());
            View arrowView = itemView.findViewById(R.id.view_right_arrow);
            // The arrow is hidden whenever the checkbox is shown or the entry cannot be acted on.
            int arrowVisible = displayStatus || !entry.canTakeAction() ? View.GONE : View.VISIBLE;
            arrowView.setVisibility(arrowVisible);
            arrowView.setBackground(Tools.createArrowDrawable(getContext(), 1, R.color.light_gray));
            CheckBox checkBox = itemView.findViewById(R.id.checkbox_completed);
            checkBox.setVisibility(displayStatus ? View.VISIBLE : View.GONE);
            // A planned entry is unchecked and any other entry is checked.
            checkBox.setChecked(!entry.isPlannedEntry());
            if (entry instanceof WellnessEntry) {
                // Passes the checkbox's state after the click, meaning the new status, to the
                // adapter's callback.
                checkBox.setOnClickListener(v -> statusChanged.call((WellnessEntry) entry, ((CheckBox) v).isChecked()));
            }
        }

        private float getEntryAlpha(Entry entry) {
            // Survey results outside a super program, and status entries that are no longer
            // planned, count as finished and are dimmed to 40% opacity.
            boolean finishedEntry = (entry instanceof SurveyResult && !((SurveyResult) entry).fromSuperProgram()) ||
                    (entry instanceof StatusEntry && !((StatusEntry) entry).isPlanned());
            return finishedEntry ? 0.4f : 1;
        }

        void bindHeader(int stringResId) {
            bindHeader(getContext().getString(stringResId), R.color.text_disabled_dark);
        }

        void bindHeader(LocalDate date) {
            // Today's header reads "today" in the alert color. Other dates show the full weekday
            // name from the "EEEE" pattern.
            if (date.equals(LocalDate.now())) {
                bindHeader(getContext().getString(R.string.today), R.color.alert_color);
            } else {
                bindHeader(DateFormat.format("EEEE", date.toDateTimeAtCurrentTime().getMillis()).toString(), R.color.text_disabled_dark);
            }
        }

        void bindHeader(String titleText, int textColorRes) {
            TextView headerTextView = itemView.findViewById(R.id.text_view_entries_header);
            // Every header is upper-cased here, whatever its source.
            headerTextView.setText(titleText.toUpperCase());
            headerTextView.setTextColor(Tools.getColor(getContext(), textColorRes));
        }

        void bindSeparator(int type) {
            // The separator under today's header uses the alert color, and end-of-day separators
            // use light gray.
            int backgroundColor = type == START_OF_TODAY_SEPARATOR ? R.color.alert_color : R.color.light_gray;
            itemView.findViewById(R.id.view_separator).setBackgroundColor(Tools.getColor(getContext(), backgroundColor));
        }

    }
}
