/*
 * Shows a program's icon, title and description, and lets the user pick a start date from a
 * spinner of ten consecutive Mondays. The date list is rebuilt from today on every onCreate, and
 * the chosen index is saved across recreation. getSelectedDate maps the spinner position, or the
 * saved index when there is no view, back to a date.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Program;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Tools;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class SurveyProgramFragment extends Fragment
{
	/**
	 * Ten Mondays, one week apart, starting with the Monday of the current week; spinner positions
	 * match indices here.
	 */
	private List<LocalDate> dates;
	/**
	 * Fallback selection used while there is no view; set on restore or when a later Monday is
	 * preselected.
	 */
	private int selectedIndex;

	public static SurveyProgramFragment newInstance(Program program)
	{
		SurveyProgramFragment fragment = new SurveyProgramFragment();

		Bundle parcelableBundle = new Bundle();
		parcelableBundle.putParcelable("program", program);
		fragment.setArguments(parcelableBundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		buildDateList();
		if (savedInstanceState != null)
		{
			selectedIndex = savedInstanceState.getInt("selectedIndex");
		}
	}

	/**
	 * withDayOfWeek moves back to the Monday of the same week, so on a Wednesday index 0 is two
	 * days ago and index 1 is next Monday.
	 */
	private void buildDateList()
	{
		LocalDate first = LocalDate.now();

		// Start from the Monday of the current week
		boolean isMonday = first.getDayOfWeek() == DateTimeConstants.MONDAY;
		if (!isMonday)
			first = first.withDayOfWeek(DateTimeConstants.MONDAY);

		dates = new ArrayList<>();
		for (int i = 0; i < 10; ++i)
		{
			dates.add(first);
			first = first.plusWeeks(1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.survey_program, container, false);

		Program program = getArguments().getParcelable("program");

		// Set icon
		{
			ImageView programIconImageView = (ImageView) rootView.findViewById(R.id.image_view_program);
			Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), program.getIconUrl(), 48)).into(programIconImageView);
		}

		// Set title and description
		{
			TextView programTitleTextView = (TextView) rootView.findViewById(R.id.text_view_program_title);
			programTitleTextView.setText(program.getTitle());

			TextView programDescriptionTextView = (TextView) rootView.findViewById(R.id.text_view_program_description);
			programDescriptionTextView.setText(program.getDescription());
		}

		// Set start date spinner
		// If today is Monday make today the first start day, otherwise preselect the next Monday
		{
			List<String> datesString = Collections.map(dates, date -> Tools.toLongDayOfWeekAndShortDateString(getContext(), date));
			ArrayAdapter spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, datesString);
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			Spinner startTimeSpinner = (Spinner) rootView.findViewById(R.id.spinner_start_date);
			startTimeSpinner.setAdapter(spinnerAdapter);
			// Only on first creation: on Monday index 0 (today) stays selected, on any other day
			// index 1 is preselected because index 0 is already past.
			if (savedInstanceState == null)
			{
				boolean isMonday = LocalDate.now().getDayOfWeek() == DateTimeConstants.MONDAY;
				if (!isMonday)
				{
					selectedIndex = 1; // Preselect the next Monday
					startTimeSpinner.setSelection(1);
				}
			}
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Reads the live spinner position when a view exists, so a choice the user made after
		// creation is what gets saved.
		outState.putInt("selectedIndex", getSelectedIndex());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Prefers the spinner's current position; without a view it returns the stored index.
	 */
	private int getSelectedIndex()
	{
		if (getView() == null)
		{
			return selectedIndex;
		}
		else
		{
			Spinner startTimeSpinner = (Spinner) getView().findViewById(R.id.spinner_start_date);
			int index = startTimeSpinner.getSelectedItemPosition();
			return index;
		}
	}

	/**
	 * Returns null for any index outside the list, for example -1 when the spinner has no
	 * selection.
	 */
	public LocalDate getSelectedDate()
	{
		int index = getSelectedIndex();
		return index >= 0 && index < dates.size()
			? dates.get(index)
			: null;
	}
}
