/*
 * Reuses the friends list as a picker: choosing a friend sets RESULT_OK with that friend under
 * "SelectedFriend" on the hosting activity, then finishes it so the caller receives the result.
 */
package com.valleria.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valleria.content.api.CompactUser;
import com.valleria.widgets.recycler.FriendViewHolder;

public class PickFriendFragment extends FriendsFragment {

    @Override
    protected FriendViewHolder createFriendViewHolder(View view) {
        return new FriendViewHolder(getActivity(), view, null);
    }

    @Override
    protected void friendSelected(CompactUser friend) {
        Intent friendPickerResultIntent = new Intent();
        friendPickerResultIntent.putExtra("SelectedFriend", friend);
        getActivity().setResult(Activity.RESULT_OK, friendPickerResultIntent);
        getActivity().finish();
    }

}
