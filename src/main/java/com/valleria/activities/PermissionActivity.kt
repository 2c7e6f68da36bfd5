/*
 * Runs one runtime-permission or battery-exemption flow per launch and reports it to the caller as
 * RESULT_OK or RESULT_CANCELED before finishing. Callers start it through the companion launchers,
 * which put a request code in the extras. onCreate reads that code and picks the location, camera,
 * activity-recognition or battery flow. Permission flows run through PermissionsDispatcher: the
 * annotated methods are its callbacks for the granted, rationale, denied and never-ask-again
 * outcomes, reached via the ...WithPermissionCheck calls and onRequestPermissionsResult. The
 * battery flow uses dialogs plus the system exemption screen instead, and that screen's result
 * comes back through onActivityResult.
 */
package com.valleria.activities

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valleria.R
import com.valleria.utilities.Preferences
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * Marked for PermissionsDispatcher, which builds the ...WithPermissionCheck functions and the
 * two-argument onRequestPermissionsResult used below from the annotated methods.
 */
@RuntimePermissions
class PermissionActivity : Activity() {
    /**
     * Set to true when a flow starts. onCreate starts a flow only while it is false, and
     * onSaveInstanceState keeps it across recreation.
     */
    private var isShowingDialog = false

    /**
     * Each launcher uses its code twice: as the extra that onCreate reads, and as the
     * startActivityForResult request code. The caller's onActivityResult therefore sees the same
     * value it launched with.
     */
    companion object {
        const val REQUEST_LOCATION_PERMISSION = 20001
        const val REQUEST_BATTERY_OPTIMIZATION = 20002
        /**
         * Used only inside this activity, as the request code for the system battery-exemption
         * screen.
         */
        const val REQUEST_CODE_POWER_OPTIMIZATION_DISABLE = 20003
        const val REQUEST_CODE_CAMERA = 20004
        const val REQUEST_CODE_ACTIVITY_RECOGNITION = 20005

        private const val IS_SHOWING_DIALOG_KEY = "isShowingDialogKey"

        /**
         * Extras key for the flow selector. A missing key reads as 0, which matches no flow.
         */
        const val REQUEST_CODE_KEY = "requestCodeKey"

        fun launchLocationPermissionCheck(activity: Activity) {
            val i = Intent(activity, PermissionActivity::class.java)
            i.putExtra(REQUEST_CODE_KEY, REQUEST_LOCATION_PERMISSION)
            activity.startActivityForResult(i, REQUEST_LOCATION_PERMISSION)
        }

        /**
         * Fragment variant: the result goes to the fragment's onActivityResult rather than the
         * host activity's.
         */
        fun launchLocationPermissionCheck(fragment: Fragment) {
            val i = Intent(fragment.activity, PermissionActivity::class.java)
            i.putExtra(REQUEST_CODE_KEY, REQUEST_LOCATION_PERMISSION)
            fragment.startActivityForResult(i, REQUEST_LOCATION_PERMISSION)
        }

        /**
         * The caller gets RESULT_OK without any prompt when the device is below API 23 or the app
         * is already exempt.
         */
        fun launchDisablePowerOptimization(activity: Activity) {
            val i = Intent(activity, PermissionActivity::class.java)
            i.putExtra(REQUEST_CODE_KEY, REQUEST_BATTERY_OPTIMIZATION)
            activity.startActivityForResult(i, REQUEST_BATTERY_OPTIMIZATION)
        }

        /**
         * Camera flow: the result arrives under REQUEST_CODE_CAMERA, OK only if the permission
         * ends up granted.
         */
        fun launchCameraPermission(fragment: Fragment) {
            val i = Intent(fragment.activity, PermissionActivity::class.java)
            i.putExtra(REQUEST_CODE_KEY, REQUEST_CODE_CAMERA)
            fragment.startActivityForResult(i, REQUEST_CODE_CAMERA)
        }

        fun launchCameraPermission(activity: Activity) {
            val i = Intent(activity, PermissionActivity::class.java)
            i.putExtra(REQUEST_CODE_KEY, REQUEST_CODE_CAMERA)
            activity.startActivityForResult(i, REQUEST_CODE_CAMERA)
        }

        /**
         * Activity-recognition flow. The success method is marked RequiresApi Q, so callers are
         * expected to launch this on API 29+.
         */
        fun launchActivityRecognition(activity: Activity) {
            val i = Intent(activity, PermissionActivity::class.java)
            i.putExtra(REQUEST_CODE_KEY, REQUEST_CODE_ACTIVITY_RECOGNITION)
            activity.startActivityForResult(i, REQUEST_CODE_ACTIVITY_RECOGNITION)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored flag: a flow that was already in progress is not started a second time by this
        // method.
        isShowingDialog = savedInstanceState?.getBoolean(IS_SHOWING_DIALOG_KEY, false) ?: false

        val intent = intent
        // A missing intent or missing extras give 0 and fall through to the cancel branch. For
        // example, 20004 (REQUEST_CODE_CAMERA) selects the camera branch.
        val requestCode = intent?.extras?.getInt(REQUEST_CODE_KEY, 0) ?: 0

        if (requestCode == REQUEST_LOCATION_PERMISSION && !isShowingDialog) {
            // Set before the request, so a recreation while the system prompt is up does not send
            // a second request.
            isShowingDialog = true

            // From API 29 (Q) the flow asks for background location, preceded by a one-time
            // disclosure. Older versions request fine location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                showLocationDisclosure()
            } else {
                checkLocationPermissionWithPermissionCheck()
            }

        } else if (requestCode == REQUEST_BATTERY_OPTIMIZATION && !isShowingDialog) {
            // isIgnoringBatteryOptimizations exists from API 23 (M). Earlier versions have no
            // exemption to ask for, so the flow ends with RESULT_OK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val pm = getSystemService(POWER_SERVICE) as PowerManager
                if (pm.isIgnoringBatteryOptimizations(packageName)) {
                    setResult(RESULT_OK)
                    finish()

                } else {
                    // Only the not-yet-exempt path shows dialogs, so only this path marks the flow
                    // as showing.
                    isShowingDialog = true
                    showRationaleForBatteryOptimization()
                }

            } else {
                setResult(RESULT_OK)
                finish()
            }

        } else if (requestCode == REQUEST_CODE_CAMERA && !isShowingDialog) {
            isShowingDialog = true
            checkCameraPermissionWithPermissionCheck()

        } else if (requestCode == REQUEST_CODE_ACTIVITY_RECOGNITION && !isShowingDialog) {
            isShowingDialog = true
            checkActivityRecognitionPermissionWithPermissionCheck()

        } else {
            // Reached for any other code, including 0 from missing extras.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun showLocationDisclosure() {
        // The disclosure keeps appearing until its OK is pressed once. Preferences records that,
        // so later launches go straight to the background-location request.
        if (!Preferences.isLocationDisclosureShowed(this)) {
            MaterialAlertDialogBuilder(ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setTitle(R.string.location)
                .setMessage(R.string.location_permission_disclosure)
                .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                    Preferences.setLocationDisclosureShowed(this)
                    // Marked before the request, so the disclosure is not shown again even if the
                    // permission is then denied.
                    checkBackgroundLocationPermissionWithPermissionCheck()
                }.setCancelable(false).show()

        } else {
            checkBackgroundLocationPermissionWithPermissionCheck()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the exemption screen's result is handled here; other request codes are ignored.
        if (requestCode == PermissionActivity.REQUEST_CODE_POWER_OPTIMIZATION_DISABLE) {
            // Example: the user backs out of the system screen, so resultCode is RESULT_CANCELED
            // on API 23+ and the deny-confirm dialog offers another try. RESULT_OK ends the flow
            // with RESULT_OK.
            if (resultCode != RESULT_OK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                showPowerOptimizationDisableDenyConfirm()
            else {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_SHOWING_DIALOG_KEY, isShowingDialog)
    }

    // Results are handled by the generated permissions dispatcher
    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Dispatch uses only requestCode and grantResults. requestCode must match the codes the
        // PermissionRequest classes pass (0, 1 and 2 for the ones in this package).
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onBackPressed() {
        // Backing out of the bare activity cancels whichever flow is running.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * PermissionsDispatcher calls this when the camera permission is granted or was already held.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun checkCameraPermission() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Shown before asking again after an earlier denial. The dialog cannot be dismissed: proceed
     * re-requests, and cancel reaches showDeniedForCamera through the request object.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun showRationaleForCamera(request: PermissionRequest) {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setMessage(R.string.camera_permission_rationale)
                .setPositiveButton(R.string.retry_after_error) { _: DialogInterface, _: Int -> request.proceed() }
                .setNegativeButton(R.string.close) { _: DialogInterface, _: Int -> request.cancel() }
                .setCancelable(false).show()
    }

    /**
     * Also reached when the camera rationale dialog is closed.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    internal fun showDeniedForCamera() {
        Toast.makeText(this, R.string.camera_permission_denied, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }


    /**
     * The system no longer shows a prompt here, so a toast is the only feedback before the flow
     * cancels.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The success path of the location flow below API 29 only.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun checkLocationPermission() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Same choice as the camera rationale: proceed re-requests fine location, close cancels the
     * request.
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    internal fun showRationaleForLocation(request: PermissionRequest) {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setMessage(R.string.location_permission_rationale)
                .setPositiveButton(R.string.retry_after_error) { _: DialogInterface, _: Int -> request.proceed() }
                .setNegativeButton(R.string.close) { _: DialogInterface, _: Int -> request.cancel() }
                .setCancelable(false).show()
    }

    /**
     * Same ending as the denial path, but with a long toast.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    internal fun showNeverAskAgainForLocation() {
        Toast.makeText(this, R.string.location_permission_settings, Toast.LENGTH_LONG).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    internal fun showDeniedForLocation() {
        Toast.makeText(this, R.string.location_permission_denied, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * The success path of the location flow on API 29+. Its RESULT_OK reaches the caller under
     * REQUEST_LOCATION_PERMISSION.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    @NeedsPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    fun checkBackgroundLocationPermission() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Reached when background location was denied before. This dialog carries the location title,
     * unlike the fine-location one.
     */
    @OnShowRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    internal fun showRationaleForBackgroundLocation(request: PermissionRequest) {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setTitle(R.string.location)
                .setMessage(R.string.location_permission_rationale)
                .setPositiveButton(R.string.retry_after_error) { _: DialogInterface, _: Int -> request.proceed() }
                .setNegativeButton(R.string.close) { _: DialogInterface, _: Int -> request.cancel() }
                .setCancelable(false).show()
    }

    /**
     * Uses a dialog rather than a toast: the activity finishes only after OK is pressed, so the
     * message stays until the user acknowledges it.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    internal fun showNeverAskAgainBackgroundForLocation() {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setTitle(R.string.location)
                .setMessage(R.string.location_permission_settings)
                .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                    setResult(RESULT_CANCELED)
                    finish()
                }.setCancelable(false).show()
    }

    /**
     * Also reached when the background rationale is closed, through the request's cancel. The flow
     * ends with RESULT_CANCELED only after OK.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    internal fun showDeniedForBackgroundLocation() {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setTitle(R.string.location)
                .setMessage(R.string.location_permission_denied)
                .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                    setResult(RESULT_CANCELED)
                    finish()
                }.setCancelable(false).show()
    }

    /**
     * Turn on opens the system exemption screen. Deny goes to a second confirmation instead of
     * ending the flow.
     */
    internal fun showRationaleForBatteryOptimization() {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setTitle(R.string.battery_optimization)
                .setMessage(R.string.battery_optimization_rationale)
                .setPositiveButton(R.string.turn_on) { _: DialogInterface, _: Int -> showPowerOptimizationDisablePrompt() }
                .setNegativeButton(R.string.deny) { _: DialogInterface, _: Int -> showPowerOptimizationDisableDenyConfirm() }
                .setCancelable(false).show()
    }

    /**
     * Close ends the flow with RESULT_OK. Turn on reopens the system screen, so the user can move
     * between this dialog and that screen until closing.
     */
    private fun showPowerOptimizationDisableDenyConfirm() {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setTitle(R.string.power_deny_confirm_title)
                .setMessage(R.string.power_deny_confirm_message)
                .setPositiveButton(R.string.close) { _: DialogInterface, _: Int ->
                    setResult(RESULT_OK)
                    finish()
                }
                .setNegativeButton(R.string.turn_on) { _: DialogInterface, _: Int -> showPowerOptimizationDisablePrompt() }
                .setCancelable(false).show()
    }

    /**
     * Reached only from paths that run on API 23+. The outcome returns to onActivityResult under
     * REQUEST_CODE_POWER_OPTIMIZATION_DISABLE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun showPowerOptimizationDisablePrompt() {
        val intent = Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        // The package: URI tells the system screen which app the exemption is for.
        intent.data = Uri.parse("package:" + packageName)
        startActivityForResult(intent, REQUEST_CODE_POWER_OPTIMIZATION_DISABLE)
    }

    /**
     * Success path of the activity-recognition flow; it returns RESULT_OK under
     * REQUEST_CODE_ACTIVITY_RECOGNITION.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @NeedsPermission(Manifest.permission.ACTIVITY_RECOGNITION)
    fun checkActivityRecognitionPermission() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Proceed asks again through the request object with code 0. Close reaches
     * showDeniedForActivityRecognition.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @OnShowRationale(Manifest.permission.ACTIVITY_RECOGNITION)
    fun showRationaleForActivityRecognition(request: PermissionRequest) {
        MaterialAlertDialogBuilder(android.view.ContextThemeWrapper(this, R.style.Theme_ValleRia))
                .setIcon(R.drawable.icon)
                .setMessage(R.string.activity_recognition_rationale)
                .setPositiveButton(R.string.retry_after_error) { _: DialogInterface, _: Int -> request.proceed() }
                .setNegativeButton(R.string.close) { _: DialogInterface, _: Int -> request.cancel() }
                .setCancelable(false).show()
    }

    /**
     * Reached on a system denial, and when the rationale is closed.
     */
    @OnPermissionDenied(Manifest.permission.ACTIVITY_RECOGNITION)
    internal fun showDeniedForActivityRecognition() {
        Toast.makeText(this, R.string.activity_recognition_denied, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * No system prompt follows from here, so the toast is the last feedback before
     * RESULT_CANCELED.
     */
    @OnNeverAskAgain(Manifest.permission.ACTIVITY_RECOGNITION)
    fun onActivityRecognitionNeverAskAgain() {
        Toast.makeText(this, R.string.activity_recognition_never_askagain, Toast.LENGTH_SHORT).show()
        setResult(RESULT_CANCELED)
        finish()
    }

}
