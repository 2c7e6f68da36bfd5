/*
 * Onboarding step for joining a team, or a class when the user is joining a school. A
 * JoinTeamFragment does the membership work and reports back through onTeamMembership, which sets
 * canProceed. Done and the decline button both go through proceed, which either advances the
 * wizard or shows a dialog saying membership is required. When the organisation requires team
 * selection, the decline button is hidden and canProceed starts false.
 */
package com.valleria.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.valleria.R;
import com.valleria.content.api.Organisation;
import com.valleria.fragments.JoinTeamFragment;

public class OnboardingJoinTeamActivity extends OnboardingActivity {
    TextView doneButton;
    /**
     * Whether Done may advance. It starts true unless the organisation requires a team, and then
     * follows the fragment's membership reports.
     */
    Boolean canProceed;

    public OnboardingJoinTeamActivity() {
        super(R.layout.join_team);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        doneButton = findViewById(R.id.text_view_done);
        doneButton.setOnClickListener(e -> proceed());
        canProceed = !teamSelectionRequired();

        TextView teamMembershipInfo = findViewById(R.id.text_join_team);
        Button joinTeamButton = findViewById(R.id.button_do_join_team);
        joinTeamButton
                .setOnClickListener(e -> joinTeamConfirmed());

        // When selection is required, the info text asks no question and the decline button is
        // hidden, so joining is the only way forward.
        if (teamSelectionRequired()) {
            teamMembershipInfo.setText(onboardingState.isJoiningSchool() ? R.string.confirm_join_class_info_without_question : R.string.confirm_join_team_info_without_question);
            joinTeamButton.setText(onboardingState.isJoiningSchool() ? R.string.join_class : R.string.join_team);
            this.findViewById(R.id.button_do_not_join_team).setVisibility(View.GONE);
        } else {
            teamMembershipInfo.setText(onboardingState.isJoiningSchool() ? R.string.confirm_join_class_info : R.string.confirm_join_team_info);
            joinTeamButton.setText(onboardingState.isJoiningSchool() ? R.string.do_join_class : R.string.do_join_team );
            findViewById(R.id.button_do_not_join_team).setOnClickListener(e -> proceed());
        }

        // The fragment gets the joined organisation id and the wizard flag, and calls back with
        // whether a membership was added.
        JoinTeamFragment fragment = new JoinTeamFragment(onboardingState.isJoiningSchool(), this::onTeamMembership);
        Bundle args = new Bundle();
        args.putLong("organizationId", onboardingState.getJoinedOrganisationId());
        args.putBoolean("forWizard", true);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.layout_team_fragment_container, fragment)
                .commit();

        // A join confirmed earlier shows the team layout again without another tap.
        if (onboardingState.isJoinTeamConfirmed()) {
            joinTeamConfirmed();
        }
    }

    private void proceed() {
        if (canProceed) {
            wizardStepResolver().nextStepAfterTeamSelection(false);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(onboardingState.isJoiningSchool() ? R.string.class_membership_required : R.string.team_membership_required)
                    .setNegativeButton(R.string.ok, null)
                    .create().show();
        }
    }

    private boolean teamSelectionRequired() {
        Organisation organisation = onboardingState.getOrganisation();
        // If no organisation is loaded, selection counts as not required.
        return organisation != null && organisation.teamSelectionRequired;
    }

    private void onTeamMembership(Boolean added) {
        if (teamSelectionRequired()) {
            // For example, when a team is required, a report of false blocks Done again; without
            // the requirement any report allows it.
            canProceed = added;
        } else {
            canProceed = true;
        }
    }


    private void joinTeamConfirmed() {
        onboardingState.setJoinTeamConfirmed();

        findViewById(R.id.layout_join_team).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_confirm_join_team).setVisibility(View.GONE);
    }

}
