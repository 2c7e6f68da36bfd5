// Stand-in for NiceSupportMapFragment's com.NYXDigital.NiceSupportMapFragment (not served): a
// SupportMapFragment whose map, when asked, keeps a touch from being taken over by scrolling parents.
package com.NYXDigital;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class NiceSupportMapFragment extends SupportMapFragment {

    private boolean preventParentScrolling = true;

    public void setPreventParentScrolling(boolean preventParentScrolling) {
        this.preventParentScrolling = preventParentScrolling;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View map = super.onCreateView(inflater, container, savedInstanceState);
        TouchFrame frame = new TouchFrame(inflater.getContext());
        frame.addView(map);
        return frame;
    }

    private class TouchFrame extends FrameLayout {
        TouchFrame(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (preventParentScrolling && getParent() != null) {
                int action = event.getActionMasked();
                boolean inGesture = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                getParent().requestDisallowInterceptTouchEvent(inGesture);
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
