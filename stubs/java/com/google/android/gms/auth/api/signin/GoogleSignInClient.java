// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignInClient
// (Google's sign-in host is not on these machines): silent sign-in succeeds for the device's Google
// account once it holds every scope the options ask for; revoking drops its grants.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    private Account account() {
        return GoogleSignIn.deviceAccount(context, options.getAccount() == null ? null : options.getAccount().name);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        Account account = account();
        if (account == null || !GoogleSignIn.isGranted(account.name, options.getScopes())) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(GoogleSignInAccount.fromAccount(account));
    }

    public Task<Void> revokeAccess() {
        Account account = account();
        if (account != null) {
            GoogleSignIn.revoke(account.name);
        }
        return Tasks.forResult(null);
    }
}
