package com.valleria.utilities;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main layout names the pager in this package; it is the same pager as
 * {@link com.valleria.widgets.NonSwipeableViewPager}.
 */
public class NonSwipeableViewPager extends com.valleria.widgets.NonSwipeableViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
