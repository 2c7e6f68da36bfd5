/*
 * Binds the entry_details_data layout: a LinearLayout root with a parameters container and a
 * show_more view that gets its own EntryDetailsSeeMoreBinding. bind finds parameters, then finds
 * show_more as a plain View and hands it to the nested binding's bind. The returned holder is
 * therefore a two-level tree of bindings.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class EntryDetailsDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout parameters;

  /**
   * A nested holder rather than a view. Its contents come from EntryDetailsSeeMoreBinding.bind
   * applied to the show_more view.
   */
  @NonNull
  public final EntryDetailsSeeMoreBinding showMore;

  private EntryDetailsDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parameters, @NonNull EntryDetailsSeeMoreBinding showMore) {
    this.rootView = rootView;
    this.parameters = parameters;
    this.showMore = showMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EntryDetailsDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EntryDetailsDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.entry_details_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EntryDetailsDataBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view in id.
    int id;
    missingId: {
      id = R.id.parameters;
      LinearLayout parameters = ViewBindings.findChildViewById(rootView, id);
      if (parameters == null) {
        break missingId;
      }

      id = R.id.show_more;
      // Looked up as a plain View because only the nested bind interprets it. Its absence is still
      // reported here by the name show_more.
      View showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }
      // Runs inside the block but outside any id check. Any exception from the nested bind
      // therefore propagates as it is and is not reported through id.
      EntryDetailsSeeMoreBinding binding_showMore = EntryDetailsSeeMoreBinding.bind(showMore);

      // The root is cast last, after both lookups and the nested bind succeed.
      return new EntryDetailsDataBinding((LinearLayout) rootView, parameters, binding_showMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
