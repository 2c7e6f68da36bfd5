/*
 * Binds the entry_new_comment layout, which has a RelativeLayout root, to typed fields. Both
 * inflate methods create the tree and defer to bind, which resolves the two child ids and reuses
 * the root for the third field, throwing if either child is missing.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valleria.R;

public final class EntryNewCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final RelativeLayout layoutEntryDetailsNewComment;

  @NonNull
  public final TextInputLayout newCommentLayout;

  private EntryNewCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText editText,
      @NonNull RelativeLayout layoutEntryDetailsNewComment,
      @NonNull TextInputLayout newCommentLayout) {
    this.rootView = rootView;
    this.editText = editText;
    this.layoutEntryDetailsNewComment = layoutEntryDetailsNewComment;
    this.newCommentLayout = newCommentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryNewCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryNewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, so bind always gets the RelativeLayout root.
    // Attaching, when asked for, happens just below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.entry_new_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryNewCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so this field and getRoot() are one object; a
      // root that is not a RelativeLayout ends in ClassCastException.
      RelativeLayout layoutEntryDetailsNewComment = (RelativeLayout) rootView;

      id = R.id.new_comment_layout;
      TextInputLayout newCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (newCommentLayout == null) {
        break missingId;
      }

      return new EntryNewCommentBinding((RelativeLayout) rootView, editText,
          layoutEntryDetailsNewComment, newCommentLayout);
    }
    // id holds the first missing id, because each lookup sets it first. edit_text is checked
    // before new_comment_layout, so if both are absent only edit_text is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
