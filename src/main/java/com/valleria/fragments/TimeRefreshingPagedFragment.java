/*
 * Keeps relative timestamps in a paged list's visible rows current while the view exists. When the
 * view is created, a Timer is started that first fires after 30 seconds and then every 30 seconds.
 * Each tick posts a pass to the UI thread that walks the RecyclerView's attached children. Every
 * TimeContainingViewHolder among them rewrites its date text from the creation time stored in that
 * view's tag. The timer is cancelled in onDestroyView, before the superclass tears the view down.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valleria.R;
import com.valleria.widgets.recycler.BindableViewHolder;

import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

public abstract class TimeRefreshingPagedFragment<T extends Parcelable> extends PagedFragment<T> {
    /**
     * Milliseconds, used both as the initial delay and as the repeat period.
     */
    private static final int TIMESTAMP_UPDATE_INTERVAL = 30000;
    private Timer timer;

    public TimeRefreshingPagedFragment(int layoutId, int emptyMessageId) {
        super(layoutId, emptyMessageId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timer = new Timer();
        TimerTask updateTimeTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own background thread, so the view updates
                // are handed to the UI thread.
                getActivity().runOnUiThread(()->updateRelativeTimes());
            }
        };
        timer.schedule(updateTimeTask, TIMESTAMP_UPDATE_INTERVAL, TIMESTAMP_UPDATE_INTERVAL);
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    private void updateRelativeTimes() {
        if (listView != null) {
            // Only rows currently attached as children are visited, so each pass costs as much as
            // the visible rows, not the whole list.
            for (int i = 0, count = listView.getChildCount(); i < count; ++i) {
                RecyclerView.ViewHolder holder = listView.getChildViewHolder(listView.getChildAt(i));
                if (holder instanceof TimeContainingViewHolder) {
                    TimeContainingViewHolder timeContainingViewHolder = (TimeContainingViewHolder) holder;
                    timeContainingViewHolder.updateCreatedSince();
                }
            }
        }
    }

    protected static abstract class TimeContainingViewHolder<T extends Parcelable> extends BindableViewHolder<T> {
        public TimeContainingViewHolder(View v) {
            super(v);
        }

        /**
         * Returns the view showing the time; a null result makes updateCreatedSince do nothing.
         */
        abstract TextView getDate();
        /**
         * Text placed before the time; the default adds nothing.
         */
        protected String getPrefix(){
            return "";
        }

        public void updateCreatedSince(){
            TextView dateView = getDate();
            if (dateView != null && dateView.getTag() != null) {
                // The tag must hold a joda DateTime, or this cast throws ClassCastException. Under
                // one minute old shows the just-now string; otherwise DateUtils builds a span
                // relative to the current time, such as five minutes ago.
                DateTime created = (DateTime) dateView.getTag();
                long now = System.currentTimeMillis();
                long createdMs = created.getMillis();

                if (now - createdMs < DateUtils.MINUTE_IN_MILLIS) {
                    dateView.setText(getPrefix() + dateView.getContext().getString(R.string.just_now));
                } else {
                    dateView.setText(getPrefix() + DateUtils.getRelativeTimeSpanString(createdMs));
                }
            }
        }
    }
};
