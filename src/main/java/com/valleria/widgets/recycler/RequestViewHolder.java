/*
 * Fills a request row with its icon, title and description. An open request gets accept and reject
 * buttons labelled from its actions. A request that is not open shows only an accepted badge.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.view.View;

import com.valleria.R;
import com.valleria.content.api.Request;
import com.valleria.content.api.RequestAction;

import rx.functions.Action1;

public class RequestViewHolder extends BaseRequestViewHolder<Request> {

    public RequestViewHolder(Context context, View itemView, Action1<Request> confirm, Action1<Request> skip) {
        super(context, itemView, confirm, skip);
    }

    @Override
    public void bind(Request request) {
        setAvatar(request.getIconUrl());
        name.setText(request.getTitle());
        description.setText(request.getDescription());

        // Unboxed on the next line, so isOpen() must not return null.
        Boolean isOpen = request.isOpen();
        status.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        status.setText(R.string.accepted);
        status.setBackgroundResource(R.drawable.friend_status_confirmed_background);

        // Both buttons are hidden first, so only the action kinds actually present reappear. If
        // several actions are accept actions, the last one's title is used.
        add.setVisibility(View.GONE);
        remove.setVisibility(View.GONE);
        if (isOpen) {
            for (RequestAction action : request.getActions()) {
                if (action.isAccept()) {
                    add.setVisibility(View.VISIBLE);
                    add.setText(action.getTitle());
                }

                if (action.isReject()) {
                    remove.setVisibility(View.VISIBLE);
                    remove.setText(action.getTitle());
                }
            }
        }
    }

}
