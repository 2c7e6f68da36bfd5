/*
 * Callback contract that receives a request code, a result code and an optional result intent.
 */
package com.valleria.activities

import android.content.Intent

interface StartStopProgramDialogListener {
    fun onRequestCode(requestCode: Int, resultCode: Int, data: Intent?)
}
