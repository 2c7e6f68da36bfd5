/*
 * A per-screen helper that ties RxJava subscriptions, a swipe-to-refresh spinner and Snackbar
 * messages to one root view. Every subscribe call adds to a single CompositeSubscription that
 * unsubscribeAll cancels. The progress methods wrap observables in a Progress tracker whose
 * callbacks turn the spinner on and off. Failures without their own handler get a message, first
 * from the optional provider and then from a built-in mapping, shown with the refresh action as
 * retry. onCreate has to run once the root's layout exists, so swipe_layout can be found.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.valleria.R;
import com.valleria.content.api.ValleRiaAPIException;
import com.valleria.rx.MapUtils;
import com.valleria.rx.Progress;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.view.Views;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Provides support for:
 * <ul>
 * <li>progress indication</li>
 * <li>registering loading actions</li>
 * <li>automatic unsubscription of subscriptions</li>
 * </ul>
 */
public class HeiaLoadingSupport
{
	private static final Class TAG = HeiaLoadingSupport.class;
	/**
	 * The view that Snackbars attach to. The activity constructor uses the window's content view.
	 */
	protected View root;
	private SwipeRefreshLayout swipes;
	private Action0 refreshAction;
	private Func1<Throwable, String> errorMessageProvider;
	private Progress progress = new Progress(this::showProgress, this::hideProgress);
	/**
	 * Once unsubscribeAll has run, RxJava's CompositeSubscription immediately unsubscribes
	 * anything added later, so a support object cannot be reused after that.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public HeiaLoadingSupport(Activity activity)
	{
		this.root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	/**
	 * Only this constructor sets refreshAction. With the activity constructor, the swipe layout
	 * gets no refresh listener and default errors show OK instead of Retry.
	 */
	public HeiaLoadingSupport(View root, Action0 refreshAction)
	{
		this.root = root;
		this.refreshAction = refreshAction;
	}

	public CompositeSubscription getSubscriptions()
	{
		return subscriptions;
	}

	public void allowSwipeRefresh(Boolean enable){
		// Relies on the swipes field that onCreate fills in.
		swipes.setEnabled(enable);
	}

	public void setErrorMessageProvider(Func1<Throwable, String> errorMessageProvider)
	{
		this.errorMessageProvider = errorMessageProvider;
	}

	public void onCreate()
	{
		// The null check below covers a layout without swipe_layout. In that case no refresh
		// listener is set.
		this.swipes = Views.with(root, R.id.swipe_layout, swipes -> {
			swipes.setColorSchemeResources(R.color.refresh1);
		});

		if (this.swipes != null
				&& this.refreshAction != null)
		{
			this.swipes.setOnRefreshListener(this.refreshAction::call);
		}
	}

	/**
	 * Returns the Progress.
	 *
	 * @return the Progress
	 */
	public Progress getProgress()
	{
		return progress;
	}

	public void setRootView(View root)
	{
		this.root = root;
	}

	public final <T> void subscribe(Observable<T> observable, Action1<T> action)
	{
		subscribe(observable, action, null);
	}

	public final <T> void subscribe(Observable<T> observable, Action1<T> action, Action1<Throwable> onError)
	{
		if (onError == null)
		{
			// Default handler: logs the error and shows its message with refreshAction as retry.
			// With a refresh action, the Snackbar is long and offers Retry. Without one, it stays
			// until OK is tapped.
			onError = e -> {
				Log.w(TAG, "An error occurred: " + e, e);
				showMessage(root, getErrorMessage(e), refreshAction);
			};
		}

		// The subscription is kept so that unsubscribeAll can cancel it.
		this.subscriptions.add(observable.subscribe(action, onError));
	}

	public void showMessage(String message, Action0 retry)
	{
		showMessage(root, message, retry);
	}

	/**
	 * Show an error that has occurred.
	 */
	public static void handleException(View view, Throwable e)
	{
		handleException(view, e, null);
	}

	/**
	 * Handle the exception thrown by the observable.
	 *
	 * @param activity activity
	 * @param e        throwable
	 */
	public static void handleException(Activity activity, Throwable e)
	{
		if (activity == null)
		{
			return;
		}

		// A null activity is ignored. Otherwise the message goes to the activity's content view
		// with no retry.
		handleException(activity.getWindow().getDecorView().findViewById(android.R.id.content), e, null);
	}

	/**
	 * Handle the provided observable exception.
	 *
	 * @param activity      activity
	 * @param e             throwable
	 * @param retryCallback retry callback
	 */
	public static void handleException(Activity activity, Throwable e, Action0 retryCallback)
	{
		if (activity == null)
		{
			return;
		}

		handleException(activity.getWindow().getDecorView().findViewById(android.R.id.content), e, retryCallback);
	}

	/**
	 * Show an error that has occurred.
	 */
	public static void handleException(View view, Throwable e, Action0 retryCallback)
	{
		Log.w(TAG, "An error occurred: " + e, e);
		// The static path always uses the built-in mapping and never an instance's
		// errorMessageProvider.
		showMessage(view, getErrorMessage(view.getContext(), e), retryCallback);
	}

	private String getErrorMessage(Throwable e)
	{
		String message = null;
		if (this.errorMessageProvider != null)
		{
			message = this.errorMessageProvider.call(e);
		}
		// A provider that returns null for an error falls back to the built-in mapping.
		return message != null ? message : getErrorMessage(root.getContext(), e);
	}

	private static String getErrorMessage(Context context, Throwable error)
	{
		// The check also matches subclasses of ValleRiaAPIException, and the exception's own
		// message is shown. An UnknownHostException, an IOException whose message is exactly
		// "SERVICE_NOT_AVAILABLE", or a MalformedURLException whose message is exactly "Protocol
		// not found: " gives the communication-failed text. Anything else gives the generic error
		// text.
		if (ValleRiaAPIException.class.isAssignableFrom(error.getClass()))
		{
			return ((ValleRiaAPIException) error).getErrorMessage();
		}
		else if ((error instanceof IOException && "SERVICE_NOT_AVAILABLE".equals(error.getMessage()))
				|| (error instanceof MalformedURLException && "Protocol not found: ".equals(error.getMessage()))
				|| error instanceof UnknownHostException)
		{
			return context.getString(R.string.communication_failed_title) + ": " + context.getString(R.string.communication_failed_message);
		}
		else
		{
			return context.getString(R.string.generic_error_title) + ": " + context.getString(R.string.generic_error_message);
		}
	}

	public static void showMessage(View view, String message, Action0 retryCallback)
	{
		// A null view shows nothing.
		if (view == null)
		{
			return;
		}

		// With a retry, the Snackbar lasts LENGTH_LONG. Without one, it is indefinite and stays
		// until the OK action dismisses it.
		Snackbar snackbar = Snackbar.make(view, message, retryCallback != null ?
				Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);

		if (retryCallback != null)
		{
			snackbar.setAction(view.getContext().getString(R.string.retry_after_error), v -> retryCallback.call());
		}
		else
		{
			snackbar.setAction(view.getContext().getString(R.string.ok), v ->
			{
				snackbar.dismiss();
			});
		}

		snackbar.setActionTextColor(view.getContext().getResources().getColor(R.color.action_color));

		snackbar.show();
	}

	public final void unsubscribeAll()
	{
		// Cancels every subscription added so far.
		this.subscriptions.unsubscribe();
	}

	public void showProgress()
	{
		Tools.setRefreshing(this.swipes, true);
	}

	public void hideProgress()
	{
		Tools.setRefreshing(this.swipes, false);
	}

	public void withSwipe(Action1<SwipeRefreshLayout> consumer)
	{
		MapUtils.doWith(this.swipes, consumer);
	}

	public <T> Observable<T> progress(Observable<T> observable, String progressId)
	{
		// Only wraps the observable. Nothing runs until the caller subscribes, and that
		// subscription is not tracked by this class.
		return this.progress.start(observable, progressId);
	}

	/**
	 * Wraps the observable in progress tracking and subscribes through subscribe, so the default
	 * error handling and unsubscribeAll apply.
	 */
	public <T> void progress(Observable<T> observable, String progressId, Action1<T> callback)
	{
		this.subscribe(this.progress.start(observable, progressId), callback);
	}

	public <T> void progress(Observable<T> observable, String progressId, Action1<T> callback, Action1<Throwable> failCallback)
	{
		this.subscribe(this.progress.start(observable, progressId), callback, failCallback);
	}

	public <T> void progressOne(Observable<T> observable, String progressId, Action1<T> callback)
	{
		// Same as progress, but uses Progress.startOne instead of start.
		this.subscribe(this.progress.startOne(observable, progressId), callback);
	}

	public boolean isOngoing(String progressId)
	{
		return this.progress.isOngoing(progressId);
	}
}
