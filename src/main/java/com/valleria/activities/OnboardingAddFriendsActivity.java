/*
 * Onboarding step that offers to add friends. The confirm button swaps the prompt for the
 * add-friends layout and remembers the choice in the onboarding state, and Done moves the wizard
 * on.
 */
package com.valleria.activities;

import android.os.Bundle;
import android.view.View;

import com.valleria.R;

public class OnboardingAddFriendsActivity extends OnboardingActivity {
    public OnboardingAddFriendsActivity() {
        super(R.layout.onboarding_add_friends);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.text_view_done).setOnClickListener(e -> wizardStepResolver().nextStepAfterFriends(false));

        findViewById(R.id.button_do_see_wearables)
                .setOnClickListener(e -> addFriendsConfirmed());

        // A confirmation stored earlier restores the expanded layout when the screen is recreated.
        if (onboardingState.isAddFriendsConfirmed()) {
            addFriendsConfirmed();
        }
    }

    private void addFriendsConfirmed() {
        onboardingState.setAddFriendsConfirmed();

        findViewById(R.id.layout_add_friends).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_confirm_add_friends).setVisibility(View.GONE);
    }
}
