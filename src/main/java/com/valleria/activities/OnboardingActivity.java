/*
 * Base screen for the onboarding wizard. Each subclass passes its layout id, and onCreate inflates
 * it and builds the shared OnboardingState, the API client and a loading helper that disables
 * every Button and EditText while a request runs. Subclasses send requests through
 * performAPIOperation, which drops a call whose identifier is still in flight and delivers results
 * on the main thread. They move to the next step through a fresh WizardStepResolver. A pending
 * invitation status check is cancelled in onPause and rerun in onResume.
 */
package com.valleria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.valleria.R;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.OrganizationInvitation;
import com.valleria.content.api.UserAndToken;
import com.valleria.utilities.Log;
import com.valleria.utilities.OnboardingState;
import com.valleria.utilities.Tools;
import com.valleria.utilities.WizardStepResolver;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OnboardingActivity extends AppCompatActivity {
    private static final Class TAG = OnboardingActivity.class;

    /**
     * Layout inflated by onCreate, fixed per subclass through the constructor.
     */
    private final int layoutId;

    /**
     * Replaced in both onCreate and onResume, so code should read it at the point of use rather
     * than keep a copy.
     */
    protected OnboardingState onboardingState;

    protected ValleRiaAPI2 api;

    protected HeiaLoadingSupport support;

    /**
     * The pending five-second timer before the next invitation status check, or null when none is
     * waiting.
     */
    private Subscription accountStatusCheckSubscription;
    /**
     * Set in onPause when a pending timer was cancelled, so that onResume runs the check again
     * straight away.
     */
    private boolean rescheduleAccountStatusCheck;

    public OnboardingActivity(int layoutId) {
        super();

        this.layoutId = layoutId;
    }

    protected <T> void performAPIOperation(
            Observable<T> observable,
            String operationIdentifier,
            Action1<T> onSuccess) {
        // Same as the four-argument form, with a null error callback.
        performAPIOperation(observable, operationIdentifier, onSuccess, null);
    }

    public <T> void performAPIOperation(
            Observable<T> observable,
            String operationIdentifier,
            Action1<T> onSuccess,
            Action1<Throwable> onError) {

        // A request whose identifier is still ongoing is dropped, so a second tap on a submit
        // button during a save does not send it twice.
        if (support.isOngoing(operationIdentifier)) {
            return;
        }

        // Switching to the main thread lets the success and error callbacks touch views directly.
        support.progress(
                observable.observeOn(AndroidSchedulers.mainThread()),
                operationIdentifier,
                onSuccess,
                onError);
    }

    protected void updateInputEnabledStates(boolean value, View item) {
        // A non-group item is left alone. Inside a group the walk is depth-first and changes only
        // Buttons and EditTexts at any depth, while ViewGroups themselves and other widgets keep
        // their state.
        if (!(item instanceof ViewGroup)) {
            return;
        }

        ViewGroup g = ((ViewGroup) item);
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);

            if (v instanceof ViewGroup) {
                updateInputEnabledStates(value, v);
            } else if (v instanceof Button || v instanceof EditText) {
                v.setEnabled(value);
            }
        }
    }

    protected void signInOrSignUpCompleted(final UserAndToken u) {
        OrganizationInvitation i = onboardingState.getInvitation();

        // For example, an invitation for a new account, or no invitation but a stored company
        // code, counts as sign-up. An invitation for an existing account, or neither, skips
        // straight past the profile step.
        boolean signUp = (i != null && i.isNewAccount()) ||
            (i == null && onboardingState.getCompanyCode(null) != null);

        if (signUp) {
            signUpCompleted(u);
        } else {
            wizardStepResolver().nextStepAfterProfile(true);
        }
    }

    protected void signUpCompleted(final UserAndToken u) {
        // Subclasses can override this to do more after sign-up; the base version only starts the
        // new-user wizard.
        wizardStepResolver().firstStepForNewUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);

        onboardingState = new OnboardingState(this);
        onboardingState.setCurrentActivityName(getClass().getName());

        api = ValleRiaAPI2.get(getApplication());

        // Wraps progress display so the keyboard is hidden and inputs are disabled before the
        // spinner appears, then re-enabled when it goes away.
        support = new HeiaLoadingSupport(this) {
            @Override
            public void showProgress() {
                Tools.hideKeyboard(OnboardingActivity.this);

                /* Disable all inputs while progress is showing */
                OnboardingActivity.this.updateInputEnabledStates(false, root);

                super.showProgress();
            }

            @Override
            public void hideProgress() {
                /* Re-enable all inputs when progress is hidden */
                OnboardingActivity.this.updateInputEnabledStates(true, root);

                super.hideProgress();
            }
        };

        Tools.makeStatusBarTransparentOnSupportedPlatforms(this);
        support.onCreate();
        // Pull-to-refresh is switched off on onboarding screens.
        support.withSwipe(swipeLayout -> swipeLayout.setEnabled(false));

        View root = findViewById(R.id.layout_content_root);
        // The helper's root is set only when the layout contains this view.
        if (root != null) {
            support.setRootView(root);
        }

        // The class must match exactly: the landing screen gets its own cover, and every other
        // onboarding screen, including any subclass of the landing screen, gets the background
        // cover.
        int coverImageId = this.getClass().equals(OnboardingLandingActivity.class) ? R.drawable.cover_landing : R.drawable.cover_background;

        ImageView coverBackground = ((ImageView) findViewById(R.id.image_view_cover_background));
        Glide.with(this)
            .load(coverImageId)
            .into(coverBackground);
    }

    @Override
    public void onResume() {
        super.onResume();

        onboardingState = new OnboardingState(this);

        // Rerun the check that onPause cancelled now, instead of waiting another five seconds.
        if (rescheduleAccountStatusCheck) {
            startLoginActivityIfInvitationAcceptedOrCheckAgain();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still tracked by the helper so their callbacks do not run against a
        // destroyed activity.
        support.unsubscribeAll();
        api.flushHTTPCacheAndLogStats();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Record whether a timer was pending before cancelling it, so no check runs while the
        // screen is hidden and it can restart on resume.
        rescheduleAccountStatusCheck = (accountStatusCheckSubscription != null);
        if (accountStatusCheckSubscription != null) {
            accountStatusCheckSubscription.unsubscribe();
            accountStatusCheckSubscription = null;
        }
    }

    protected void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityWithEmptyActivityStack(Class cls) {
        Intent i = new Intent(this, cls);
        // NEW_TASK together with CLEAR_TASK removes every activity below the new one, so Back
        // cannot return into onboarding; finish() also closes this one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                   Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    public void onboardingCompleted() {
        // Read before the completed state is stored. When onboarding was opened from inside the
        // app, finishing returns to the caller instead of starting a new main screen.
        boolean skipMainActivity = onboardingState.startedFromApp();
        onboardingState.onboardingCompleted();

        if (skipMainActivity) {
            finish();
        } else {
            startActivityWithEmptyActivityStack(MainActivity.class);
        }
    }

    protected WizardStepResolver wizardStepResolver() {
        // Built anew on each call with the current state object, which onResume may have replaced.
        return new WizardStepResolver(this, onboardingState);
    }

    public void startActivity(Class cls, boolean replaceActivityStack) {
        if (replaceActivityStack) {
            startActivityWithEmptyActivityStack(cls);
        } else {
            startActivity(cls);
        }

        // Runs after either branch and closes this screen when onboarding was started from the
        // app.
        closeIfNeeded();
    }

    public void closeIfNeeded() {
        if (onboardingState.startedFromApp()) {
            finish();
        }
    }

    private void schedulePeriodicAccountStatusCheck() {
        // A single five-second timer, not a repeating one. Repeats come from
        // startLoginActivityIfInvitationAcceptedOrCheckAgain scheduling another timer each time
        // the account is still new.
        accountStatusCheckSubscription = Observable
                .timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        x -> {
                            // Cleared first so that onPause sees no pending check once this one
                            // has fired.
                            accountStatusCheckSubscription = null;
                            startLoginActivityIfInvitationAcceptedOrCheckAgain();
                        },
                        e -> {
                            Log.e(TAG, "Periodic account status check failed", e);
                        });
    }

    protected void startLoginActivityIfInvitationAcceptedOrCheckAgain() {
        // Goes through the loading helper's subscribe, so the unsubscribeAll call in onDestroy
        // also covers this request.
        support.subscribe(
                api
                    .invitationStatus(
                            onboardingState.getInvitationId())
                    .observeOn(AndroidSchedulers.mainThread()),
            i -> {
                // The first status seen is stored once and kept; a null response is recorded as
                // "undefined".
                if (onboardingState.getInitialInvitationAccountStatus() == null) {
                    onboardingState.setInitialInvitationAccountStatus(i != null ? i.getStatus() : "undefined");
                }

                // An invitation that started as an existing account ends the flow here, with no
                // sign-in screen and no further checks.
                if ("existing".equals(onboardingState.getInitialInvitationAccountStatus())) {
                    return;
                }

                // A new account still waits five seconds and asks again. Any other status,
                // including a null response after the first check, opens sign-in with the
                // invitation email prefilled.
                if (i != null && i.isNewAccount()) {
                    schedulePeriodicAccountStatusCheck();
                } else {
                    Intent s = new Intent(this, SignInActivity.class);
                    s.putExtra(
                            "Email",
                            onboardingState.getInvitationEmail(null));
                    startActivity(s);
                }
            },
            e -> {
                Log.e(TAG, "Failed to get invitation status", e);
            });
    }
}
