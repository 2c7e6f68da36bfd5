/*
 * Holds the activity only weakly, so a pending rationale does not keep it alive. proceed asks the
 * system for fine location under REQUEST_CHECKLOCATIONPERMISSION, and the answer returns through
 * onRequestPermissionsResult.
 */
package com.valleria.activities

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

/**
 * Continues or cancels the location permission request after the rationale has been shown.
 */
internal class PermissionActivityCheckLocationPermissionPermissionRequest(target: PermissionActivity) : PermissionRequest {
    private val weakTarget: WeakReference<PermissionActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, proceed and cancel both return without doing
        // anything.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATIONPERMISSION, REQUEST_CHECKLOCATIONPERMISSION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForLocation()
    }
}
