/*
 * Shows the signed-in user's account screen. When its view is created, it requests the user from
 * the API, renders the avatar, name and a summary, and wires rows that open other screens, web
 * pages or a sign-out dialog. Changing the avatar is a chain of results through onActivityResult:
 * camera permission, then an image picker, then a cropper, then downscaling and upload, after
 * which the new avatar is downloaded into the view. API calls run through the shared Progress,
 * which drives the swipe layout's spinner, and their subscriptions live in one composite that is
 * cleared when the view is destroyed.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.valleria.R;
import com.valleria.activities.AboutActivity;
import com.valleria.activities.AccountActivity;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.PermissionActivity;
import com.valleria.activities.PrefsActivity;
import com.valleria.activities.UserEditActivity;
import com.valleria.activities.WearablesActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.ValleRiaAPI2;
import com.valleria.content.api.User;
import com.valleria.content.api.rest.ParcelFDRequestBody;
import com.valleria.rx.Progress;
import com.valleria.utilities.ImagePickerUtilsKt;
import com.valleria.utilities.ImageTools;
import com.valleria.utilities.Log;
import com.valleria.utilities.Tools;
import com.valleria.utilities.UtilsKt;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountFragment extends Fragment {

    private static final Class TAG = AccountFragment.class;

    private ImageView userAvatar;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ValleRiaAPI2 api;

    private View layoutUserNameAndProperties;
    private TextView userName;
    private TextView userProperties;

    /**
     * Progress receives showProgress and dismissProgress as its callbacks. Both skip their work
     * while swipeRefreshLayout is still unassigned.
     */
    private Progress progress = new Progress(this::showProgress, this::dismissProgress);
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private static final int PICK_USER_IMAGE_ACTION = 1;
    private static final int EDIT_USER_ACTION = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.account, container, false);

        api = ValleRiaAPI2.get(getActivity().getApplication());

        userAvatar = view.findViewById(R.id.image_view_user_avatar);
        layoutUserNameAndProperties = view.findViewById(R.id.layout_user_name_and_properties);
        userName = view.findViewById(R.id.text_view_user_name);
        userProperties = view.findViewById(R.id.text_view_user_properties);

        swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        // Disabled so the user cannot pull to refresh; the layout serves only as the spinner
        // toggled by showProgress and dismissProgress.
        swipeRefreshLayout.setEnabled(false);

        view.findViewById(R.id.layout_blog)
                .setVisibility(Tools.isBrandedApplication() ? View.GONE : View.VISIBLE);

        // Fetches the user once per view creation. The result is observed on the main thread
        // because renderMe touches views, and a failure is only logged, leaving the fields as the
        // layout set them.
        subscriptions.add(progress.start(api.me(), "get-me")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderMe,
                        f -> Log.e(TAG, "Failed to get me")
                ));

        // Tapping the avatar starts the avatar chain; the permission screen reports back under
        // REQUEST_CODE_CAMERA.
        userAvatar.setOnClickListener(v -> PermissionActivity.Companion.launchCameraPermission(this));

        openActivityWhenClicked(view, R.id.layout_wearables, WearablesActivity.class);
        // Started from the activity, not the fragment, so the SIGN_OUT result arrives in the
        // activity's onActivityResult and never in this fragment's.
        openActivityForResultWhenClicked(view, R.id.layout_settings, PrefsActivity.class, AccountActivity.SIGN_OUT);
        openActivityWhenClicked(view, R.id.layout_about, AboutActivity.class);

        view.findViewById(R.id.layout_support).setOnClickListener(v -> {
            final String supportUrl = UtilsKt.formatSupportUrl("https://support.sportsapp.example%s");
            openUrl(supportUrl);
        });

        view.findViewById(R.id.layout_blog).setOnClickListener(v -> {
            final String language = Tools.getDeviceSupportedLanguage();
            final String blogUrl = String.format("https://blog.sportsapp.example/lang/%s", language);
            openUrl(blogUrl);
        });

        view.findViewById(R.id.layout_accessibility).setOnClickListener(v -> {
            final String language = Tools.getDeviceSupportedLanguage();
            final String accessibilityUrl = String.format("https://www.sportsapp.example/accessibility/?locale=%s", language);
            openUrl(accessibilityUrl);
        });

        view.findViewById(R.id.signout).setOnClickListener(v -> confirmSignout());

        return view;
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void confirmSignout() {

        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_logout_black_18dp)
                .setTitle(R.string.sign_out_title)
                .setMessage(R.string.sign_out_summary)
                .setPositiveButton(getText(R.string.sign_out), (dialog, which) -> {
                    // The host must be AccountActivity; any other activity makes this cast throw
                    // ClassCastException.
                    final AccountActivity activity = (AccountActivity)requireActivity();
                    activity.onSignOut();
                })
                .setNegativeButton(getText(R.string.cancel), null)
                .create()
                .show();
    }

    private void openActivityWhenClicked(View view, int resId, Class activityClass) {
        view.findViewById(resId).setOnClickListener(v -> startActivity(new Intent(getContext(), activityClass)));
    }

    private void openActivityForResultWhenClicked(View view, int resId, Class activityClass, int requestCode) {
        view.findViewById(resId).setOnClickListener(v -> requireActivity().startActivityForResult(
                new Intent(getContext(), activityClass), requestCode));
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes every pending request, so no callback reaches views that are gone.
        // Unlike unsubscribe, it leaves the composite usable when onCreateView runs again.
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled branch returns, so at most one runs. Results with other codes, or with a
        // result code other than RESULT_OK, are ignored.
        if (requestCode == EDIT_USER_ACTION && resultCode == Activity.RESULT_OK) {
            // Either extra may be absent; the user is re-rendered, and the steps target passed on,
            // only for the extras that are present.
            if(data.hasExtra("com.valleria.activities.UserEditActivity.USER")) {
                renderMe(data.getParcelableExtra("com.valleria.activities.UserEditActivity.USER"));
            }
            if(data.hasExtra("com.valleria.activities.UserEditActivity.STEPS")) {
                final AccountActivity activity = (AccountActivity)requireActivity();
                activity.setStepsTarget(data.getStringExtra("com.valleria.activities.UserEditActivity.STEPS"));
            }
            return;
        }

        if (requestCode == PICK_USER_IMAGE_ACTION && resultCode == Activity.RESULT_OK) {
            final Uri imagePath = CropImage.INSTANCE.getPickImageResultUriContent(getContext(), data);

            // The crop needs at least 320 by 320 with a fixed aspect ratio. It is started with
            // this fragment, so its result returns here under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(imagePath)
                    .setMinCropResultSize(320, 320)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setFixAspectRatio(true)
                    .start(getContext(), this);

            return;
        }

        // Result of the crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            final CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);

            // Passes 1920 to downscaleImage and receives the resulting uri in uploadAvatar as the
            // callback.
            ImageTools.downscaleImage(getContext(), result.getUriContent(), 1920, this::uploadAvatar);

            return;
        }

        // Camera permission was granted
        if (requestCode == PermissionActivity.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {

            final Intent intent = ImagePickerUtilsKt.getPickImageIntent(getContext(), getString(R.string.select_avatar_source));

            startActivityForResult(intent, PICK_USER_IMAGE_ACTION);
        }
    }

    private void uploadAvatar(Uri uri) {

        try {
            final ContentResolver resolver = getContext().getContentResolver();
            // A uri that cannot be opened throws here and is reported through the catch below, as
            // is a failure building the request body.
            final ParcelFileDescriptor fileDescriptor = resolver.openFileDescriptor(uri, "r");

            final ParcelFDRequestBody requestBody = new ParcelFDRequestBody(fileDescriptor, "portrait.jpg", "image/jpeg");

            // On success, the user returned by the server supplies the new avatar url, which is
            // downloaded at 320x320 into userAvatar. Request errors go to the same handler as
            // local failures.
            subscriptions.add(progress.start(api.updateAvatar(requestBody),"update-avatar")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(me -> ApiTools.downloadAvatar(getActivity(), me.getAvatarUrl(), userAvatar,
                            "320x320", R.drawable.default_avatar),
                            error -> HeiaLoadingSupport.handleException(getActivity(), error)));

        } catch (Exception ex) {
            HeiaLoadingSupport.handleException(getActivity(), ex);
        }
    }

    public void renderMe(User user) {

        // Public and called after asynchronous work, so it returns without effect until
        // onCreateView has assigned the view fields.
        if(userAvatar == null) return;

        ApiTools.downloadAvatar(getContext(), user.getAvatarUrl(), userAvatar, "320x320",
                R.drawable.default_avatar);

        userName.setText(user.getName());

        // For example, with a join date, location "Bergen", 3 friends and 12 logs, the text is the
        // joined line, a blank line, Bergen, then the plural texts for 3 and for 12. An empty
        // location adds no line.
        final StringBuilder properties = new StringBuilder();

        if (user.getCreatedAt() != null) {
            final String date = DateTimeFormat.longDate().withLocale(Locale.getDefault()).print(user.getCreatedAt());
            properties.append(getString(R.string.joined, date)).append("\n\n");
        }

        if(user.getLocation().length() > 0) {
            properties.append(user.getLocation()).append("\n");
        }

        // A negative friends count, for example -1, is clamped to 0 before it chooses and fills
        // the plural form.
        final int friendsCount = Math.max(0, user.getFriendsCount());
        properties
                .append(getResources().getQuantityString(R.plurals.plural_friends, friendsCount, friendsCount))
                .append("\n")
                .append(getResources().getQuantityString(R.plurals.plural_exercises_logged, user.getTrainingLogsCount(), user.getTrainingLogsCount()));

        userProperties.setText(properties.toString());

        // The edit screen receives this user and returns under EDIT_USER_ACTION, whose extras
        // onActivityResult feeds back into renderMe.
        layoutUserNameAndProperties.setOnClickListener(v -> UserEditActivity.launch(this, user, EDIT_USER_ACTION));
    }

    // Progress
    private void showProgress() {
        if(swipeRefreshLayout != null)
            Tools.setRefreshing(swipeRefreshLayout, true);
    }
    private void dismissProgress() {
        if(swipeRefreshLayout != null)
            Tools.setRefreshing(swipeRefreshLayout, false);
    }
}
