// Stand-in for the consent screen of Google sign-in (part of Google Play services, not on these
// machines): lists the scopes asked for the device's Google account; Allow grants them and returns
// RESULT_OK, Deny (or Back, or no Google account on the device) returns RESULT_CANCELED.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class GoogleSignInConsentActivity extends Activity {

    static final String EXTRA_ACCOUNT = "com.google.android.gms.auth.api.signin.ACCOUNT";
    static final String EXTRA_SCOPES = "com.google.android.gms.auth.api.signin.SCOPES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Account account = GoogleSignIn.deviceAccount(this, getIntent().getStringExtra(EXTRA_ACCOUNT));
        ArrayList<String> scopes = getIntent().getStringArrayListExtra(EXTRA_SCOPES);
        if (account == null || scopes == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(account.name + "\n\n" + String.join("\n", scopes));
        root.addView(text);
        Button allow = new Button(this);
        allow.setText(android.R.string.ok);
        allow.setOnClickListener(v -> {
            GoogleSignIn.grant(account.name, scopes);
            setResult(RESULT_OK);
            finish();
        });
        root.addView(allow);
        Button deny = new Button(this);
        deny.setText(android.R.string.cancel);
        deny.setOnClickListener(v -> finish());
        root.addView(deny);
        setContentView(root);
    }
}
