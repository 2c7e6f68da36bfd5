/*
 * Wires an activity's login button to Facebook login and reports a token, an email and a
 * rewards-participation flag through the onAuthorized callback. The constructor labels the button
 * and, when Facebook is supported, registers a login callback and starts login on click, showing
 * the terms dialog first if the terms are not yet accepted. On success a Graph request fetches the
 * user's email, and if none comes back, EmailDialogFragment asks the user for one. The host
 * activity must pass its onActivityResult calls here, or login results never reach the callback.
 */
package com.valleria.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.valleria.R;

import java.util.Arrays;

import rx.functions.Action3;

public class FacebookAuthenticator {

    private static final String ACCESS_TOKEN = "AccessToken";
    private static final String EMAIL = "Email";
    private static final Class TAG = FacebookAuthenticator.class;

    private Action3<String, String, Boolean> onAuthorized;
    private AppCompatActivity activity;
    private LoginManager loginManager;
    private CallbackManager callbackManager;

    private static final int EMAIL_FETCHED_CODE = 4999;

    private class FbCallback implements FacebookCallback<LoginResult> {

        /**
         * The click handler sets this just before each login, and it is read when the Graph
         * response arrives, so the reported flag matches the most recent click.
         */
        public boolean participateToRewardingPrograms = false;

        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(TAG, "FB login succeeded: " + loginResult);
            GraphRequest request = GraphRequest.newMeRequest(
                    loginResult.getAccessToken(),
                    (object, response) -> {
                        String email = null;
                        if (object != null) {
                            // optString with a null fallback leaves email null when the response
                            // has no email field.
                            email = object.optString("email", null);
                        }
                        // Without an email the token is kept, and authorization completes only
                        // after the user types an address.
                        if (email == null) {
                            showEmailDialog(loginResult.getAccessToken().getToken(), participateToRewardingPrograms);
                        } else {
                            onAuthorized.call(loginResult.getAccessToken().getToken(), email, participateToRewardingPrograms);
                        }
                    }
            );

            Bundle parameters = new Bundle();
            // Only these fields are requested; email is the one the callback needs.
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);

            request.executeAsync();
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "FB login cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.e(TAG, "FB login failed", error);
        }
    }

    public FacebookAuthenticator(AppCompatActivity activity, Action3<String, String, Boolean> onAuthorized, boolean isSignUp, boolean termsAccepted, boolean participateToRewardingPrograms) {
        this.activity = activity;
        this.onAuthorized = onAuthorized;

        Button button = activity.findViewById(R.id.button_fb_login);
        button.setText(isSignUp ? R.string.fb_sign_up : R.string.fb_sign_in);

        if (Tools.isFacebookSupported()) {
            loginManager = LoginManager.getInstance();
            callbackManager = CallbackManager.Factory.create();

            FbCallback callback = new FbCallback();
            loginManager.registerCallback(callbackManager, callback);
            button.setOnClickListener(view -> {
                // termsAccepted and participateToRewardingPrograms are captured at construction,
                // so later changes to the caller's values do not reach this listener.
                if (termsAccepted) {
                    callback.participateToRewardingPrograms = participateToRewardingPrograms;
                    loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
                } else {
                    // The terms dialog supplies its own participation choice, which replaces the
                    // constructor's value for this login.
                    TermsAndPrivacyDialogHelper.showDialog(activity, participate -> {
                        callback.participateToRewardingPrograms = participate;
                        loginManager.logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
                    });
                }
            });
        } else {
            // Without Facebook support callbackManager stays null, which makes onActivityResult
            // return false.
            activity.findViewById(R.id.layout_fb).setVisibility(View.GONE);
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's own results are handled first; handleResult runs only when the callback
        // manager did not consume the result.
        return callbackManager != null && (
                callbackManager.onActivityResult(requestCode, resultCode, data)
                || handleResult(requestCode, resultCode, data));
    }

    private boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4999 with RESULT_CANCELED counts here; the token and email come from
        // the intent extras, and participation is always reported as true.
        if (requestCode == EMAIL_FETCHED_CODE && resultCode == Activity.RESULT_CANCELED) {
            onAuthorized.call(data.getStringExtra(ACCESS_TOKEN), data.getStringExtra(EMAIL), true);
            return true;
        }
        return false;
    }

    private void showEmailDialog(String accessToken, Boolean participateToRewardingPrograms) {
        // The dialog holds onAuthorized so that it can complete the login itself.
        DialogFragment newFragment = EmailDialogFragment.newInstance(accessToken, participateToRewardingPrograms, onAuthorized);
        newFragment.show(activity.getSupportFragmentManager(), "EmailDialogFragment");
    }

    public static class EmailDialogFragment extends DialogFragment {


        private String accessToken;
        private Boolean participateToRewarding;

        public static EmailDialogFragment newInstance(String accessToken, Boolean participateToRewarding, Action3<String, String,Boolean> onAuthorized) {
            EmailDialogFragment newFragment = new EmailDialogFragment();
            newFragment.accessToken = accessToken;
            newFragment.participateToRewarding = participateToRewarding;
            newFragment.onAuthorized = onAuthorized;
            return newFragment;
        }

        private Action3<String, String, Boolean> onAuthorized;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.email_dialog, null);
            // Cancelling logs out of Facebook, so the next attempt starts a fresh login.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.prompt_email_title)
                    .setView(view)
                    .setMessage(getString(R.string.email_address_is_your_username))
                    .setPositiveButton(getText(R.string.sign_in), (dialogInterface, i) -> {
                        EditText ev = view.findViewById(R.id.edit_text_email);
                        String email = ev.getText().toString();
                        if (email.length() > 3 && email.contains("@")) {
                            onAuthorized.call(accessToken, email, participateToRewarding);
                        }
                    })
                    .setNegativeButton(getText(R.string.cancel), (dialogInterface, i) -> LoginManager.getInstance().logOut())
                    .create();
        }
    }
}
