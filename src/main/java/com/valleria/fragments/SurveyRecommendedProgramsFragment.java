/*
 * Shows the programs recommended after a survey, with a note on how many must be completed that is
 * hidden when that count is 0 or less. setPrograms stores both program collections in the
 * arguments as Parcelable arrays; onCreateView copies them back into typed arrays and hands them
 * to ProgramsAdapter. Taps on a program are passed on to SurveyResultActivity.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleria.R;
import com.valleria.activities.SurveyResultActivity;
import com.valleria.content.api.PersonalProgram;
import com.valleria.content.api.Program;
import com.valleria.utilities.ProgramClickListener;
import com.valleria.utilities.ProgramsAdapter;

import java.util.Arrays;
import java.util.Collection;

public class SurveyRecommendedProgramsFragment extends Fragment {
    private static String PROGRAMS = "programs";
    private static String ONGOING_PROGRAMS = "ongoing-programs";
    private static String MIN_REQUIRED_PROGRAMS = "min-required-programs";

    public static SurveyRecommendedProgramsFragment newInstance(Collection<Program> programs,
                                                                Collection<PersonalProgram> ongoingPrograms,
                                                                int minRequiredPrograms) {
        SurveyRecommendedProgramsFragment fragment = new SurveyRecommendedProgramsFragment();

        Bundle arguments = new Bundle();
        // Arguments must be attached before setPrograms, which writes into getArguments().
        fragment.setArguments(arguments);
        arguments.putInt(MIN_REQUIRED_PROGRAMS, minRequiredPrograms);
        fragment.setPrograms(programs, ongoingPrograms);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.survey_recommended_programs, container, false);

        TextView discoverMore = root.findViewById(R.id.text_view_discover_more);
        discoverMore.setText(getString(R.string.discover_more_programs, getString(R.string.content_library)));

        int minRequiredPrograms = getArguments().getInt(MIN_REQUIRED_PROGRAMS);
        TextView completeProgramsTV = root.findViewById(R.id.text_view_complete_programs);
        completeProgramsTV.setText(getString(R.string.complete_recommended_programs, minRequiredPrograms));
        completeProgramsTV.setVisibility(minRequiredPrograms <= 0 ? View.GONE : View.VISIBLE);

        Parcelable[] storedPrograms = getArguments().getParcelableArray(PROGRAMS);
        // getParcelableArray yields Parcelable[]; copying with Program[].class gives a typed
        // array, and would throw ArrayStoreException for any element that is not a Program.
        Program[] programs = Arrays.copyOf(storedPrograms, storedPrograms.length, Program[].class);
        Parcelable[] storedOngoing = getArguments().getParcelableArray(ONGOING_PROGRAMS);
        PersonalProgram[] ongoingPrograms = Arrays.copyOf(storedOngoing, storedOngoing.length, PersonalProgram[].class);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view_recommended_programs);
        ProgramsAdapter adapter = new ProgramsAdapter(new ProgramClickListener() {
            @Override
            public void onClicked(Program program) {
                ((SurveyResultActivity)getActivity()).programSelected(program);
            }

            @Override
            public void onPersonalClicked(PersonalProgram program) {

            }
        });
        adapter.setPrograms(null, programs, ongoingPrograms);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return root;
    }

    public void setPrograms(Collection<Program> programs, Collection<PersonalProgram> ongoingPrograms) {
        // Null collections are stored as empty arrays, so onCreateView always finds both keys. A
        // later call replaces the lists, which are shown the next time the view is created.
        getArguments().putParcelableArray(PROGRAMS, programs != null ? programs.toArray(new Program[0]) : new Program[0]);
        getArguments().putParcelableArray(ONGOING_PROGRAMS, ongoingPrograms != null ? ongoingPrograms.toArray(new PersonalProgram[0]) : new PersonalProgram[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
