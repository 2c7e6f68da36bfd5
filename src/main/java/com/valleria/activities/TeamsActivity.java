/*
 * Opens the team-joining screen for one organisation. launch packs the organisation's id, kind and
 * name into intent extras. onCreate copies them into the arguments of a JoinTeamFragment and
 * places that fragment in the container. When the kind is "school" it also retitles the screen.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valleria.R;
import com.valleria.content.api.Organisation;
import com.valleria.fragments.JoinTeamFragment;

public class TeamsActivity extends HeiaActionBarActivity {
    private static final String ORGANIZATION_ID = "organizationId";
    private static final String ORGANIZATION_NAME = "organizationName";
    private static final String ORGANIZATION_KIND = "organizationKind";

    public static void launch(Activity activity, Organisation organisation) {
        Intent intent = new Intent(activity, TeamsActivity.class);
        intent.putExtra(ORGANIZATION_ID, organisation.id);
        intent.putExtra(ORGANIZATION_KIND, organisation.kind);
        intent.putExtra(ORGANIZATION_NAME, organisation.name);
        activity.startActivity(intent);
    }

    public TeamsActivity() {
        super(R.layout.teams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kind = getIntent().getStringExtra(ORGANIZATION_KIND);
        // Only an exact, case-sensitive "school" counts; the null check keeps equals from being
        // called on a missing extra.
        boolean isSchool = kind != null && kind.equals("school");
        JoinTeamFragment fragment = new JoinTeamFragment(isSchool, (team) -> {});
        Bundle args = new Bundle();
        // A missing id extra reaches the fragment as -1.
        args.putLong(ORGANIZATION_ID, getIntent().getLongExtra(ORGANIZATION_ID, -1));
        args.putString(ORGANIZATION_NAME, getIntent().getStringExtra(ORGANIZATION_NAME));
        args.putString(ORGANIZATION_KIND, kind);
        if (isSchool) {
            // Only schools get a custom title; other kinds keep the default activity title.
            setTitle(R.string.classes);
        }
        args.putBoolean("forWizard", false);
        fragment.setArguments(args);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layout_team_fragment_container, fragment)
                .commit();
    }
}
