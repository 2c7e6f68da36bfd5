/*
 * Shows one question of a parcelled Survey, picked by page index, and builds the input for its
 * kind: BMI text fields, a slider, a star rating bar, or a selectable list for radio, checkbox,
 * boolean and dropdown questions, plus an optional notes field. Each input reports whether the
 * answer is complete enough through buttonEnabled, either directly or through ButtonDisabler
 * requirements on text fields, and that reaches the hosting activity's listener. getAnswer reads
 * the widgets back into the Answer, which is saved in instance state and restored in onCreate so
 * the widgets can preselect earlier choices. onCreate must run before onCreateView, since both
 * read survey, pageIndex and answer.
 */
package com.valleria.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appyvet.rangebar.RangeBar;
import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.SurveyActivity;
import com.valleria.content.Units;
import com.valleria.content.api.Answer;
import com.valleria.content.api.Question;
import com.valleria.content.api.QuestionOption;
import com.valleria.content.api.Survey;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;
import com.valleria.widgets.DynamicallyResizingRatingBar;
import com.valleria.widgets.RoundedBorderTextView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class SurveyQuestionFragment extends Fragment {
    private static final Class TAG = SurveyQuestionFragment.class;

    /**
     * Accepts digits plus both '.' and ',' so a decimal weight can be typed with either separator;
     * computeBmi turns ',' into '.' before parsing the weight.
     */
    private static class AddDigitsKeyListener extends DigitsKeyListener {
        private static final char[] ACCEPTED_CHARS = new char[]
                { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',' };

        @Override
        protected char[] getAcceptedChars() {
            return ACCEPTED_CHARS;
        }

        @Override
        public int getInputType() {
            // The decimal flag asks the soft keyboard for a numeric pad that includes a separator
            // key.
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        }
    }

    /**
     * Implemented by SurveyActivity, which is told whether the current answer lets the user move
     * on.
     */
    public interface SurveyQuestionFragmentListener {
        void canProceed(boolean canProceed);
    }

    /**
     * Survey and page index go into the arguments bundle so they survive fragment recreation;
     * onCreate reads them back under the same keys.
     */
    public static SurveyQuestionFragment newInstance(Survey survey, int pageIndex) {
        SurveyQuestionFragment newSurveyQuestionFragment = new SurveyQuestionFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("survey", survey);
        arguments.putInt("pageIndex", pageIndex);
        newSurveyQuestionFragment.setArguments(arguments);
        return newSurveyQuestionFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = getArguments().getParcelable("survey");
        pageIndex = getArguments().getInt("pageIndex");
        units = new Units(getActivity());
        // A restored answer keeps the user's earlier selections; otherwise a fresh Answer carries
        // only the question's id and title and has no options yet.
        if (savedInstanceState != null) {
            answer = savedInstanceState.getParcelable("answer");
        } else {
            Question question = survey.getQuestions().get(pageIndex);
            answer = new Answer();

            answer.setId(question.getId());
            answer.setTitle(question.getTitle());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a SurveyActivity host gets a listener; with any other host, buttonEnabled calls are
        // dropped.
        if (getActivity() instanceof SurveyActivity) {
            listener = (SurveyActivity) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later widget callbacks do not reach an activity the fragment has left.
        listener = null;
    }

    /**
     * Null-safe bridge used as the ButtonDisabler callback and by the rating bar and list
     * callbacks.
     */
    private void buttonEnabled(boolean b) {
        if (listener != null) {
            listener.canProceed(b);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        buttonDisabler = new ButtonDisabler(this::buttonEnabled, false);

        View root = inflater.inflate(R.layout.survey_question, container, false);
        options = root.findViewById(R.id.layout_survey_question_options);

        Question question = survey.getQuestions().get(pageIndex);
        TextView title = root.findViewById(R.id.text_view_survey_question_title);
        title.setText(question.getTitle());
        TextView description = root.findViewById(R.id.text_view_survey_question_description);
        // The description view is only made visible when there is non-empty text to render as
        // markdown.
        if (question.getDescription() != null && !question.getDescription().isEmpty()) {
            UtilsKt.setMarkdown(description, question.getDescription());
            description.setVisibility(View.VISIBLE);
        }

        if (question.getKind().equals("bmi")) {
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.survey_question_bmi, options, false);

            // Metric shows a single height field in centimetres; imperial shows feet plus a
            // separate inches row, matching the two paths in computeBmi.
            if (units.isMetric()) {
                TextView heightTv = layout.findViewById(R.id.text_view_survey_question_bmi_height);
                heightTv.setText(getString(R.string.height) + " (" + units.getLocalisedNameForLocalisedUnit("cm") + ")");
                LinearLayout heightInLL = layout.findViewById(R.id.layout_survey_question_bmi_height_in);
                heightInLL.setVisibility(View.GONE);
            } else {
                TextView heightTv = layout.findViewById(R.id.text_view_survey_question_bmi_height);
                heightTv.setText(getString(R.string.height) + " (" + units.getLocalisedNameForLocalisedUnit("foot") + ")");
                LinearLayout heightInLL = layout.findViewById(R.id.layout_survey_question_bmi_height_in);
                heightInLL.setVisibility(View.VISIBLE);
                TextView heightInTv = layout.findViewById(R.id.text_view_survey_question_bmi_height_in);
                heightInTv.setText(getString(R.string.height) + " (" + units.getLocalisedNameForLocalisedUnit("in") + ")");
            }

            TextView weightTv = layout.findViewById(R.id.text_view_survey_question_bmi_weight);
            weightTv.setText(getString(R.string.weight) + " (" + units.getLocalisedNameForLocalisedUnit("kg") + ")");

            EditText weightEt = layout.findViewById(R.id.edit_text_survey_question_bmi_weight);
            weightEt.setKeyListener(new AddDigitsKeyListener());
            // All three fields share one requirement that ignores the typed text and recomputes
            // the BMI from every field, so editing any one of them re-evaluates the whole input;
            // the button is enabled only for a positive result.
            buttonDisabler.addRequirement(weightEt, s -> computeBmi() > 0);
            buttonDisabler.addRequirement(layout.findViewById(R.id.edit_text_survey_question_bmi_height), s -> computeBmi() > 0);
            buttonDisabler.addRequirement(layout.findViewById(R.id.edit_text_survey_question_bmi_height_in), s -> computeBmi() > 0);
            options.addView(layout);

        } else if (question.isSlider()) {
            createSliderViews(question, inflater, options);
            // A slider always has a thumb position, so proceeding is allowed at once.
            buttonEnabled(true);
        } else if (question.isStar()) {
            // The bar starts at the saved option's index, or -1 for none, and enables proceeding
            // only once an index of 0 or more is chosen.
            DynamicallyResizingRatingBar rb = new DynamicallyResizingRatingBar(getContext(), question.getOptions().size(), getSelectedOptionIndex(question, -1), index -> buttonEnabled(index >= 0));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rb.setLayoutParams(layoutParams);

            int padding = Tools.convertDpToPixels(getContext(), 16);
            rb.setPadding(0, padding, 0, padding);
            options.addView(rb);

        } else if (question.getKind().equals("radio") || question.getKind().equals("checkbox") || question.getKind().equals("boolean") || question.getKind().equals("dropdown")) {
            //if it is boolean it means question has two kind of answers Yes and No (that is what it represents)
            if (question.getKind().equals("boolean")) {
                //if first answer does not have a title, use Yes
                QuestionOption ans1 = question.getOptions().get(0);
                // Boolean questions are read as Yes/No and need at least two options; blank titles
                // are filled in on the Question itself, so the change stays in the survey object.
                if (ans1.getTitle() == null || ans1.getTitle().isEmpty()) {
                    ans1.setTitle(getString(R.string.yes));
                }
                //if second answer does not have a title, use No
                QuestionOption ans2 = question.getOptions().get(1);
                if (ans2.getTitle() == null || ans2.getTitle().isEmpty()) {
                    ans2.setTitle(getString(R.string.no));
                }
            }

            ArrayList<Integer> selectedOptions = new ArrayList<>();

            // Converts the restored answer's options back into list positions by equality with the
            // question's options, so the list opens with the earlier picks checked.
            if (!answer.getOptions().isEmpty()) {
                for (int i=0; i<question.getOptions().size(); i++) {
                    for (QuestionOption option : answer.getOptions()) {
                        if (question.getOptions().get(i).equals(option)) {
                            selectedOptions.add(i);
                        }
                    }
                }
            }

            RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.survey_question_options, options, false);
            // The Adapter constructor fires the callback immediately, so the button state matches
            // restored selections before any tap.
            listAdapter = new Adapter(question, selectedOptions, integers -> onOptionsSelected(integers, question));
            rv.setAdapter(listAdapter);
            rv.setLayoutManager(new LinearLayoutManager(getActivity()));
            options.addView(rv);
        }

        notes = root.findViewById(R.id.edit_text_survey_question_notes);
        // Notes are shown for notable or free-text questions; free text needs at least 3
        // characters after trimming, e.g. "  ab " trims to "ab" and keeps the button disabled.
        notes.setVisibility(question.isNotable() || question.isFreeText() ? View.VISIBLE : View.GONE);
        notes.setHint(getString(R.string.add_comment) + "...");
        if (question.isFreeText()) {
            buttonDisabler.addRequirement(notes, s -> s.trim().length() >= 3);
        }

        return root;
    }

    private void onOptionsSelected(ArrayList<Integer> selectedOptions, Question question) {
        boolean enableButton = validOptions(selectedOptions, question);

        buttonEnabled(enableButton);
    }

    /**
     * Both bounds are inclusive: with min 1 and max 3, one to three selections are valid.
     */
    private boolean validOptions(ArrayList<Integer> selectedOptions, Question question) {
        return selectedOptions.size() >= question.getMinRequiredOptions() && selectedOptions.size() <= question.getMaxRequiredOptions();
    }

    /**
     * Reads the BMI fields from the options container, so it only works once the BMI layout has
     * been added; any unparsable, missing or non-positive input yields 0. Metric example: 70 kg
     * and 175 cm gives 1.75 m and 70 / 1.75 / 1.75 ≈ 22.86. Imperial example: 5 ft 9 in and 150 lb
     * gives 69 in and 150 × 703 / 69 / 69 ≈ 22.15.
     */
    private float computeBmi() {
        EditText weightEt = options.findViewById(R.id.edit_text_survey_question_bmi_weight);
        float weight, height;
        try {
            weight = Float.parseFloat(weightEt.getText().toString().replace(',', '.'));
            EditText heightEt = options.findViewById(R.id.edit_text_survey_question_bmi_height);
            height = Float.parseFloat(heightEt.getText().toString());
            if (weight > 0 && height > 0) {

                if (units.isMetric()) {
                    height = height / 100; //cm to m
                } else {
                    //imperial system: pounds and inches
                    EditText heightInEt = options.findViewById(R.id.edit_text_survey_question_bmi_height_in);
                    String heightInText = heightInEt.getText().toString();
                    float heightIn = heightInText.isEmpty() ? 0 : Float.parseFloat(heightInText);
                    // An empty inches field counts as 0, so a height in whole feet is accepted.
                    if (heightIn >= 0) {
                        height = (height * 12) + heightIn; //computed height in inches
                        weight *= 703; //scales lb/in^2 to kg/m^2
                    } else {
                        //error take default zero
                        return 0.0f;
                    }
                }

                // BMI = weight / height^2

                float bmi = weight / height / height;
                return bmi;
            }
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
        }
        return 0.0f;
    }

    /**
     * Before the view exists, options and notes are null and the stored answer is returned
     * unchanged, e.g. when state is saved early. Otherwise the options are cleared and rebuilt
     * from the widgets; invalid input leaves them empty and shows a message.
     */
    public Answer getAnswer() {
        if (options == null || notes == null) {
            return answer;
        }

        answer.getOptions().clear();
        Question question = survey.getQuestions().get(pageIndex);
        if (question.getKind().equals("bmi")) {
            float bmi = computeBmi();
            if (bmi > 0.0f) {
                // Dividing by 25 turns the bounds into BMI cut-offs: above 30, above 25, above
                // 18.5, above 16, or lower. BMI 22.86 gives 0.914 and selects option 2. The
                // question needs at least five options.
                float bmi25Ratio = bmi / 25.0f;
                int selectedOption;
                if (bmi25Ratio > 1.2f) {
                    // very high
                    selectedOption = 4;
                } else if (bmi25Ratio > 1.0f) {
                    // high
                    selectedOption = 3;
                } else if (bmi25Ratio > 0.74f) {
                    // normal
                    selectedOption = 2;
                } else if (bmi25Ratio > 0.64f) {
                    // small
                    selectedOption = 1;
                } else {
                    // very small
                    selectedOption = 0;
                }
                answer.getOptions().add(question.getOptions().get(selectedOption));
            }
            if (answer.getOptions().isEmpty()) {
                HeiaLoadingSupport.showMessage(getView(), getString(R.string.invalid_answer) + ": " + getString(R.string.check_height_and_weight), () -> {});
            }
        } else if (question.getKind().equals("star") && !"slider".equals(question.getSubtype())) {
            // In this case onCreateView adds the rating bar as the container's only child.
            DynamicallyResizingRatingBar rb = (DynamicallyResizingRatingBar)options.getChildAt(0);
            answer.getOptions().add(question.getOptions().get(rb.getSelectedIndex()));
        } else if (question.getKind().equals("star")) {
            // The RangeBar follows the current-value label among the container's children, so it
            // is found by type rather than position; with the range disabled, the right thumb
            // index is the chosen option.
            RangeBar rb = (RangeBar)findChild(options, v -> v instanceof RangeBar);
            if (rb != null) {
                answer.getOptions().add(question.getOptions().get(rb.getRightIndex()));
            }
        } else if (question.getKind().equals("radio") || question.getKind().equals("boolean") || question.getKind().equals("checkbox") || question.getKind().equals("dropdown"))  {
            // Reads the adapter's live selection list, the same list the adapter updates on each
            // tap.
            if (validOptions(listAdapter.selectedOptions, question)) {
                for (int index : listAdapter.selectedOptions) {
                    answer.getOptions().add(question.getOptions().get(index));
                }
            } else {
                HeiaLoadingSupport.showMessage(getView(), getString(R.string.invalid_answer), () -> {});
            }
        } else if (question.isFreeText()) {
            String note = notes.getText().toString().trim();
            if (note.length() >= 3) {
                answer.setNote(note);
                // A free-text answer also records the question's first option alongside the note.
                answer.getOptions().add(question.getOptions().get(0));
            } else {
                HeiaLoadingSupport.showMessage(getView(), getString(R.string.invalid_answer), () -> {});
            }
        }
        if (question.isNotable()) {
            // For notable questions the raw, untrimmed notes text is stored, even when it is
            // empty.
            answer.setNote(notes.getText().toString());
        }
        return answer;
    }

    /**
     * Returns the position of the single saved option. Answers with zero or several options, or an
     * option not found in the question, give the default.
     */
    private int getSelectedOptionIndex(Question question, int defaultIndex) {
        if (answer != null && answer.getOptions().size() == 1) {
            QuestionOption selectedOption = answer.getOptions().get(0);
            int numOptions = question.getOptions().size();
            for (int i=0; i<numOptions; ++i) {
                if (question.getOptions().get(i).equals(selectedOption)) {
                    return i;
                }
            }
        }
        return defaultIndex;
    }

    /**
     * Shows each option as a row with a check mark. Selections are kept as positions in the list
     * passed in, which the fragment also reads in getAnswer.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {

            ViewHolder(View v) {
                super(v);
            }

            void bindEntry(QuestionOption option, Boolean isFirst, Boolean isLast, Boolean selected) {
                // The top separator appears only on the first row and the middle separator on
                // every other row; the bottom separator appears only on the last row.
                itemView.findViewById(R.id.top_separator).setVisibility(isFirst ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.middle_separator).setVisibility(isFirst ? View.GONE : View.VISIBLE);
                itemView.findViewById(R.id.bottom_separator).setVisibility(isLast ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.checkmark).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                itemView.setBackgroundColor(Tools.getColor(getContext(), selected ? R.color.option_selected : R.color.white));

                TextView textView = itemView.findViewById(R.id.text_view_question_option);
                textView.setText(option.getTitle());

                // Uses the adapter position at click time rather than the bound position, so the
                // handler stays right after rows are rebound.
                itemView.setOnClickListener(v -> listAdapter.onItemClicked(getLayoutPosition()));
            }
        }

        private Question question;
        private ArrayList<Integer> selectedOptions;
        private Action1<ArrayList<Integer>> onItemsChanged;

        public Adapter(Question question, ArrayList<Integer> selectedOptions, Action1<ArrayList<Integer>> onItemsChanged) {
            this.question = question;
            this.selectedOptions = selectedOptions;
            this.onItemsChanged = onItemsChanged;

            onItemsChanged.call(selectedOptions);
        }

        void onItemClicked(int position) {
            // Exclusive means exactly one choice, like a radio group: tapping the selected row
            // does nothing and tapping another replaces it. Otherwise taps toggle rows, and the
            // maximum is not enforced here but checked through the callback. With min 1 and max 2,
            // a third tap is accepted and the button disables.
            boolean isExclusive = question.getMinRequiredOptions() == 1 && question.getMinRequiredOptions() == question.getMaxRequiredOptions();
            if (selectedOptions.contains(position)) {
                if (!isExclusive) {
                    // The cast selects remove(Object), so the value is removed rather than the
                    // element at that index.
                    selectedOptions.remove((Integer)position);
                    notifyItemChanged(position);
                } else {
                    return;
                }
            }
            else {
                if (isExclusive) {
                    selectedOptions.clear();
                }
                selectedOptions.add(position);
                // A full refresh is needed because clearing may have unchecked a different row.
                notifyDataSetChanged();
            }

            onItemsChanged.call(selectedOptions);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.survey_question_single_option, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.bindEntry(question.getOptions().get(position), position == 0, position == getItemCount() - 1, selectedOptions.contains(position));
        }

        @Override
        public int getItemCount() {
            return question.getOptions().size();
        }
    }

    /**
     * Stacks the current-value label, the bar and the end labels. The label text follows the right
     * thumb on every change.
     */
    private void createSliderViews(Question question, LayoutInflater inflater, LinearLayout options) {
        TextView currentOption = buildSliderCurrentValue();
        options.addView(currentOption);

        RangeBar rb = buildRangeBar(question);
        rb.setOnRangeBarChangeListener((rangeBar, leftThumbIndex, rightThumbIndex, leftThumbValue, rightThumbValue) -> currentOption.setText(question.getOptions().get(rightThumbIndex).getTitle()));
        // Set after buildRangeBar has placed the thumb at the saved or middle index, so the label
        // is correct before any drag.
        currentOption.setText(question.getOptions().get(rb.getRightIndex()).getTitle());
        options.addView(rb);

        LinearLayout labelsLayout = (LinearLayout) inflater.inflate(R.layout.survey_question_slider_labels, this.options, false);
        List<QuestionOption> questionOptions = question.getOptions();
        TextView leftLabelTV = labelsLayout.findViewById(R.id.text_view_slider_left_label);
        // The end labels show the first and last option titles.
        leftLabelTV.setText(questionOptions.get(0).getTitle());

        TextView rightLabelTV = labelsLayout.findViewById(R.id.text_view_slider_right_label);
        rightLabelTV.setText(questionOptions.get(questionOptions.size()-1).getTitle());
        options.addView(labelsLayout);

    }

    private RangeBar buildRangeBar(Question question) {
        RangeBar rb = new RangeBar(getContext());
        int height = Tools.convertDpToPixels(getContext(), 39);
        float barWeight = 2; //dp

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        rb.setLayoutParams(layoutParams);

        rb.setRangeBarEnabled(false);
        rb.setTickInterval(1.0f);
        rb.setTickStart(0);
        // Despite its name this is the last option's index, giving one tick per option: 5 options
        // make ticks 0 to 4.
        int nrOptions = question.getOptions().size() - 1;
        rb.setTickEnd(nrOptions);

        rb.setPinRadius(0);
        rb.setPinPadding(0);

        // Takes half of 24 dp in pixels as the selector size.
        rb.setSelectorSize(Tools.convertDpToPixels(getContext(), 24) / 2);
        rb.setRangePinsByIndices(0, nrOptions/2);

        rb.setSelectorColor(Tools.getColor(getContext(), R.color.action_color));
        rb.setTickHeight(1);
        rb.setTickColor(Tools.getColor(getContext(), R.color.text_disabled_dark));
        rb.setConnectingLineColor(Tools.getColor(getContext(), R.color.action_color));
        rb.setConnectingLineWeight(2.0f);
        rb.setBarColor(Tools.getColor(getContext(), R.color.gray_background));
        rb.setBarWeight(Tools.convertDpToPixels(getContext(), (int)barWeight));
        // Pads the bar's bottom by half the view height.
        rb.setBarPaddingBottom(height / 2);
        // Defaults to size / 2: 5 options give index 2 and 4 options also give index 2. Both
        // thumbs are set to the same index because only one is in use.
        int selectedOptionIndex = getSelectedOptionIndex(question, question.getOptions().size() / 2);
        rb.setRangePinsByIndices(selectedOptionIndex, selectedOptionIndex);
        return rb;
    }

    /**
     * A rounded label with 16 dp vertical margins and padding, and double padding at the sides.
     */
    private TextView buildSliderCurrentValue() {
        int padding = Tools.convertDpToPixels(getContext(), 16);

        TextView tv = new RoundedBorderTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = padding;
        layoutParams.bottomMargin = padding;
        tv.setLayoutParams(layoutParams);
        tv.setPadding(2*padding, padding, 2*padding, padding);
        tv.setBackgroundColor(Tools.getColor(getContext(), R.color.friend_header_background));
        tv.setTextColor(Tools.getColor(getContext(), R.color.text_primary_dark));
        tv.setTextSize(16);

        return tv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // getAnswer rebuilds the answer from the widgets here, so saving with incomplete input can
        // also show the invalid-answer message.
        outState.putParcelable("answer", getAnswer());

        super.onSaveInstanceState(outState);
    }

    /**
     * Searches direct children only, not nested groups, and returns the first match or null.
     */
    private View findChild(ViewGroup vg, Func1<View, Boolean> matcher) {
        int count = vg.getChildCount();
        for (int index = 0; index < count; ++index) {
            View child = vg.getChildAt(index);
            if (matcher.call(child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Set only when the host is a SurveyActivity.
     */
    private SurveyQuestionFragmentListener listener;
    private Survey survey;
    private int pageIndex;
    private Units units;
    private Answer answer;
    private ButtonDisabler buttonDisabler;
    /**
     * Container for the question's widgets, queried again by computeBmi and getAnswer.
     */
    private LinearLayout options;
    /**
     * Set only for list-type questions, so getAnswer uses it only in that branch.
     */
    private Adapter listAdapter;
    private EditText notes;
}
