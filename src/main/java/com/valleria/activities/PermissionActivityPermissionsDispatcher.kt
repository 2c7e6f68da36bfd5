/*
 * Guards four actions on the activity (camera, fine location, background location and activity
 * recognition) behind runtime permission checks. Each check function runs the action at once when
 * every permission in its array is held. Otherwise it hands a request object to the matching
 * showRationale method, or it asks the system directly. The system answer must be passed to
 * onRequestPermissionsResult, which uses the request code to pick the group and then runs the
 * action, a denied handler or a never-ask-again handler. The codes and arrays are shared with the
 * request classes, such as the location one, which reuses REQUEST_CHECKLOCATIONPERMISSION and its
 * array.
 */
@file:JvmName("PermissionActivityPermissionsDispatcher")

package com.valleria.activities

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request codes 0 to 3 must stay distinct, because onRequestPermissionsResult uses them alone to
 * tell the four groups apart.
 */
private const val REQUEST_CHECKACTIVITYRECOGNITIONPERMISSION = 0

private const val REQUEST_CHECKBACKGROUNDLOCATIONPERMISSION = 1

private const val REQUEST_CHECKCAMERAPERMISSION = 2

/**
 * Internal rather than private so the location request class can send the same code from proceed.
 */
internal const val REQUEST_CHECKLOCATIONPERMISSION = 3

internal val PERMISSION_CHECKACTIVITYRECOGNITIONPERMISSION = arrayOf("android.permission.ACTIVITY_RECOGNITION")

/**
 * hasSelfPermissions needs all three permissions, so holding foreground location alone still leads
 * to a request for the whole set.
 */
internal val PERMISSION_CHECKBACKGROUNDLOCATIONPERMISSION = arrayOf("android.permission.ACCESS_BACKGROUND_LOCATION",
		"android.permission.ACCESS_FINE_LOCATION",
		"android.permission.ACCESS_COARSE_LOCATION")

internal val PERMISSION_CHECKCAMERAPERMISSION = arrayOf("android.permission.CAMERA")

internal val PERMISSION_CHECKLOCATIONPERMISSION = arrayOf("android.permission.ACCESS_FINE_LOCATION")

/**
 * The order is: run the action if the permission is held, show the rationale if the system says
 * one is due, and otherwise request straight away. The other three check functions follow the same
 * pattern.
 */
fun PermissionActivity.checkCameraPermissionWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKCAMERAPERMISSION)) {
		checkCameraPermission()
	} else {
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKCAMERAPERMISSION)) {
			showRationaleForCamera(PermissionActivityCheckCameraPermissionPermissionRequest(this))
		} else {
			ActivityCompat.requestPermissions(this, PERMISSION_CHECKCAMERAPERMISSION, REQUEST_CHECKCAMERAPERMISSION)
		}
	}
}

fun PermissionActivity.checkLocationPermissionWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKLOCATIONPERMISSION)) {
		checkLocationPermission()
	} else {
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKLOCATIONPERMISSION)) {
			showRationaleForLocation(PermissionActivityCheckLocationPermissionPermissionRequest(this))
		} else {
			ActivityCompat.requestPermissions(this, PERMISSION_CHECKLOCATIONPERMISSION, REQUEST_CHECKLOCATIONPERMISSION)
		}
	}
}

fun PermissionActivity.checkBackgroundLocationPermissionWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKBACKGROUNDLOCATIONPERMISSION)) {
		checkBackgroundLocationPermission()
	} else {
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKBACKGROUNDLOCATIONPERMISSION)) {
			showRationaleForBackgroundLocation(PermissionActivityCheckBackgroundLocationPermissionPermissionRequest(this))
		} else {
			ActivityCompat.requestPermissions(this, PERMISSION_CHECKBACKGROUNDLOCATIONPERMISSION, REQUEST_CHECKBACKGROUNDLOCATIONPERMISSION)
		}
	}
}

fun PermissionActivity.checkActivityRecognitionPermissionWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKACTIVITYRECOGNITIONPERMISSION)) {
		checkActivityRecognitionPermission()
	} else {
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKACTIVITYRECOGNITIONPERMISSION)) {
			showRationaleForActivityRecognition(PermissionActivityCheckActivityRecognitionPermissionPermissionRequest(this))
		} else {
			ActivityCompat.requestPermissions(this, PERMISSION_CHECKACTIVITYRECOGNITIONPERMISSION, REQUEST_CHECKACTIVITYRECOGNITIONPERMISSION)
		}
	}
}

/**
 * The activity's own result callback must forward here; a request code outside 0 to 3 matches no
 * branch and is ignored.
 */
fun PermissionActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	when (requestCode) {
		REQUEST_CHECKACTIVITYRECOGNITIONPERMISSION -> {
			// verifyPermissions counts as granted only when every grant result is granted. One
			// denied entry among the three background location permissions sends the flow to the
			// denial branch.
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				checkActivityRecognitionPermission()
			} else {
				// After a denial, a false rationale flag means the system will not show the dialog
				// again, so this path is treated as never ask again. A true flag is an ordinary
				// denial.
				if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKACTIVITYRECOGNITIONPERMISSION)) {
					onActivityRecognitionNeverAskAgain()
				} else {
					showDeniedForActivityRecognition()
				}
			}
		}
		REQUEST_CHECKBACKGROUNDLOCATIONPERMISSION -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				checkBackgroundLocationPermission()
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKBACKGROUNDLOCATIONPERMISSION)) {
					showNeverAskAgainBackgroundForLocation()
				} else {
					showDeniedForBackgroundLocation()
				}
			}
		}
		REQUEST_CHECKCAMERAPERMISSION -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				checkCameraPermission()
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKCAMERAPERMISSION)) {
					onCameraNeverAskAgain()
				} else {
					showDeniedForCamera()
				}
			}
		}
		REQUEST_CHECKLOCATIONPERMISSION -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				checkLocationPermission()
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKLOCATIONPERMISSION)) {
					showNeverAskAgainForLocation()
				} else {
					showDeniedForLocation()
				}
			}
		}
	}
}
