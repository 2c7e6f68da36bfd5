/*
 * Asks whether to start a program and returns the chosen start date. newInstance puts the program
 * in the arguments and records the target fragment and request code. onCreateDialog offers a
 * weekly program two Monday start dates and any other program today. onStart packs the program and
 * date into an Intent and hands them to the activity if it implements
 * StartStopProgramDialogListener, otherwise to the target fragment's onActivityResult.
 */
package com.valleria.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.activities.StartStopProgramDialogListener;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Program;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class StartProgramFragment extends DialogFragment {
	public static final Class TAG = StartProgramFragment.class;

	/**
	 * The request code and target set here are what onStart later reports back with.
	 */
	public static StartProgramFragment newInstance(Fragment target, int requestCode, Program program) {
		StartProgramFragment f = new StartProgramFragment();
		Bundle args = new Bundle();
		args.putParcelable("program", program);
		f.setArguments(args);
		f.setTargetFragment(target, requestCode);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
	}

	private Program getProgram() {
		return getArguments().getParcelable("program");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getString(R.string.start_program_question);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.start_program, null);

		Program program = getProgram();
		// For weekly programs, the generic description text is replaced with the weekly wording.
		if (program != null && program.isWeekly()) {
			TextView tvDescription = (TextView) v.findViewById(R.id.description);
			tvDescription.setText(R.string.start_program_weekly);
		}

		final ImageView iconView = (ImageView) v.findViewById(R.id.program_icon);
		TextView descriptionView = (TextView) v.findViewById(R.id.program_description);

		Glide.with(getActivity())
				.load(ApiTools.getImageUrlBySize(getActivity(), program.getIconUrl(), 48))
				.into(iconView);

		Tools.linkify(descriptionView, program.getTitle());

		List<String> dayLabel = new ArrayList<>();

		// Joda's withDayOfWeek stays within the current ISO week, so on any day other than Monday
		// this moves back to the Monday of this week. For example, on a Wednesday it yields the
		// Monday two days earlier.
		LocalDate lastMonday = new LocalDate();
		boolean startAllowed = lastMonday.getDayOfWeek() == DateTimeConstants.MONDAY;
		if (!startAllowed)
			lastMonday = lastMonday.withDayOfWeek(DateTimeConstants.MONDAY);

		List<LocalDate> startDates = new ArrayList<>();

		LocalDate date = lastMonday;
		// Collects consecutive weekly Mondays, five if today is Monday and six otherwise. The
		// buttons read only startDates[0] and startDates[1].
		for (int i = 0, l = startAllowed ? 5 : 6; i < l; i++) {
			dayLabel.add(Tools.toLongDayOfWeekAndShortDateString(getContext(), date));
			startDates.add(date);
			date = date.plusWeeks(1);
		}

		// A non-cancelable dialog can be closed only through its buttons. The cancel buttons
		// dismiss it without calling onStart.
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setCancelable(false)
				.setInverseBackgroundForced(true)
				.setView(v);

		if (program.isWeekly()) {
			// For weekly programs, the positive button starts on the first collected Monday and
			// the negative button on the Monday a week later.
			adb.setPositiveButton(R.string.start_this_monday, (DialogInterface dialog, int which) -> onStart(startDates.get(0)))
					.setNegativeButton(R.string.start_next_monday, (DialogInterface dialog, int which) -> onStart(startDates.get(1)))
					.setNeutralButton(R.string.cancel, (DialogInterface dialog, int which) -> {});
		} else {
			adb.setPositiveButton(R.string.start_now, (DialogInterface dialog, int which) -> onStart(new LocalDate()))
					.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> {});
		}

		return adb.create();
	}

	/**
	 * The program is read again from the arguments, so the result carries the same instance that
	 * newInstance stored, along with the chosen date.
	 */
	private void onStart(LocalDate date) {
		Log.d(TAG, "Start program " + getProgram().getTitle());
		Intent data = new Intent();
		data.putExtra("program", getProgram());
		data.putExtra("startDate", date);

		if (getActivity() instanceof StartStopProgramDialogListener)
			((StartStopProgramDialogListener) getActivity()).onRequestCode(getTargetRequestCode(), 0, data);
		else
			getTargetFragment().onActivityResult(getTargetRequestCode(), 0, data);
	}
}
