/*
 * Host callbacks for requesting a new email and acting on a chosen one.
 */
package com.valleria.activities

import android.view.View

interface InviteFriendsView {
    fun promptAddEmail()
    fun onEmailSelected(anchor: View, idx: Int)
}
