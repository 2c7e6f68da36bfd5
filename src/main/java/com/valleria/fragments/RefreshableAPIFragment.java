/*
 * Base fragment that turns pull-to-refresh gestures into an RxJava stream that subclasses
 * subscribe to. onCreate obtains the API client. onViewCreated wires the optional swipe layout to
 * the refreshEvents subject and then calls initializeObservables, which merges that subject with
 * any extra source from refreshEvents() into refreshes. Subscriptions collected in the shared
 * CompositeSubscription are dropped in onDestroyView.
 */
package com.valleria.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valleria.R;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.rx.Progress;
import com.valleria.utilities.Tools;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public abstract class RefreshableAPIFragment extends Fragment {

    protected ValleRiaAPI2 api;
    protected Observable<?> refreshes;
    protected PublishSubject<Void> refreshEvents = PublishSubject.create();
    protected CompositeSubscription subscriptions;
    protected SwipeRefreshLayout swipes;
    /**
     * Bound to showProgress and hideProgress, which do nothing when the view has no swipe layout.
     */
    protected Progress progress = new Progress(this::showProgress, this::hideProgress);

    public RefreshableAPIFragment() {
        super();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity, because the client is looked up from its application.
        api = ValleRiaAPI2.get(getActivity().getApplication());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipes = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);

        if (swipes != null) {
            swipes.setColorSchemeResources(R.color.refresh1);

            swipes.setOnRefreshListener(() -> {
                refreshStarted();
                // The subject emits null as a bare signal, so subscribers to refreshes should not
                // read the value.
                refreshEvents.onNext(null);
            });

            // Swipe refresh stays disabled unless a subclass overrides allowSwipeRefresh to return
            // true.
            swipes.setEnabled(allowSwipeRefresh());
        }

        initializeObservables(savedInstanceState, view);
    }

    protected void initializeObservables(Bundle savedState, View fragmentView) {
        refreshes = refreshEvents();
        // With the default refreshEvents() returning never(), only swipes emit. Subclasses
        // override it to add other triggers.
        refreshes = Observable.merge(
                refreshEvents,
                refreshes);
    }

    protected void refreshStarted() {
    }

    protected Observable refreshEvents() {
        return Observable.never();
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes everything but keeps the composite usable, so a recreated view can
        // add new subscriptions.
        subscriptions.clear();

        super.onDestroyView();
    }

    protected void showProgress() {
        if (swipes == null) {
            return;
        }

        Tools.setRefreshing(swipes, true);
    }

    protected void hideProgress() {
        if (swipes == null) {
            return;
        }

        Tools.setRefreshing(swipes, false);
    }


    protected boolean allowSwipeRefresh() {
        return false;
    }

}
