/*
 * Feeds a RecyclerView with a flat list that interleaves separator markers, an optional
 * description and program entries. setPrograms rebuilds that list and a map from program id to the
 * matching personal program, then refreshes every row. getItemViewType reads each item's class to
 * pick a layout in onCreateViewHolder and a binder in onBindViewHolder. Program rows show whether
 * a matching personal program is ongoing or ended, personal rows show done/total progress, and
 * taps go to the ProgramClickListener given at construction.
 */
package com.valleria.utilities;

import android.animation.ObjectAnimator;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Entry;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.Program;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProgramsAdapter extends RecyclerView.Adapter<ProgramsAdapter.ViewHolder> {

    /**
     * Holds Integer separator markers, a String description and Entry objects (Program or
     * PersonalProgram). An Integer item is returned as its own view type, so it must equal one of
     * the constants below.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Boxed Integers, so the SEPARATOR marker stored in items is the very value getItemViewType
     * returns for it.
     */
    private final Integer SEPARATOR = 0;
    private final Integer PROGRAM = 1;
    private final Integer DESCRIPTION = 2;

    private ProgramClickListener programClickListener;

    /**
     * Keyed by program id; only programs present in both arrays passed to setPrograms get an
     * entry.
     */
    private LongSparseArray<PersonalProgram> ongoingPrograms;

    /**
     * Set by the single-argument setPrograms and not cleared anywhere in this class; while it is
     * true, setPrograms lists the personal programs instead of programs.
     */
    private boolean showOngoingProgramsProgress = false;

    public ProgramsAdapter(ProgramClickListener programClickListener) {
        this.programClickListener = programClickListener;
        this.ongoingPrograms = new LongSparseArray<>();
    }

    /**
     * Programs is empty here, so the id map stays empty and no description row is added.
     */
    public void setPrograms(PersonalProgram[] ongoingPrograms) {
        showOngoingProgramsProgress = true;
        setPrograms(null, new Program[0], ongoingPrograms);
    }

    /**
     * Example: a description and two entries give seven items (separator, description, separator,
     * entry, separator, entry, separator); without a description, two entries give five.
     */
    public void setPrograms(String description, Program[] programs, PersonalProgram[] ongoingPrograms) {

        this.ongoingPrograms.clear();

        if (ongoingPrograms != null) {
            // Nested scan over both arrays; if several personal programs share a program id, the
            // last one wins.
            for (Program program : programs) {
                for (PersonalProgram personalProgram : ongoingPrograms) {
                    if (personalProgram.getProgram().getId() == program.getId()){
                        this.ongoingPrograms.put(program.getId(), personalProgram);
                    }
                }
            }
        }

        items.clear();
        items.add(SEPARATOR);

        if (description != null) {
            items.add(description);
            items.add(SEPARATOR);
        }
        Entry[] list;
        // Program[] and PersonalProgram[] both fit an Entry[] variable, so one loop appends either
        // kind.
        if (showOngoingProgramsProgress) {
            list = ongoingPrograms;
        } else {
            list = programs;
        }
        for (Entry program : list) {
            items.add(program);
            items.add(SEPARATOR);
        }
        // Refreshes every row, since the list is replaced wholesale rather than diffed.
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        int layout;
        // Anything that is neither a separator nor a description, that is PROGRAM, gets the
        // program row layout.
        if (viewType == SEPARATOR) {
            layout = R.layout.separator;
        } else if (viewType == DESCRIPTION) {
            layout = R.layout.program_description_item;
        } else {
            layout = R.layout.survey_program_item;
        }

        return new ProgramsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Object item = items.get(position);
        // Personal entries show progress and report through onPersonalClicked; plain programs look
        // up their personal program by id and report through onClicked. Click listeners are set
        // again on each bind because holders are recycled.
        if (holder.getItemViewType() == PROGRAM) {
            if (item instanceof PersonalProgram) {
                PersonalProgram entry = (PersonalProgram) item;
                holder.bindEntry(entry);
                holder.itemView.setOnClickListener(view -> programClickListener.onPersonalClicked(entry));
            } else if (item instanceof Program) {
                Program entry = (Program) item;
                holder.bindEntry(entry, ongoingPrograms.get(entry.getId()));
                holder.itemView.setOnClickListener(view -> programClickListener.onClicked(entry));
            }
        } else if (holder.getItemViewType() == SEPARATOR) {
            // The outer separators run full width and the inner ones are indented 64dp from the
            // left. With five items, positions 0 and 4 get no padding and position 2 gets 64dp.
            boolean first = position == 0;
            boolean last = position == items.size() - 1;

            int padding = first || last ? 0 : 64;
            holder.itemView.setPadding(Tools.convertDpToPixels(holder.itemView.getContext(), padding), 0, 0, 0);

            // Margins are forced to zero on every bind, overriding those in the separator's layout
            // params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder.getItemViewType() == DESCRIPTION) {
            holder.bindDescription((String)item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: the SEPARATOR marker returns 0, the description string returns DESCRIPTION, and
        // any Program or PersonalProgram returns PROGRAM.
        Object item = items.get(position);

        if (item instanceof Integer) {
            return (Integer) item;
        } else if (item instanceof String) {
            return DESCRIPTION;
        }
        return PROGRAM;
    }

    /**
     * Looks views up by id on every bind and sets each one's visibility explicitly, because a
     * recycled holder may still show state left from another row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bindEntry(Program program, PersonalProgram ongoingProgram) {

            ImageView iconView = itemView.findViewById(R.id.image_view_program);
            Glide.with(itemView.getContext())
                    .load(ApiTools.getImageUrlBySize(itemView.getContext(), program.getIconUrl(), 48))
                    .into(iconView);
            ((TextView)itemView.findViewById(R.id.text_view_program_title)).setText(program.getTitle());
            ((TextView)itemView.findViewById(R.id.text_view_program_description)).setText(program.getDescription());

            // Program rows never show the progress counter. The status appears only when a
            // personal program matched this id, and it reads ended when isDone() is true and
            // ongoing otherwise.
            itemView.findViewById(R.id.text_view_program_progress).setVisibility(View.GONE);

            if (ongoingProgram == null) {
                itemView.findViewById(R.id.text_view_program_status).setVisibility(View.GONE);
            } else {
                final TextView statusView = itemView.findViewById(R.id.text_view_program_status);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(ongoingProgram.isDone() ? R.string.program_ended : R.string.program_ongoing);
            }

            itemView.findViewById(R.id.view_right_arrow).setBackground(
                    Tools.createArrowDrawable(itemView.getContext(), 1, R.color.light_gray));
        }

        void bindEntry(PersonalProgram program) {

            ImageView iconView = itemView.findViewById(R.id.image_view_program);
            Glide.with(itemView.getContext())
                    .load(ApiTools.getImageUrlBySize(itemView.getContext(), program.getIconUrl(), 48))
                    .into(iconView);
            ((TextView)itemView.findViewById(R.id.text_view_program_title)).setText(program.getTitle());
            ((TextView)itemView.findViewById(R.id.text_view_program_description)).setText(program.getDescription());

            final TextView progressView = itemView.findViewById(R.id.text_view_program_progress);
            // Example: 3 of 8 items done shows 3/8, formatted with the default locale.
            progressView.setText(String.format(Locale.getDefault(), "%d/%d", program.getItemsDone(),
                    program.getItemsCount()));
            progressView.setVisibility(View.VISIBLE);

            itemView.findViewById(R.id.text_view_program_status).setVisibility(View.GONE);

            itemView.findViewById(R.id.view_right_arrow).setBackground(
                    Tools.createArrowDrawable(itemView.getContext(), 1, R.color.light_gray));
        }

        /**
         * The read-more view works only once: it animates the description's maxLines up to 100
         * over 100 ms, then hides itself and drops its listener.
         */
        void bindDescription(String description) {
            final TextView descriptionView = itemView.findViewById(R.id.description);
            ((TextView) itemView.findViewById(R.id.description)).setText(description);
            final View readMoreView = itemView.findViewById(R.id.read_more);
            readMoreView.setOnClickListener(view -> {
                ObjectAnimator animation = ObjectAnimator.ofInt(descriptionView, "maxLines", 100);
                animation.setDuration(100);
                animation.start();
                readMoreView.setVisibility(View.GONE);
                readMoreView.setOnClickListener(null);
            });

        }
    }
}
