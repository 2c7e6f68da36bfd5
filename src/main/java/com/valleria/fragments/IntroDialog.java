/*
 * Shows a dialog that cannot be cancelled, holding a four-page swipeable intro whose image, title
 * and message come from resources looked up by page position. onCreate reads the saved page from
 * Preferences and onCreateView restores it in the ViewPager. Every later page change writes the
 * new page back, so reopening resumes at the same page. One button advances a page, or on the last
 * page stores -1, dismisses the dialog and asks MainActivity to show its popup.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valleria.R;
import com.valleria.activities.MainActivity;
import com.valleria.utilities.Preferences;
import com.valleria.utilities.Tools;

import me.relex.circleindicator.CircleIndicator;

public class IntroDialog extends DialogFragment implements ViewPager.OnPageChangeListener {
    public static final String TAG = "IntroDialog";

    /**
     * Its fixed count of 4 also drives the offscreen limit and the last-page test.
     */
    private IntroPagerAdapter adapter = new IntroPagerAdapter();
    /**
     * Zero-based index of the shown page, loaded in onCreate so onCreateView can select it before
     * the user sees anything.
     */
    private int currentPage;
    private TextView continueOrDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        currentPage = Preferences.getCurrentIntroFlowScreen(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog, so the last-page button is the
        // only way out.
        setCancelable(false);
        View result = inflater.inflate(R.layout.intro_dialog, container);

        final ViewPager viewPager = (ViewPager) result.findViewById(R.id.view_pager_intro);
        // The limit equals the page count, so all four pages stay instantiated and are not
        // reinflated or reloaded by Glide while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        CircleIndicator circleIndicator = (CircleIndicator) result.findViewById(R.id.circle_indicator_intro);
        circleIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);
        // The listener is added after restoring the page, so that setCurrentItem call does not run
        // onPageSelected and rewrite the saved preference.
        viewPager.addOnPageChangeListener(this);

        continueOrDone = (TextView) result.findViewById(R.id.text_view_continue_or_done);
        // Sets the label for the restored page, since no page-change event has fired yet.
        updateContinueOrDoneState();
        continueOrDone.setOnClickListener(view -> {
            if (isOnLastPage()) {
                // Stores -1 in place of a page index; onPageSelected only ever stores positions 0
                // to 3.
                Preferences.updateCurrentIntroFlowScreen(getContext(), -1);
                dismiss();
                ((MainActivity)getActivity()).showPopupIfNeeded(null);
            } else {
                // This fires onPageSelected, which updates currentPage, the saved preference and
                // the button label.
                viewPager.setCurrentItem(currentPage + 1);
            }
        });

        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the field, the stored preference and the label in step on every swipe or button
        // advance.
        currentPage = position;
        Preferences.updateCurrentIntroFlowScreen(getContext(), currentPage);
        updateContinueOrDoneState();
    }

    private void updateContinueOrDoneState() {
        continueOrDone.setText(isOnLastPage() ? R.string.lets_start : R.string.continue_text);
    }

    private boolean isOnLastPage() {
        // With a count of 4, page 3 gives 4 >= 4 and counts as last, while page 2 gives 3 >= 4 and
        // does not; an out-of-range saved index also counts as last.
        return currentPage + 1 >= adapter.getCount();
    }

    private class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key object, so identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added by hand, because a PagerAdapter must add its
            // own page views to the container.
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.intro_page, container, false);
            container.addView(itemView);
            // SIZE_ORIGINAL stops Glide from resizing the drawable to the ImageView's measured
            // size.
            Glide.with(getActivity()).load(getResourceId("intro_image", "drawable", position)).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)).into((ImageView) itemView.findViewById(R.id.image_view_intro_image));
            ((TextView)itemView.findViewById(R.id.text_view_intro_title)).setText(getResourceId("intro_title", "string", position));
            ((TextView)itemView.findViewById(R.id.text_view_intro_message)).setText(getResourceId("intro_message", "string", position));

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Positions are zero-based and names one-based: position 0 looks for "intro_image_1_mm" first
     * when Tools.isMarsMars() is true, then "intro_image_1". getIdentifier returns 0 when no
     * resource has the name, so the result is 0 if neither exists.
     */
    private int getResourceId(String baseName, String type, int position) {
        int result = 0;
        if (Tools.isMarsMars()) {
            result = getResources().getIdentifier(baseName + "_" + (position + 1) + "_mm", type, getContext().getPackageName());
        }
        // Covers both cases: the flag is off, or no "_mm" variant exists for this page.
        if (result == 0) {
            result = getResources().getIdentifier(baseName + "_" + (position + 1), type, getContext().getPackageName());
        }
        return result;
    }
}
