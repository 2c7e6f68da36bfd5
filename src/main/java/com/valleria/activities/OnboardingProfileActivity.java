/*
 * Onboarding profile step. It prefills the first and last name from the current user, lets the
 * user replace the portrait, and saves the names before the wizard moves on. Tapping the portrait
 * starts a chain through onActivityResult: camera permission, an image source picker, a square
 * crop, then downscaling and upload, after which the returned user is shown as the new avatar.
 * Requests use fixed identifiers in performAPIOperation, so repeated taps while one is running are
 * ignored.
 */
package com.valleria.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.gson.JsonObject;
import com.valleria.R;
import com.valleria.content.api.CompactUser;
import com.valleria.content.api.rest.ParcelFDRequestBody;
import com.valleria.utilities.ButtonDisabler;
import com.valleria.utilities.ImagePickerUtilsKt;
import com.valleria.utilities.ImageTools;

public class OnboardingProfileActivity extends OnboardingActivity {
    /**
     * Request code for the image source picker, told apart from the crop and permission request
     * codes in onActivityResult.
     */
    private static final int PICK_USER_IMAGE_ACTION = 1;

    private EditText firstName;
    private EditText lastName;
    private ImageView portrait;

    public OnboardingProfileActivity() {
        super(R.layout.onboarding_profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firstName = ((EditText)findViewById(R.id.edit_text_first_name));
        lastName = ((EditText)findViewById(R.id.edit_text_last_name));

        portrait = ((ImageView)findViewById(R.id.image_view_portrait));
        portrait.setOnClickListener(e ->
                PermissionActivity.Companion.launchCameraPermission(this));

        View confirmButton = findViewById(R.id.button_confirm);
        confirmButton.setOnClickListener(e -> updateUserName());

        // Confirm stays disabled while the first name is blank or only whitespace; the last name
        // may be empty.
        new ButtonDisabler(confirmButton)
                .addRequirement(firstName, t -> !t.trim().isEmpty());

        performAPIOperation(
                api.me(),
                "get-me",
                u -> {
                    showAvatar(u);
                    // Question marks are removed before display, so a name stored as "?" shows as
                    // an empty field.
                    firstName.setText(u.getFirstName().replace("?", "").trim());
                    lastName.setText(u.getLastName().replace("?", "").trim());
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (
                requestCode == PICK_USER_IMAGE_ACTION &&
                resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.INSTANCE.getPickImageResultUriContent(this, intent);
            // Square crop with guidelines shown; results smaller than 320 by 320 pixels are not
            // allowed.
            CropImage
                .activity(imageUri)
                .setMinCropResultSize(320, 320)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .start(this);
        } else if (
                requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            Uri uri = CropImage.INSTANCE.getActivityResult(intent).getUriContent();
            // The crop is downscaled with 1920 as the limit and the result goes to uploadAvatar.
            ImageTools.downscaleImage(this, uri, 1920, this::uploadAvatar);
        } else if (requestCode == PermissionActivity.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Camera permission flow finished; let the user pick the image source
            Intent pickIntent = ImagePickerUtilsKt.getPickImageIntent(this, getString(R.string.select_avatar_source));
            startActivityForResult(pickIntent, PICK_USER_IMAGE_ACTION);
        } else {
            // Any other request code or result goes to the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void showAvatar(CompactUser u) {
        if (!TextUtils.isEmpty(u.getAvatarUrl())) {
            // The avatar URL holds a {size} placeholder, which is filled here with 320x320.
            String avatarUrl =
                u.getAvatarUrl().replace("{size}", "320x320");

            Glide.with(this)
                .load(avatarUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(portrait);
        }
    }

    private void uploadAvatar(Uri uri) {
        // Opening the file descriptor can fail; the error is then shown through the loading helper
        // on the content root.
        try {
            ParcelFDRequestBody rb =
                new ParcelFDRequestBody(
                    getContentResolver().openFileDescriptor(uri, "r"),
                    "portrait.jpg",
                    "image/jpeg");

            performAPIOperation(
                api.updateAvatar(rb),
                "update-avatar",
                this::showAvatar);
        } catch (Exception e) {
            HeiaLoadingSupport.handleException(
                findViewById(R.id.layout_content_root), e);
        }
    }

    private void updateUserName() {
        JsonObject json = new JsonObject();

        json.addProperty("first_name", firstName.getText().toString().trim());
        json.addProperty("last_name",  lastName.getText().toString().trim());

        // The wizard advances only after the save succeeds.
        performAPIOperation(
                api.saveUser(json),
                "save-user",
                u -> wizardStepResolver().nextStepAfterProfile(false));

    }

}
