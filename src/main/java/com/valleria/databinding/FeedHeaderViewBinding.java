/*
 * Gives typed access to the views of the feed_header_view layout. Either inflate overload builds
 * the view tree and passes its root to bind, or a caller passes an existing root to bind directly.
 * bind looks up seven required children by id and keeps them, with the root, in final public
 * fields. If any child is absent, bind throws a NullPointerException naming that id instead of
 * returning, so a returned binding never holds a null view.
 */
package com.valleria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleria.R;

public final class FeedHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView heroCard;

  @NonNull
  public final RelativeLayout layoutRecurringSurvey;

  @NonNull
  public final CardView layoutWeeklyAgenda;

  @NonNull
  public final TextView recurringSurveyDescription;

  @NonNull
  public final TextView recurringSurveyTitle;

  @NonNull
  public final Button startRecurringSurveyButton;

  @NonNull
  public final TextView textViewAgendaContent;

  private FeedHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull CardView heroCard,
      @NonNull RelativeLayout layoutRecurringSurvey, @NonNull CardView layoutWeeklyAgenda,
      @NonNull TextView recurringSurveyDescription, @NonNull TextView recurringSurveyTitle,
      @NonNull Button startRecurringSurveyButton, @NonNull TextView textViewAgendaContent) {
    this.rootView = rootView;
    this.heroCard = heroCard;
    this.layoutRecurringSurvey = layoutRecurringSurvey;
    this.layoutWeeklyAgenda = layoutWeeklyAgenda;
    this.recurringSurveyDescription = recurringSurveyDescription;
    this.recurringSurveyTitle = recurringSurveyTitle;
    this.startRecurringSurveyButton = startRecurringSurveyButton;
    this.textViewAgendaContent = textViewAgendaContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent. The parent only supplies layout parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.feed_header_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedHeaderViewBinding bind(@NonNull View rootView) {
    // Each step stores the id before its lookup, so after a break this names the first required
    // view that was not found.
    int id;
    // A break skips the return and falls through to the error. Lookups run top to bottom, so with
    // both the survey title and the start button absent, only the title is reported.
    missingId: {
      id = R.id.hero_card;
      CardView heroCard = ViewBindings.findChildViewById(rootView, id);
      if (heroCard == null) {
        break missingId;
      }

      id = R.id.layout_recurring_survey;
      RelativeLayout layoutRecurringSurvey = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecurringSurvey == null) {
        break missingId;
      }

      id = R.id.layout_weekly_agenda;
      CardView layoutWeeklyAgenda = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeeklyAgenda == null) {
        break missingId;
      }

      id = R.id.recurring_survey_description;
      TextView recurringSurveyDescription = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyDescription == null) {
        break missingId;
      }

      id = R.id.recurring_survey_title;
      TextView recurringSurveyTitle = ViewBindings.findChildViewById(rootView, id);
      if (recurringSurveyTitle == null) {
        break missingId;
      }

      id = R.id.start_recurring_survey_button;
      Button startRecurringSurveyButton = ViewBindings.findChildViewById(rootView, id);
      if (startRecurringSurveyButton == null) {
        break missingId;
      }

      id = R.id.text_view_agenda_content;
      TextView textViewAgendaContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewAgendaContent == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root fails here with
      // ClassCastException, but only after all seven children were found.
      return new FeedHeaderViewBinding((LinearLayout) rootView, heroCard, layoutRecurringSurvey,
          layoutWeeklyAgenda, recurringSurveyDescription, recurringSurveyTitle,
          startRecurringSurveyButton, textViewAgendaContent);
    }
    // Turns the numeric id into its resource name, so the message shows an id name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
