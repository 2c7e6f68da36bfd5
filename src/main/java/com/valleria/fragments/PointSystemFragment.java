/*
 * Renders a point system passed as the PointSystem parcelable extra of the hosting activity's
 * intent: a heading image, three fixed texts, one row per level with a star rating and one row per
 * rule. onCreateView reads the extra first and every helper reads that field afterwards, so the
 * helpers must run after it is set.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.content.api.PointSystem;
import com.valleria.content.api.PointSystemLevel;
import com.valleria.content.api.PointSystemRule;

public class PointSystemFragment extends Fragment {

    private PointSystem pointSystem;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.point_system, container, false);

        // The extra must be present; the helpers dereference pointSystem directly.
        pointSystem = getActivity().getIntent().getParcelableExtra("PointSystem");

        loadHeadingImage(root);
        setFixedTexts(root);
        addPointSystemLevels(root, inflater);
        addPointSystemRules(root, inflater);

        return root;
    }

    protected void addPointSystemLevels(View root, LayoutInflater inflater) {
        ViewGroup levelsLayout = (LinearLayout)root.findViewById(R.id.layout_point_system_levels);

        int size = pointSystem.levels.size();

        for (int position = 0; position < size; position++) {
            PointSystemLevel level = pointSystem.levels.get(position);

            // Inflated with attachToRoot false so the layout params come from levelsLayout, then
            // added explicitly below.
            View view = inflater.inflate(R.layout.point_system_level, levelsLayout, false);

            ((TextView)view.findViewById(R.id.text_view_level_title)).setText(level.title + ":");
            ((TextView)view.findViewById(R.id.text_view_level_name)).setText("\"" + level.name + "\"");
            ((TextView)view.findViewById(R.id.text_view_level_points)).setText(level.points);

            addPointSystemLevelStars(position, size, view, inflater);

            levelsLayout.addView(view);
        }
    }

    /**
     * Level at position p of n gets p + 1 yellow stars followed by n - p - 1 gray ones, so every
     * row has n stars. Example: with four levels the third (p = 2) shows three yellow and one
     * gray.
     */
    private void addPointSystemLevelStars(int position, int size, View parent, LayoutInflater inflater) {
        ViewGroup layout = (LinearLayout)parent.findViewById(R.id.layout_level_stars);

        for (int yellowPosition = 0; yellowPosition < position + 1; yellowPosition++) {
            // attachToRoot true adds each star directly to the stars layout.
            inflater.inflate(R.layout.yellow_star_small, layout, true);
        }

        for (int grayPosition = 0; grayPosition < size - position - 1; grayPosition++) {
            inflater.inflate(R.layout.gray_star_small, layout, true);
        }
    }

    protected void addPointSystemRules(View root, LayoutInflater inflater) {
        ViewGroup rulesLayout = (LinearLayout)root.findViewById(R.id.layout_point_system_rules);
        int size = pointSystem.rules.size();

        for (int position = 0; position < size; position++) {
            PointSystemRule rule = pointSystem.rules.get(position);

            View view = inflater.inflate(R.layout.point_system_rule, rulesLayout, false);

            ((TextView)view.findViewById(R.id.text_view_rule_title)).setText(rule.title);
            ((TextView)view.findViewById(R.id.text_view_rule_points)).setText(rule.points);

            rulesLayout.addView(view);
        }
    }

    protected void setFixedTexts(View root) {
        ((TextView)root.findViewById(R.id.text_view_point_system_description)).setText(pointSystem.description);
        ((TextView)root.findViewById(R.id.text_view_point_system_levels)).setText(pointSystem.levelsTitle);
        ((TextView)root.findViewById(R.id.text_view_point_system_rules)).setText(pointSystem.rulesTitle);
    }

    protected void loadHeadingImage(View root) {
        ImageView image = (ImageView)root.findViewById(R.id.image_view_point_system_heading);
        // Fills the {width} placeholder in the URL template with the fixed value 1242 before Glide
        // loads it.
        String url = pointSystem.rulesImageUrl.replace("{width}", Integer.toString(1242));
        Glide.with(this.getActivity()).load(url).into(image);
    }
}
