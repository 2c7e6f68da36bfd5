/*
 * Renders the feedback for one completed recurring survey, using the result, the survey and
 * earlier results passed in as fragment arguments. onCreateView reads the arguments into fields,
 * then fills a banner from the result's total feedback, adds a card for each feedback that has a
 * conclusion and is visible, and adds a trend row for each answered question. Each trend row
 * compares the answer's points with the matching answer in the first earlier result. The plot view
 * is hidden; the nested formatter and renderer classes let a plot use a custom bar renderer that
 * insets each bar by one dp on both sides.
 */
package com.valleria.fragments;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.BarRenderer;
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
import com.valleria.utilities.CircularTextView;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class RecurringSurveyFeedbackFragment
    extends Fragment
{
    /**
     * Filled from the arguments in onCreateView; every fill method reads these fields, so they
     * must be set before those methods run.
     */
    private SurveyResult surveyResult;
    /**
     * Earlier results, of which only the first element serves as the baseline for the score delta
     * and the answer trends.
     */
    private ArrayList<SurveyResult> oldSurveyResults;
    private Survey survey;

    /**
     * Packs the three values into the argument bundle so they survive recreation; the keys must
     * match those read in onCreateView.
     */
    public static RecurringSurveyFeedbackFragment newInstance(SurveyResult surveyResult, Survey survey,
        ArrayList<SurveyResult> oldSurveyResults)
    {
        RecurringSurveyFeedbackFragment fragment = new RecurringSurveyFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", surveyResult);
        bundle.putParcelable("survey", survey);
        bundle.putParcelableArrayList("oldSurveyResults", oldSurveyResults);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.recurring_survey_feedback, container, false);

        // Arguments are read on each view creation, before any of the fill methods below use the
        // fields.
        surveyResult = getArguments().getParcelable("result");
        survey = getArguments().getParcelable("survey");
        oldSurveyResults = getArguments().getParcelableArrayList("oldSurveyResults");

        initializeBannerArea(view);
        initializeGraph(view.findViewById(R.id.xyplot_test));
        propagateSurveyFeedbackToUI(inflater, view.findViewById(R.id.layout_feedback_container));
        generateSurveyAnswerList(inflater, view.findViewById(R.id.layout_comparison_container));

        return view;
    }

    private void initializeBannerArea(View view)
    {
        View bannerArea = view.findViewById(R.id.recurring_survey_header);
        // With no feedbacks, or with none flagged as total, the whole banner is hidden.
        if (surveyResult.getFeedbacks().isEmpty())
        {
            bannerArea.setVisibility(View.GONE);
            return;
        }

        SurveyFeedback totalFeedback = null;
        // The first feedback flagged as total is used.
        for (int i = 0; i < surveyResult.getFeedbacks().size(); i++)
        {
            if (surveyResult.getFeedbacks().get(i).isTotalFeedback())
            {
                totalFeedback = surveyResult.getFeedbacks().get(i);
                break;
            }
        }
        if (totalFeedback == null)
        {
            bannerArea.setVisibility(View.GONE);
            return;
        }

        ((TextView) bannerArea.findViewById(R.id.title)).setText(totalFeedback.getTitle());
        UtilsKt.setMarkdown(((TextView) bannerArea.findViewById(R.id.summary)), totalFeedback.getSummary(), true);

        View scoreGaugeLayout = bannerArea.findViewById(R.id.score_gauge);
        ProgressBar progressBar = scoreGaugeLayout.findViewById(R.id.progress_bar);
        // The gauge shows a scaled score from Tools.scaleScoreGaugeScore, while the text further
        // down shows the raw score.
        progressBar.setProgress(Tools.scaleScoreGaugeScore(surveyResult.getUserScore()));

        CircularTextView deltaText = bannerArea.findViewById(R.id.delta_text);
        // The delta is the current score minus the first earlier score; for example, 34 now and 30
        // before passes 4.
        if (oldSurveyResults == null || oldSurveyResults.isEmpty())
        {
            deltaText.setVisibility(View.GONE);
        }
        else
        {
            deltaText.setVisibility(View.VISIBLE);
            deltaText.setScoreDeviation(getContext(), surveyResult.getUserScore() - oldSurveyResults.get(0).getUserScore());
        }

        ((TextView) scoreGaugeLayout.findViewById(R.id.score)).setText(String.valueOf(surveyResult.getUserScore()));
        ((TextView) scoreGaugeLayout.findViewById(R.id.max_score)).setText(String.format(getString(R.string.max_score),
            surveyResult.getMaximumScore()));
    }

    private void propagateSurveyFeedbackToUI(LayoutInflater inflater, LinearLayout container)
    {
        List<SurveyFeedback> surveyFeedbacks = surveyResult.getFeedbacks();
        List<Answer> answers = surveyResult.getAnswers();

        // Feedbacks and answers are matched by index, so feedback i takes its header from answer
        // i.
        for (int i = 0, size = surveyFeedbacks.size(); i < size; ++i)
        {
            SurveyFeedback surveyFeedback = surveyFeedbacks.get(i);
            // Feedbacks without a conclusion, or flagged as not visible, get no card.
            if (surveyFeedback.getConclusion() == null || surveyFeedback.getConclusion().isEmpty() || !surveyFeedback
                .isVisible())
            {
                continue;
            }

            LinearLayout resultView = (LinearLayout) inflater.inflate(R.layout.survey_question_feedback, container, false);
            ImageView iconView = resultView.findViewById(R.id.image_view_survey_question_feedback);
            // The icon is hidden for the total feedback when the survey has a banner image and the
            // feedback has a non-square icon; otherwise Glide loads the icon URL sized for 48.
            if (survey.getBannerImageUrl() != null && surveyFeedback.isTotalFeedback() && surveyFeedback.getNonSquareIconUrl() != null) {
                // not a pretty way to do this
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                Glide.with(requireContext()).load(ApiTools.getImageUrlBySize(getContext(), surveyFeedback.getIconUrl(), 48)).into(iconView);
            }

            TextView headertextView = resultView.findViewById(R.id.text_view_survey_question_title);
            // The header shows only for per-question feedback whose answer at the same index
            // exists and has a title; for example, with 3 answers, the feedback at index 5 gets no
            // header.
            if (!surveyFeedback.isPerQuestionFeedback() || answers.size() <= i || TextUtils
                .isEmpty(answers.get(i).getTitle()))
            {
                headertextView.setVisibility(View.GONE);
            }
            else
            {
                headertextView.setVisibility(View.VISIBLE);
                headertextView.setText(answers.get(i).getTitle());
            }

            String text = surveyFeedback.getConclusion();
            TextView textView = resultView.findViewById(R.id.text_view_survey_question_feedback);
            if (text != null && !text.isEmpty())
            {
                textView.setVisibility(View.VISIBLE);
                Tools.linkify(textView, text);
            }
            else
            {
                textView.setVisibility(View.GONE);
            }

            container.addView(resultView);
        }
    }

    private void initializeGraph(XYPlot plot)
    {
        // The plot is always hidden here, so no series is ever added to it.
        plot.setVisibility(View.GONE);
    }

    private List<Number> makeNumberListFromSurveyResult(SurveyResult surveyResult)
    {
        // Produces one number per answer: that answer's index as computed against this survey.
        return Collections.map(surveyResult.getAnswers(), i -> i.getAnswerIndex(survey));
    }

    private void generateSurveyAnswerList(LayoutInflater inflater, LinearLayout answerList)
    {
        // The trend baseline is the first earlier result, when there is one.
        SurveyResult previousSurveyResult = null;
        if (oldSurveyResults != null && !oldSurveyResults.isEmpty())
        {
            previousSurveyResult = oldSurveyResults.get(0);
        }

        List<Question> questions = survey.getQuestions();

        for (Answer answer : surveyResult.getAnswers())
        {
            // Answers without options are skipped; the first option identifies the question by
            // finding a question whose option list contains it, which relies on QuestionOption
            // equality.
            if (answer.getOptions().isEmpty()) {
                continue;
            }
            QuestionOption option = answer.getOptions().get(0);
            Question question = Collections.find(questions, q -> q.getOptions().contains(option));
            // Answers whose option belongs to no question in this survey get no row.
            if (question == null) {
                continue;
            }

            Answer previousAnswer = null;
            if (previousSurveyResult != null)
            {
                // The previous answer is matched by question id, not by position in the list.
                previousAnswer = findAnswerWithMatchingQuestion(question, previousSurveyResult);
            }

            View questionView = inflater.inflate(R.layout.recurring_survey_feedback_question_trend, answerList, false);
            ((TextView) questionView.findViewById(R.id.text_view_question_title)).setText(question.getTitle());
            UtilsKt.setMarkdown(((TextView) questionView.findViewById(R.id.text_view_question)), question.getDescription(), true);

            int answerValue = answer.getAnswerPoints();
            // Starting the previous value equal to the current one means no arrow is shown when
            // there is no earlier answer; 3 now against 2 before shows the up arrow, and 3 against
            // 3 shows neither arrow.
            int previousAnswerValue = answerValue;
            ((TextView) questionView.findViewById(R.id.text_view_latest_answer)).setText(String.valueOf(answerValue));
            if (previousAnswer != null)
            {
                previousAnswerValue = previousAnswer.getAnswerPoints();
            }
            if (previousAnswerValue < answerValue)
            {
                questionView.findViewById(R.id.image_view_trend_up).setVisibility(View.VISIBLE);
            }
            else if (previousAnswerValue > answerValue)
            {
                questionView.findViewById(R.id.image_view_trend_down).setVisibility(View.VISIBLE);
            }

            TextView textViewAverageValue = questionView.findViewById(R.id.text_view_average_value);
            // The average line shows only for questions that ask for a global mean comparison,
            // formatted with the question's mean answer.
            textViewAverageValue.setVisibility(question.shouldUseMeanGlobalComparison()
                ? View.VISIBLE
                : View.GONE);
            if (question.shouldUseMeanGlobalComparison())
            {
                textViewAverageValue.setText(getString(R.string.average_for_all_users, question.getMeanAnswer()));
            }

            answerList.addView(questionView);
        }
    }

    @Nullable
    private Answer findAnswerWithMatchingQuestion(@NonNull Question question, @NonNull SurveyResult surveyResult)
    {
        // A linear scan that returns the first answer whose associated question has the same id,
        // or null if none matches.
        for (Answer answer : surveyResult.getAnswers())
        {
            Question matchingQuestion = answer.getAssociatedQuestion(survey);
            if (matchingQuestion != null && matchingQuestion.getId() == question.getId())
            {
                return answer;
            }
        }

        return null;
    }

    /**
     * A bar formatter that reports a caller-supplied renderer class and builds the renderer
     * through classInstantiator, so a plot can draw with a custom BarRenderer subclass.
     */
    private class BarFormatterWithCustomRenderer
        extends BarFormatter
    {
        Class<? extends SeriesRenderer> rendererClass;
        Func1<XYPlot, SeriesRenderer> classInstantiator;


        BarFormatterWithCustomRenderer(int fillColor, int borderColor, Class<? extends SeriesRenderer> rendererClass,
                                       Func1<XYPlot, SeriesRenderer> classInstantiator)
        {
            super(fillColor, borderColor);
            this.rendererClass = rendererClass;
            this.classInstantiator = classInstantiator;
        }

        @Override
        public Class<? extends SeriesRenderer> getRendererClass()
        {
            return rendererClass;
        }

        @Override
        public SeriesRenderer getRendererInstance(XYPlot plot)
        {
            return classInstantiator.call(plot);
        }
    }


    private class CustomBarRenderer
        extends BarRenderer<BarFormatterWithCustomRenderer>
    {
        /**
         * Pixel size of one dp for the current context, computed once in the constructor.
         */
        int oneDp;

        CustomBarRenderer(XYPlot plot)
        {
            super(plot);
            oneDp = Tools.convertDpToPixels(RecurringSurveyFeedbackFragment.this.getContext(), 1);
        }

        @Override
        protected void drawBar(Canvas canvas, Bar bar, RectF rect)
        {
            // Each bar is drawn inset by one dp on the left and the right, which leaves a visible
            // gap between neighbouring bars; the top and bottom are unchanged.
            super.drawBar(canvas, bar, new RectF(rect.left + oneDp, rect.top, rect.right - oneDp, rect.bottom));
        }
    }
}
