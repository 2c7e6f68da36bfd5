package com.valleria.utilities;

import com.valleria.activities.OnboardingActivity;
import com.valleria.activities.OnboardingAddFriendsActivity;
import com.valleria.activities.OnboardingContentPathActivity;
import com.valleria.activities.OnboardingJoinTeamActivity;
import com.valleria.activities.OnboardingProfileActivity;
import com.valleria.activities.OnboardingWearablesActivity;
import com.valleria.content.api.ContentPaths;
import com.valleria.content.api.Organisation;
import com.valleria.content.api.ValleRiaAPI2;

/**
 * Decides which onboarding screen follows the current one. The order is: profile, team selection,
 * friends, wearables, content paths, then the main screen.
 * <ul>
 * <li>Team selection is shown only when an organisation was joined (by invitation or company
 * code). Its details are loaded first and kept in the onboarding state, which the team and
 * content path screens read.</li>
 * <li>Content paths are shown only when the joined organisation has paths and none is selected
 * yet.</li>
 * </ul>
 * The flag of each step says whether the next screen replaces the whole activity stack (after a
 * sign-in, so Back cannot return to the sign-in screens). When onboarding was started from inside
 * the app the stack is kept, so the app is still there when onboarding finishes.
 */
public class WizardStepResolver {

    private static final Class TAG = WizardStepResolver.class;

    private final OnboardingActivity activity;
    private final OnboardingState onboardingState;
    private final ValleRiaAPI2 api;

    public WizardStepResolver(OnboardingActivity activity, OnboardingState onboardingState) {
        this.activity = activity;
        this.onboardingState = onboardingState;
        this.api = ValleRiaAPI2.get(activity.getApplication());
    }

    /**
     * Right after sign-up. A new user also gets the intro tour on the main screen, which shows
     * while the intro index is not -1.
     */
    public void firstStepForNewUser() {
        Preferences.updateCurrentIntroFlowScreen(activity, 0);
        start(OnboardingProfileActivity.class, true);
    }

    public void nextStepAfterProfile(boolean replaceActivityStack) {
        Long organisationId = onboardingState.getJoinedOrganisationId();
        if (organisationId == null) {
            nextStepAfterTeamSelection(replaceActivityStack);
            return;
        }

        // A failed lookup still leads to team selection, which needs only the organisation id.
        activity.performAPIOperation(api.organisationById(organisationId), "wizard-organisation",
                organisation -> {
                    onboardingState.setOrganisation(organisation);
                    onboardingState.setJoiningSchool(Organisation.SCHOOL.equals(organisation.kind));
                    start(OnboardingJoinTeamActivity.class, replaceActivityStack);
                },
                e -> {
                    Log.e(TAG, "Failed to load the joined organisation", e);
                    start(OnboardingJoinTeamActivity.class, replaceActivityStack);
                });
    }

    public void nextStepAfterTeamSelection(boolean replaceActivityStack) {
        start(OnboardingAddFriendsActivity.class, replaceActivityStack);
    }

    public void nextStepAfterFriends(boolean replaceActivityStack) {
        start(OnboardingWearablesActivity.class, replaceActivityStack);
    }

    public void nextStepAfterWearables(boolean replaceActivityStack) {
        Long organisationId = onboardingState.getJoinedOrganisationId();
        if (organisationId == null) {
            nextStepAfterContentPaths();
            return;
        }

        // Without paths to choose from, or when one is already chosen, the step is skipped. A
        // failed request skips it too.
        activity.performAPIOperation(api.contentPathsInOrganisation(organisationId), "wizard-content-paths",
                paths -> {
                    if (paths == null || paths.getPaths().isEmpty() || paths.hasSelectedPath()) {
                        nextStepAfterContentPaths();
                    } else {
                        showContentPaths(paths, replaceActivityStack);
                    }
                },
                e -> {
                    Log.e(TAG, "Failed to load content paths", e);
                    nextStepAfterContentPaths();
                });
    }

    public void nextStepAfterContentPaths() {
        activity.onboardingCompleted();
    }

    private void showContentPaths(ContentPaths paths, boolean replaceActivityStack) {
        OnboardingContentPathActivity.Companion.launch(activity, paths, replace(replaceActivityStack));
        activity.closeIfNeeded();
    }

    private void start(Class cls, boolean replaceActivityStack) {
        activity.startActivity(cls, replace(replaceActivityStack));
    }

    private boolean replace(boolean replaceActivityStack) {
        return replaceActivityStack && !onboardingState.startedFromApp();
    }
}
