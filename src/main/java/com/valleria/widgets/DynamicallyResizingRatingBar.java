/*
 * Draws a horizontal row of star images that the user rates by tapping or dragging. Each star sits
 * between two transparent padding views, and all three carry the star's index as their tag, so a
 * touch over a star or its padding selects that star. The constructor builds the children and then
 * paints the starting selection, which already fires the callback once. This view takes every
 * touch from its children and handles it in onTouchEvent. There it hit-tests the x position
 * against the children and, when the index changes, repaints the stars and reports the new index.
 */
package com.valleria.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valleria.R;
import com.valleria.utilities.Collections;
import com.valleria.utilities.Tools;

import java.util.ArrayList;

import rx.functions.Action1;

public class DynamicallyResizingRatingBar extends LinearLayout{

    private int stars;
    private int selectedIndex;
    private Action1<Integer> onSelected;
    private ArrayList<View> views = new ArrayList<>();
    private int lastX;
    /**
     * Pixel form of 15dp, used to tell a deliberate horizontal drag from a jittery tap.
     */
    private int captureTouchEventThreshold;

    public DynamicallyResizingRatingBar(Context context, int stars, int selectedIndex, Action1<Integer> onSelected) {
        super(context);
        this.stars = stars;
        this.selectedIndex = selectedIndex;
        this.onSelected = onSelected;
        this.captureTouchEventThreshold = Tools.convertDpToPixels(context, 15);
        createChildViews();
        updateSelectedStars();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends every gesture here, even one that starts on a child, so the
        // children never see touches.
        return true;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int oldSelectedIndex = selectedIndex;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                selectedIndex = findSelectionIndexForPosition((int) event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                // lastX is set only on ACTION_DOWN, so this measures distance from where the
                // finger first landed; past the threshold, parents may no longer intercept, so a
                // scrolling parent cannot take over the drag.
                if(Math.abs(event.getX() - lastX) > captureTouchEventThreshold) requestDisallowInterceptTouchEvent(true);
                selectedIndex = findSelectionIndexForPosition((int) event.getX());
                break;
            // Up, cancel and other actions keep the current selection and do not repaint.
            default:
                return true;
        }
        // Repainting also calls onSelected, so the callback fires only when the index actually
        // changes.
        if(oldSelectedIndex != selectedIndex) updateSelectedStars();
        return true;
    }

    private void createChildViews() {
        // Children are added in order padding, star, padding per index, so 3 stars give 9 children
        // tagged 0,0,0,1,1,1,2,2,2.
        for(int i=0; i<stars; i++) {
            views.add(createPadding(i));
            views.add(createStar(i));
            views.add(createPadding(i));
        }
        Collections.each(views, this::addView);
    }

    private View createStar(int index) {
        ImageView star = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT);
        // Star weight 10 against two paddings of weight 3 gives each star 10/16 of its slot's
        // width.
        layoutParams.weight = 10;
        star.setAdjustViewBounds(true);
        star.setScaleType(ImageView.ScaleType.FIT_CENTER);
        star.setLayoutParams(layoutParams);
        star.setImageResource(R.drawable.survey_star_big_unselected);
        star.setTag(index);
        return star;
    }

    private View createPadding(int index) {
        View transparent = new View(getContext());
        LayoutParams layoutParams = new LayoutParams(
                0,
                LayoutParams.MATCH_PARENT);
        layoutParams.weight = 3;
        transparent.setLayoutParams(layoutParams);
        transparent.setTag(index);
        return transparent;
    }

    private int findSelectionIndexForPosition(int x) {
        // Hit-testing at the vertical centre makes the result depend on x alone.
        int y = getHeight() / 2;

        for(View view : views) {
            Rect rect = new Rect();
            view.getHitRect(rect);
            if(rect.contains(x, y)) return (int) view.getTag();
        }
        // A point left of the bar (negative x) gives -1, which clears every star; any other miss,
        // such as past the right end, selects the last star.
        return x < 0 ? -1 : stars - 1;
    }

    private void updateSelectedStars() {
        int index = 0;
        for(View view : Collections.filter(views, (element) -> element instanceof ImageView)) {
            ImageView star = (ImageView) view;
            // index counts only the stars, left to right, so with selectedIndex 2 the first three
            // are selected and with -1 none are.
            star.setImageResource(index++ <= selectedIndex ? R.drawable.survey_star_big_selected : R.drawable.survey_star_big_unselected);
        }
        onSelected.call(selectedIndex);
    }
}
