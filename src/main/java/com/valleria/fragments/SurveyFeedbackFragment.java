/*
 * Builds the results screen for a completed survey: a banner with the user's score, the
 * per-question and total feedback entries, an optional bar chart against earlier results, and
 * either an answers summary or a per-question trend list. All state comes from the fragment
 * arguments, which onCreateView reads into the three fields before calling the builder methods,
 * and every builder depends on them. Each builder inflates rows and appends them to a container
 * from the survey_feedback layout. The chart uses a private formatter and renderer pair so that
 * every bar series is drawn by CustomBarRenderer.
 */
package com.valleria.fragments;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.androidplot.ui.Insets;
import com.androidplot.ui.SeriesRenderer;
import com.androidplot.ui.Size;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.StepMode;
import com.androidplot.xy.XYGraphWidget;
import com.androidplot.xy.XYPlot;
import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.content.api.Answer;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Question;
import com.valleria.content.api.QuestionOption;
import com.valleria.content.api.Survey;
import com.valleria.content.api.SurveyFeedback;
import com.valleria.content.api.SurveyResult;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Shows a survey result; create it through newInstance so the arguments read in onCreateView are
 * present.
 */
public class SurveyFeedbackFragment extends Fragment
{
	private static final Class TAG = SurveyFeedbackFragment.class;

	/**
	 * The result being shown; its feedbacks and answers drive the feedback list, the banner score
	 * and the first chart series.
	 */
	private SurveyResult surveyResult;
	/**
	 * Survey definition used to resolve questions, answer indices and display flags.
	 */
	private Survey survey;
	/**
	 * Earlier results to compare with; null or empty hides the chart, and the first entry feeds
	 * the previous points text and the trend arrows.
	 */
	private ArrayList<SurveyResult> oldSurveyResults;

	/**
	 * Packs the three values under the keys that onCreateView reads back, so the fragment can be
	 * recreated from its arguments alone.
	 */
	public static SurveyFeedbackFragment newInstance(SurveyResult surveyResult, Survey survey, ArrayList<SurveyResult> oldSurveysResults)
	{
		SurveyFeedbackFragment surveyFeedbackFragment = new SurveyFeedbackFragment();

		Bundle parcelableBundle = new Bundle();
		parcelableBundle.putParcelable("result", surveyResult);
		parcelableBundle.putParcelable("survey", survey);
		parcelableBundle.putParcelableArrayList("oldSurveyResults", oldSurveysResults);
		surveyFeedbackFragment.setArguments(parcelableBundle);

		return surveyFeedbackFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.survey_feedback, container, false);

		// The fields must be set before any builder below runs, since each builder reads them
		// instead of taking parameters.
		surveyResult = getArguments().getParcelable("result");
		survey = getArguments().getParcelable("survey");
		oldSurveyResults = getArguments().getParcelableArrayList("oldSurveyResults");

		initializeBannerArea(rootView);

		XYPlot plot = (XYPlot) rootView.findViewById(R.id.xyplot_test);
		initializeGraph(plot);

		{
			LinearLayout feedbackContainerLayout = (LinearLayout) rootView.findViewById(R.id.layout_feedback_container);
			propagateSurveyFeedbackToUI(inflater, feedbackContainerLayout);
		}

		// In summary mode the comparison container is hidden and the summary is built; otherwise
		// the trend list fills the same answers container.
		if (survey.isShowAnswersSummary())
		{
			rootView.findViewById(R.id.layout_comparison_container).setVisibility(View.GONE);

			LinearLayout answersContainerLayout = (LinearLayout) rootView.findViewById(R.id.layout_answers_container);
			generateSurveyAnswersSummary(inflater, answersContainerLayout);
		}
		else
		{
			LinearLayout answersContainerLayout = (LinearLayout) rootView.findViewById(R.id.layout_answers_container);
			generateSurveyAnswerList(inflater, answersContainerLayout);
		}

		return rootView;
	}

	/**
	 * Without a banner URL only the optional top margin may be shown (skipped when the survey
	 * comes from a super program); with one, the banner shows the image, the total feedback icon,
	 * and the current and previous points.
	 */
	private void initializeBannerArea(View rootView)
	{
		if (survey.getBannerImageUrl() == null)
		{
			if (!survey.fromSuperProgram())
			{
				rootView.findViewById(R.id.view_optional_top_margin).setVisibility(View.VISIBLE);
			}
			return;
		}

		View bannerAreaLayout = rootView.findViewById(R.id.layout_banner_area);
		bannerAreaLayout.setVisibility(View.VISIBLE);

		ImageView bannerImageView = (ImageView) bannerAreaLayout.findViewById(R.id.image_view_survey_banner);
		Glide.with(this).load(survey.getBannerImageUrl()).into(bannerImageView);

		// Takes the first total feedback that has a non-square icon; if none has one, the icon
		// view is hidden.
		String nonSquareIconUrl = null;
		for (SurveyFeedback surveyFeedback : surveyResult.getFeedbacks())
		{
			if (surveyFeedback.isTotalFeedback())
			{
				if (surveyFeedback.getNonSquareIconUrl() != null)
				{
					nonSquareIconUrl = surveyFeedback.getNonSquareIconUrl();
					break;
				}
			}
		}

		ImageView totalFeedbackImageView = (ImageView) bannerAreaLayout.findViewById(R.id.image_view_non_square_total_feedback);
		if (nonSquareIconUrl != null)
		{
			// The icon URL is requested at height 40 before Glide loads it.
			nonSquareIconUrl = ApiTools.getImageUrlByHeight(getContext(), nonSquareIconUrl, 40);
			Glide.with(this).load(nonSquareIconUrl).into(totalFeedbackImageView);
		}
		else
		{
			totalFeedbackImageView.setVisibility(View.GONE);
		}

		String yourPointsTitle = getString(R.string.your_points);
		// For a maximum score of 30 the heading reads as the your_points string followed by "
		// (0-30):".
		String pointsHeadingText = yourPointsTitle + " (" + "0-" + surveyResult.getMaximumScore() + "):";
		TextView pointsHeadingTextView = (TextView) bannerAreaLayout.findViewById(R.id.text_view_points_heading);
		pointsHeadingTextView.setText(pointsHeadingText);

		String pointsText = String.valueOf(surveyResult.getUserScore());
		TextView pointsTextView = (TextView) bannerAreaLayout.findViewById(R.id.text_view_points);
		pointsTextView.setText(pointsText);

		// Shows the previous points only when an earlier result exists, using the first one in the
		// list.
		if (oldSurveyResults != null && !oldSurveyResults.isEmpty())
		{
			String previousPointsText = getString(R.string.previous_points, oldSurveyResults.get(0).getUserScore());
			TextView previousPointsTitleTextView = (TextView) bannerAreaLayout.findViewById(R.id.text_view_previous_points);
			previousPointsTitleTextView.setText(previousPointsText);
		}
	}

	/**
	 * Hides the title view for a null or empty title instead of leaving a blank line; a null view
	 * is ignored.
	 */
	private void setQuestionTitle(TextView questionTitleTextView, String questionTitle)
	{
		if (questionTitleTextView == null)
		{
			return;
		}

		if (!TextUtils.isEmpty(questionTitle))
		{
			questionTitleTextView.setVisibility(View.VISIBLE);
			questionTitleTextView.setText(questionTitle);
		}
		else
		{
			questionTitleTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one row per visible feedback, in list order; consecutive feedbacks for the same
	 * question are grouped by suppressing the repeated title, the repeated icon and the separator
	 * between them.
	 */
	private void propagateSurveyFeedbackToUI(LayoutInflater inflater, LinearLayout feedbackContainerLayout)
	{
		List<SurveyFeedback> feedbackList = surveyResult.getFeedbacks();
		List<Answer> answers = surveyResult.getAnswers();
		int feedbackListLength = feedbackList.size();

		for (int i = 0; i < feedbackListLength; ++i)
		{
			SurveyFeedback feedback = feedbackList.get(i);

			// 0 stands in for no neighbour at the list ends; neighbours are read even when they
			// are invisible, so a hidden feedback still counts for grouping.
			long previousQuestionId = i > 0 ? feedbackList.get(i - 1).getQuestionId() : 0;
			long questionId = feedback.getQuestionId();
			long nextQuestionId = i < (feedbackListLength - 1) ? feedbackList.get(i + 1).getQuestionId() : 0;

			if (!feedback.isVisible())
			{
				continue;
			}

			LinearLayout feedbackLayout = (LinearLayout) inflater.inflate(R.layout.survey_question_feedback, feedbackContainerLayout, false);
			TextView questionTitleTextView = (TextView) feedbackLayout.findViewById(R.id.text_view_survey_question_title);

			// Only per-question feedback gets a title; it comes from the answer with the same
			// question id, so one answer can title several feedback rows.
			if (feedback.isPerQuestionFeedback())
			{
				Answer correspondingAnswer = Collections.find(answers, answer -> answer.getQuestionId() == questionId);
				if (correspondingAnswer != null)
				{
					String questionTitle;

					// If the previous feedback belongs to another question, show the title.
					if (previousQuestionId != questionId)
					{
						questionTitle = correspondingAnswer.getTitle();
					}
					else
					{
						// If the previous question was the same as the current question, don't show it again.
						questionTitle = null;
					}

					setQuestionTitle(questionTitleTextView, questionTitle);
				}
				else if (answers.size() > i)
				{
					// No answer matches the feedback's question, so fall back to the answer at the same position.
					setQuestionTitle(questionTitleTextView, answers.get(i).getTitle());
				}
				else
				{
					setQuestionTitle(questionTitleTextView, null);
				}
			}
			else
			{
				setQuestionTitle(questionTitleTextView, null);
			}

			ImageView questionFeedbackImageView = (ImageView) feedbackLayout.findViewById(R.id.image_view_survey_question_feedback);

			// When the banner is shown and this total feedback has a non-square icon, the banner
			// already shows that icon, so the row icon is hidden.
			if (survey.getBannerImageUrl() == null || !feedback.isTotalFeedback() || feedback.getNonSquareIconUrl() == null)
			{
				// Feedback without a question (id 0) always gets its icon; otherwise only the
				// first row of a run with the same question id loads one, and later rows leave the
				// view unloaded.
				if (questionId == 0 || previousQuestionId != questionId) // Hide the icon if the previous question was the same as the current question
				{
					Glide.with(getContext()).load(ApiTools.getImageUrlBySize(getContext(), feedback.getIconUrl(), 48)).into(questionFeedbackImageView);
				}
			}
			else
			{
				questionFeedbackImageView.setVisibility(View.GONE);
			}

			TextView questionFeedbackTextView = (TextView) feedbackLayout.findViewById(R.id.text_view_survey_question_feedback);
			String feedbackText = feedback.getConclusion();
			// Total feedback also gets the total score text; with a conclusion of "Good" the text
			// becomes "Good", a blank line, then the score text, and with no conclusion it is just
			// the score text.
			if (surveyResult.getTotalScore() != null && feedback.isTotalFeedback())
			{
				String totalScore = getContext().getString(R.string.survey_total_score, surveyResult.getTotalScore());
				feedbackText = (feedbackText == null ? "" : (feedbackText + "\n\n")) + totalScore; // Add an empty line between fields
			}
			Tools.linkify(questionFeedbackTextView, feedbackText);

			// Show separator lines
			{
				// The separator is off for the last row and for a row followed by one with the
				// same question id, so a grouped run reads as one block.
				boolean showSeparatorLine = i + 1 < feedbackList.size();
				if (nextQuestionId == questionId) // No point in showing the line if the feedback below is the same as ours
				{
					showSeparatorLine = false;
				}

				View separatorView = feedbackLayout.findViewById(R.id.view_feedback_separator);
				separatorView.setVisibility(showSeparatorLine ? View.VISIBLE : View.GONE);
			}

			feedbackContainerLayout.addView(feedbackLayout);
		}
	}

	/**
	 * Draws one bar series per result over question positions 0 to 6; the first series is the
	 * current result and the rest follow oldSurveyResults order, each with its own fill color.
	 */
	private void initializeGraph(XYPlot graph)
	{
		// With nothing to compare, the chart is hidden and left unconfigured.
		if (oldSurveyResults == null || oldSurveyResults.isEmpty())
		{
			graph.setVisibility(View.GONE);
			return;
		}

		graph.setPlotMargins(0, 0, 0, 0);
		graph.setRangeStep(StepMode.INCREMENT_BY_VAL, 1);
		// Fixed range 0 to 7 with a line every unit, so values are expected to be answer indices
		// within that range.
		graph.setRangeBoundaries(0.0, BoundaryMode.FIXED, 7, BoundaryMode.FIXED);
		graph.setDomainStep(StepMode.INCREMENT_BY_VAL, 1);
		// The domain runs from -0.5 to 6.5 so the seven groups at x = 0..6 sit centered with half
		// a unit of space on each edge.
		graph.setDomainBoundaries(-0.5, 6.5, BoundaryMode.FIXED);
		graph.setUserDomainOrigin(1);
		graph.getGraph().setSize(Size.FILL);

		// The left and bottom insets are one label text size plus 3dp, and the top inset is half a
		// text size, making room for the labels drawn outside the grid.
		final float defaultTextSize = graph.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).getPaint().getTextSize();
		final int leftInsetPadding = Tools.convertDpToPixels(getContext(), 3);

		graph.getGraph().setGridInsets(new Insets(defaultTextSize / 2, defaultTextSize + leftInsetPadding, defaultTextSize + leftInsetPadding, 0));
		// Moves each left axis label down by half a text size minus the padding so it lines up
		// with its grid line inside the insets.
		graph.getGraph().setLineLabelRenderer(XYGraphWidget.Edge.LEFT, new XYGraphWidget.LineLabelRenderer()
		{
			@Override
			public void drawLabel(Canvas c, XYGraphWidget.LineLabelStyle style, Number val, float x, float y, boolean isOrigin)
			{
				super.drawLabel(c, style, val, x, y + defaultTextSize / 2 - leftInsetPadding, isOrigin);
			}
		});
		graph.getGraph().getLineLabelStyle(XYGraphWidget.Edge.LEFT).setFormat(new DecimalFormat("#"));
		// Bottom labels are 1-based question numbers: x = 0 is drawn as " 1." and x = 6 as " 7.";
		// values outside 0..6 get no label.
		graph.getGraph().getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).setFormat(new Format()
		{
			@Override
			public StringBuffer format(Object object, StringBuffer buffer, FieldPosition field)
			{
				int val = ((Number) object).intValue();
				// Parsing is never needed for axis labels, so parseObject returns null.
				if (val >= 0 && val < 7)
				{
					buffer.append(" ").append(String.valueOf(val + 1)).append(".");
				}

				return buffer;
			}

			@Override
			public Object parseObject(String string, ParsePosition position)
			{
				return null;
			}
		});

		// Index 0 is the current result and index k is oldSurveyResults entry k-1; colors below
		// use the same indexing.
		List<List<Number>> pointsLists = new ArrayList<>();

		// This is the list of our result
		pointsLists.add(makeNumberListFromSurveyResult(surveyResult));

		// Old surveys results
		for (SurveyResult result : oldSurveyResults)
		{
			pointsLists.add(makeNumberListFromSurveyResult(result));
		}

		// Opacity drops with age: alpha 255 for the current result, 204 and 102 for the next two,
		// and 51 for each further result.
		List<Integer> colors = new ArrayList<>();
		colors.add(Color.argb(255, 58, 141, 169));  // This is the bar for the current result
		colors.add(Color.argb(204, 132, 210, 223)); // This one is for the first old result to compare
		colors.add(Color.argb(102, 132, 210, 223)); // This one is for the second old result to compare

		// Other old results to compare (if present)
		if (colors.size() < pointsLists.size())
		{
			// With five results there are three colors, so this loop adds two more at alpha 51 for
			// indices 3 and 4.
			int listsSize = pointsLists.size();
			for (int i = colors.size(); i < listsSize; ++i)
			{
				colors.add(Color.argb(51, 132, 210, 223));
			}
		}

		// Series are added from the last old result back to the current one, so the current result
		// is added last; color index i always matches list index i.
		for (int i = pointsLists.size() - 1; i >= 0; --i)
		{
			// The factory lambda gives the chart a CustomBarRenderer, which getRenderer below
			// looks up by the class that this formatter reports.
			BarFormatterWithCustomRenderer bf = new BarFormatterWithCustomRenderer(colors.get(i), 0, CustomBarRenderer.class, plot -> new CustomBarRenderer(plot));

			graph.addSeries(
					new SimpleXYSeries(pointsLists.get(i), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, ""),
					bf
			);
		}

		// One renderer serves all series; side-by-side bars with a fixed 16dp gap between question
		// groups.
		CustomBarRenderer renderer = graph.getRenderer(CustomBarRenderer.class);
		renderer.setBarOrientation(BarRenderer.BarOrientation.SIDE_BY_SIDE);
		int barGroupGap = Tools.convertDpToPixels(getContext(), 16);
		renderer.setBarGroupWidth(BarRenderer.BarGroupWidthMode.FIXED_GAP, barGroupGap);

		graph.redraw();
	}

	/**
	 * One Y value per answer, in answer order, taken from its index within the survey's options.
	 */
	private List<Number> makeNumberListFromSurveyResult(SurveyResult surveyResult)
	{
		return Collections.map(surveyResult.getAnswers(), answer -> answer.getAnswerIndex(survey));
	}

	/**
	 * Builds numbered trend rows with the selected index, an arrow against the first old result,
	 * and the average for all users where the question enables mean global comparison.
	 */
	private void generateSurveyAnswerList(LayoutInflater inflater, LinearLayout resultListLayout)
	{
		// Used only to decide whether the list has anything to show when there are no old results.
		List<Question> questions = Collections.filter(survey.getQuestions(), Question::shouldUseMeanGlobalComparison);

		SurveyResult comparisonSurveyResult = null;
		if (oldSurveyResults != null && !oldSurveyResults.isEmpty())
		{
			comparisonSurveyResult = oldSurveyResults.get(0);
		}
		else if (questions.isEmpty()) // If there are no old results and no questions with mean global comparison then there is nothing to show in this list
		{
			return;
		}

		// Rows are limited to questions with mean global comparison or historical comparison.
		List<Question> surveyQuestions = Collections.filter(survey.getQuestions(), question -> question.shouldUseMeanGlobalComparison() || question.shouldShowHistoricalComparison());

		int index = 1;
		for (Answer answer : surveyResult.getAnswers())
		{
			if (answer.getOptions().isEmpty())
			{
				continue;
			}

			// Only the first selected option is used; answers without options get no row.
			QuestionOption selectedOption = answer.getOptions().get(0);
			// The question is found as the one whose options include the selected option, so this
			// depends on how QuestionOption compares for equality.
			Question question = Collections.find(surveyQuestions, q -> q.getOptions().contains(selectedOption));
			if (question == null)
			{
				continue;
			}

			Answer comparisonAnswer = null;
			if (comparisonSurveyResult != null)
			{
				comparisonAnswer = findAnswerWithMatchingQuestion(question, comparisonSurveyResult);
			}

			// Create views that show the question, the option they selected and comparison with the previous result
			{
				View questionTrendView = inflater.inflate(R.layout.survey_feedback_question_trend, resultListLayout, false);

				TextView questionTitleTextView = (TextView) questionTrendView.findViewById(R.id.text_view_question_title);
				// The counter advances only for rows actually added, so skipped answers leave no
				// gaps in the numbering.
				String labelString = index + ". " + question.getTitle();
				questionTitleTextView.setText(labelString);
				++index;

				int answerIndex = answer.getAnswerIndex(survey);
				TextView selectedAnswerTextView = (TextView) questionTrendView.findViewById(R.id.text_view_latest_answer);
				selectedAnswerTextView.setText(String.valueOf(answerIndex));

				// Set arrow direction
				{
					// Without a comparison answer the previous index equals the current one, so
					// neither arrow is shown; the arrows are assumed to start hidden in the
					// layout.
					int previousAnswerIndex = comparisonAnswer != null ? comparisonAnswer.getAnswerIndex(survey) : answerIndex;

					if (previousAnswerIndex < answerIndex)
					{
						questionTrendView.findViewById(R.id.image_view_trend_up).setVisibility(View.VISIBLE);
					}
					else if (previousAnswerIndex > answerIndex)
					{
						questionTrendView.findViewById(R.id.image_view_trend_down).setVisibility(View.VISIBLE);
					}
				}

				// The average text appears only for questions with mean global comparison.
				TextView averageValueTextView = (TextView) questionTrendView.findViewById(R.id.text_view_average_value);
				averageValueTextView.setVisibility(question.shouldUseMeanGlobalComparison() ? View.VISIBLE : View.GONE);
				if (question.shouldUseMeanGlobalComparison())
				{
					averageValueTextView.setText(getString(R.string.average_for_all_users, question.getMeanAnswer()));
				}

				resultListLayout.addView(questionTrendView);
			}
		}
	}

	/**
	 * Starts with a SUMMARY header, then one block per answer whose question is found by id: star
	 * questions get a rating row with points, note and trend, other kinds get a title header and
	 * one row per selected option.
	 */
	private void generateSurveyAnswersSummary(LayoutInflater inflater, LinearLayout resultListLayout)
	{
		// Add a nice and clean title at the top
		{
			View headerLayout = inflater.inflate(R.layout.entries_header_large, resultListLayout, false);
			TextView headerTextView = (TextView) headerLayout.findViewById(R.id.text_view_entries_header);
			headerTextView.setText(getString(R.string.summary).toUpperCase());
			resultListLayout.addView(headerLayout);
		}

		for (Answer answer : surveyResult.getAnswers())
		{
			Question question = getQuestionById(answer.getQuestionId());
			if (question == null)
			{
				continue;
			}

			// The kind string picks the layout; any kind other than bmi or star falls through to
			// the option list.
			String questionKind = question.getKind();

			// Questions of kind bmi are logged and skipped.
			if ("bmi".equals(questionKind))
			{
				Log.e(TAG, "Question of kind 'bmi' is not supported to be showed in the survey from a super program");
				continue;
			}
			else if ("star".equals(questionKind))
			{
				View questionLayout = inflater.inflate(R.layout.survey_feedback_question_trend, resultListLayout, false);
				questionLayout.setPadding(Tools.convertDpToPixels(getContext(), 16), 0, Tools.convertDpToPixels(getContext(), 16), 0);

				TextView questionLabelTextView = (TextView) questionLayout.findViewById(R.id.text_view_question_title);
				questionLabelTextView.setText(question.getTitle());

				if (!Tools.isParempiVire()) {
					questionLabelTextView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.filsonsoft_medium));
					questionLabelTextView.setTextSize(19.f);
				}

				questionLabelTextView.setTextColor(Tools.getColor(getContext(), R.color.primary_color));

				TextView averageValueTextView = (TextView) questionLayout.findViewById(R.id.text_view_average_value);
				averageValueTextView.setTextColor(Tools.getColor(getContext(), R.color.dark_gray));
				{
					// The answer's own note takes precedence; an empty or null note falls back to
					// the question description, and the view is hidden if both are empty.
					String note = answer.getNote() == null || answer.getNote().isEmpty()
						? question.getDescription()
						: answer.getNote();

					UtilsKt.setMarkdown(averageValueTextView, note);
					averageValueTextView.setVisibility(note == null || note.isEmpty() ? View.GONE : View.VISIBLE);
				}

				// The score shown is the points of the first selected option, or 0 when nothing
				// was selected.
				int points = answer.getOptions().isEmpty() ? 0 : answer.getOptions().get(0).getPoints();
				TextView latestAnswerTextView = (TextView) questionLayout.findViewById(R.id.text_view_latest_answer);
				latestAnswerTextView.setText(String.valueOf(points));

				// The comparison value comes from the result's previous results map, keyed by
				// question key; a missing key or equal points shows no arrow.
				if (question.shouldCompareToPreviousResult() && !surveyResult.getPreviousResults().isEmpty())
				{
					Integer previousResultAnswer = surveyResult.getPreviousResults().get(question.getKey());
					if (previousResultAnswer != null)
					{
						if (previousResultAnswer < points)
						{
							questionLayout.findViewById(R.id.image_view_trend_up).setVisibility(View.VISIBLE);
						}
						else if (previousResultAnswer > points)
						{
							questionLayout.findViewById(R.id.image_view_trend_down).setVisibility(View.VISIBLE);
						}
					}
				}

				// The layout's own bottom separator is hidden because a full separator view is
				// added after the row.
				questionLayout.findViewById(R.id.bottom_separator).setVisibility(View.GONE);

				resultListLayout.addView(questionLayout);

				// Add a separator after each rating question
				{
					View separatorView = inflater.inflate(R.layout.separator, resultListLayout, false);
					separatorView.setPadding(Tools.convertDpToPixels(getContext(), 16), 0, 0, 0);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) separatorView.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, 0);
					separatorView.setLayoutParams(layoutParams);
					resultListLayout.addView(separatorView);
				}
			}
			else
			{
				// Add question title header
				{
					View headerLayout = inflater.inflate(R.layout.entries_header_large, resultListLayout, false);
					TextView headerTextView = (TextView) headerLayout.findViewById(R.id.text_view_entries_header);
					headerTextView.setText(question.getTitle().toUpperCase());
					resultListLayout.addView(headerLayout);
				}

				// The middle separator is shown above every option row except the first, so
				// selected options are divided only between each other.
				int optionIndex = 0;
				for (QuestionOption option : answer.getOptions())
				{
					View questionLayout = inflater.inflate(R.layout.survey_question_single_option, resultListLayout, false);

					ImageView checkmarkImageView = (ImageView) questionLayout.findViewById(R.id.checkmark);
					checkmarkImageView.setColorFilter(Tools.getColor(getContext(), R.color.gray_background));

					TextView optionTextView = (TextView) questionLayout.findViewById(R.id.text_view_question_option);
					UtilsKt.setMarkdown(optionTextView, option.getTitle());

					questionLayout.findViewById(R.id.top_separator).setVisibility(View.GONE);
					View middleSeparatorView = questionLayout.findViewById(R.id.middle_separator);
					middleSeparatorView.setVisibility(optionIndex > 0 ? View.VISIBLE : View.GONE);
					questionLayout.findViewById(R.id.bottom_separator).setVisibility(View.GONE);

					resultListLayout.addView(questionLayout);
					++optionIndex;
				}
			}
		}
	}

	/**
	 * Linear search by id; returns null when the answer points to a question the survey does not
	 * contain.
	 */
	private Question getQuestionById(long questionId)
	{
		for (Question question : survey.getQuestions())
		{
			if (question.getId() == questionId)
			{
				return question;
			}
		}

		return null;
	}

	/**
	 * Returns the first answer in the given result whose associated question has the same id, or
	 * null when none matches.
	 */
	private Answer findAnswerWithMatchingQuestion(Question question, SurveyResult surveyResult)
	{
		for (Answer answer : surveyResult.getAnswers())
		{
			Question associatedQuestion = answer.getAssociatedQuestion(survey);
			if (associatedQuestion != null && associatedQuestion.getId() == question.getId())
			{
				return answer;
			}
		}

		return null;
	}

	/**
	 * Bar renderer that draws each bar 1dp narrower on both sides, leaving a 2dp gap between
	 * neighbouring bars in a group.
	 */
	private class CustomBarRenderer extends BarRenderer<BarFormatterWithCustomRenderer>
	{
		int oneDp = Tools.convertDpToPixels(SurveyFeedbackFragment.this.getContext(), 1);

		CustomBarRenderer(XYPlot plot)
		{
			super(plot);
		}

		@Override
		protected void drawBar(Canvas canvas, BarRenderer.Bar bar, RectF rect)
		{
			// A new rectangle is passed, so the rectangle given by the chart is left unchanged.
			super.drawBar(canvas, bar, new RectF(rect.left + oneDp, rect.top, rect.right - oneDp, rect.bottom));
		}
	}

	/**
	 * BarFormatter that reports a chosen renderer class and builds that renderer through a
	 * supplied factory, so the chart uses the custom renderer for its series.
	 */
	private class BarFormatterWithCustomRenderer extends BarFormatter
	{
		Class<? extends SeriesRenderer> rendererClass;
		Func1<XYPlot, SeriesRenderer> classInstantiator;

		BarFormatterWithCustomRenderer(int fillColor, int borderColor, Class<? extends SeriesRenderer> rendererClass, Func1<XYPlot, SeriesRenderer> classInstantiator)
		{
			super(fillColor, borderColor);
			this.rendererClass = rendererClass;
			this.classInstantiator = classInstantiator;
		}

		/**
		 * The chart groups series by this class, which lets getRenderer(CustomBarRenderer.class)
		 * find the shared renderer.
		 */
		@Override
		public Class<? extends SeriesRenderer> getRendererClass()
		{
			return rendererClass;
		}

		/**
		 * Called with the plot when the chart needs a renderer instance; the lambda given in
		 * initializeGraph builds a CustomBarRenderer.
		 */
		@Override
		public SeriesRenderer getRendererInstance(XYPlot plot)
		{
			return classInstantiator.call(plot);
		}
	}
}
