// Stand-in for play-services-fitness' com.google.android.gms.fitness.ConfigClient (not served):
// disabling Fit revokes the account's granted access through the sign-in client.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

public class ConfigClient {

    private final Context context;
    private final GoogleSignInAccount account;

    ConfigClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /**
     * Only drops the account's in-process scope grants; the library's call also removes the app's
     * Fit subscriptions and recordings.
     */
    public Task<Void> disableFit() {
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder();
        if (account.getAccount() != null) {
            options.setAccountName(account.getAccount().name);
        }
        return GoogleSignIn.getClient(context, options.build()).revokeAccess();
    }
}
