/*
 * Holds a pending activity-recognition request for PermissionActivity. proceed asks the system
 * again with request code 0, and cancel routes to the denial handler.
 */
package com.valleria.activities

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class PermissionActivityCheckActivityRecognitionPermissionPermissionRequest(target: PermissionActivity) : PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive. Both calls do nothing
     * once it has been collected.
     */
    private val weakTarget: WeakReference<PermissionActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
                target,
                PERMISSION_CHECKACTIVITYRECOGNITIONPERMISSION,
                0
        )
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForActivityRecognition()
    }
}
