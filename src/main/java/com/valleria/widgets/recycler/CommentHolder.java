/*
 * Shows one comment as an avatar, linkified text and a "name, short date" line. Tapping the avatar
 * opens the author's profile, and tapping the text calls the action given at construction.
 */
package com.valleria.widgets.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.activities.HeiaLoadingSupport;
import com.valleria.activities.UserActivity;
import com.valleria.content.api.ApiTools;
import com.valleria.content.api.Comment;
import com.valleria.utilities.Tools;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action0;

public class CommentHolder extends BindableViewHolder<Comment> {
    private final TextView comment;
    private final ImageView avatar;
    private final TextView name_and_date;
    private final Action0 onClick;

    public CommentHolder(View itemView, Action0 onClick) {
        super(itemView);
        this.onClick = onClick;

        comment = findViewById(R.id.message_text);
        avatar = findViewById(R.id.user_avatar);
        name_and_date = findViewById(R.id.message_username_and_date);
    }

    @Override
    public void bind(Comment item) {
        // Each bind adds a new click subscription on the avatar, mapped to the current item.
        // Failures are passed to HeiaLoadingSupport.handleException together with the row view.
        RxView.clicks(avatar)
                .map(x -> item)
                .subscribe(c -> UserActivity.launch(context, c.getUser()),
                        e -> HeiaLoadingSupport.handleException(itemView, e));
        ApiTools.downloadAvatar(context, item.getUser(), avatar);

        Tools.linkify(comment, item.getNotes());
        comment.setOnClickListener((e) -> onClick.call());
        // Produces "<name>, <date>", where the date is createdAt printed by the Tools.shortDate()
        // formatter.
        name_and_date.setText(item.getUser().getName() + ", " + Tools.shortDate().print(item.getCreatedAt()));
    }
}
