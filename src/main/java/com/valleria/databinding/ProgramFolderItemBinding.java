/*
 * Binds one program_folder_item row: a LinearLayout root with a bottom separator, a folder
 * ImageView, an inner LinearLayout and a title TextView. inflate produces the row and bind
 * resolves the four children by id in declaration order. A binding is built only when every lookup
 * succeeds; otherwise the first absent id is reported in a NullPointerException.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class ProgramFolderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the separator can be any view type.
   */
  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final ImageView imageViewFolder;

  /**
   * A LinearLayout nested inside the LinearLayout root, separate from the root itself.
   */
  @NonNull
  public final LinearLayout layoutTrainingLog;

  @NonNull
  public final TextView titleFolder;

  private ProgramFolderItemBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomSeparator, @NonNull ImageView imageViewFolder,
      @NonNull LinearLayout layoutTrainingLog, @NonNull TextView titleFolder) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.imageViewFolder = imageViewFolder;
    this.layoutTrainingLog = layoutTrainingLog;
    this.titleFolder = titleFolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the row's own root comes back, which bind needs; attaching manually with
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.program_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramFolderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id at the failing lookup. For example, if title_folder is
    // the only absent view, three lookups succeed and the message names title_folder.
    missingId: {
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.image_view_folder;
      ImageView imageViewFolder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFolder == null) {
        break missingId;
      }

      id = R.id.layout_training_log;
      // The result is assigned to LinearLayout, so a view of another type under
      // layout_training_log throws ClassCastException here.
      LinearLayout layoutTrainingLog = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrainingLog == null) {
        break missingId;
      }

      id = R.id.title_folder;
      TextView titleFolder = ViewBindings.findChildViewById(rootView, id);
      if (titleFolder == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, independent of the nested layoutTrainingLog.
      return new ProgramFolderItemBinding((LinearLayout) rootView, bottomSeparator,
          imageViewFolder, layoutTrainingLog, titleFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
