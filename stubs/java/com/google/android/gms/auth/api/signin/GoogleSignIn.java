// Stand-in for play-services-auth's com.google.android.gms.auth.api.signin.GoogleSignIn (Google's
// sign-in host is not on these machines): the account is the device's Google account from Android's
// AccountManager (a test adds one), and the scopes granted to it are kept in process, granted through
// GoogleSignInConsentActivity and revoked by GoogleSignInClient.revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleSignIn {

    static final String ACCOUNT_TYPE = "com.google";
    private static final Map<String, Set<String>> grantedScopes = new HashMap<>();

    private GoogleSignIn() {
    }

    /** The device's Google account, or a placeholder account that holds no grants when there is none. */
    public static GoogleSignInAccount getAccountForExtension(Context context, GoogleSignInOptionsExtension extension) {
        Account account = deviceAccount(context, null);
        return account != null ? GoogleSignInAccount.fromAccount(account) : GoogleSignInAccount.createDefault();
    }

    public static boolean hasPermissions(@Nullable GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        if (account == null || account.getAccount() == null) {
            return false;
        }
        return isGranted(account.getAccount().name, extension.getImpliedScopes());
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** Asks the user to grant the extension's scopes; the answer comes back as the activity's result. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension extension) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : extension.getImpliedScopes()) scopes.add(scope.getScopeUri());
        Intent intent = new Intent(activity, GoogleSignInConsentActivity.class)
                .putExtra(GoogleSignInConsentActivity.EXTRA_ACCOUNT,
                        account.getAccount() == null ? null : account.getAccount().name)
                .putStringArrayListExtra(GoogleSignInConsentActivity.EXTRA_SCOPES, scopes);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The Google account of that name on the device, or the first one if name is null or unknown. */
    @Nullable
    static Account deviceAccount(Context context, @Nullable String name) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        for (Account a : accounts) {
            if (a.name.equals(name)) return a;
        }
        return accounts.length > 0 ? accounts[0] : null;
    }

    static synchronized boolean isGranted(String accountName, Collection<Scope> scopes) {
        Set<String> granted = grantedScopes.get(accountName);
        for (Scope scope : scopes) {
            if (granted == null || !granted.contains(scope.getScopeUri())) return false;
        }
        return true;
    }

    static synchronized void grant(String accountName, Collection<String> scopeUris) {
        Set<String> granted = grantedScopes.get(accountName);
        if (granted == null) grantedScopes.put(accountName, granted = new HashSet<>());
        granted.addAll(scopeUris);
    }

    static synchronized void revoke(String accountName) {
        grantedScopes.remove(accountName);
    }
}
