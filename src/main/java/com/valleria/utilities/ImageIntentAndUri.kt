/*
 * Holds an optional intent and a required Uri as one value.
 */
package com.valleria.utilities

import android.content.Intent
import android.net.Uri

data class ImageIntentAndUri(
        val intent: Intent?,
        val uri: Uri
)
