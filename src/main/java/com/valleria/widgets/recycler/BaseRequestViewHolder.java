/*
 * Binds a row with an avatar, name, description and buttons, where the add and remove buttons run
 * caller-supplied actions on the row's item. The framework-facing bind(Parcelable) wires those two
 * buttons first, then passes the same item, cast to T, to the subclass's bind(T), so subclasses
 * only fill in the views.
 */
package com.valleria.widgets.recycler;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valleria.R;
import com.valleria.content.api.ApiTools;

import rx.functions.Action1;

public abstract class BaseRequestViewHolder<T> extends BindableViewHolder<Parcelable> {
    public ImageView icon;
    public TextView name;
    public TextView description;
    public Button add;
    public Button remove;
    public Button status;
    public Action1<T> positiveAction;
    public Action1<T> negativeAction;

    private Context context;

    /**
     * Every child view is looked up once by a fixed id, so the layout passed in must contain these
     * ids; any id that is not found leaves its field null.
     */
    public BaseRequestViewHolder(Context context, View view, Action1<T> positive, Action1<T> negative) {
        super(view);
        this.context = context;
        this.icon = (ImageView) view.findViewById(R.id.image_view_user_avatar);
        this.name = (TextView) view.findViewById(R.id.text_view_user_name);
        this.description = (TextView) view.findViewById(R.id.text_view_user_description);
        this.add = (Button) view.findViewById(R.id.button_add_friend);
        this.remove = (Button) view.findViewById(R.id.button_remove_from_list);
        this.status = (Button) view.findViewById(R.id.button_user_status);
        this.positiveAction = positive;
        this.negativeAction = negative;
    }

    public void setAvatar(String avatar) {
        // Fetches the avatar at a fixed 320x320 size into icon, passing the default_avatar
        // drawable along with it.
        ApiTools.downloadAvatar(context, avatar, icon, "320x320", R.drawable.default_avatar);
    }

    @Override
    public void bind(Parcelable item) {
        // Listeners are replaced on every bind, so a recycled holder acts on its current item
        // rather than one it showed earlier.
        add.setOnClickListener(v -> positiveAction.call((T) item));
        remove.setOnClickListener(v -> negativeAction.call((T) item));

        bind((T) item);
    }

    public abstract void bind(T item);
}
