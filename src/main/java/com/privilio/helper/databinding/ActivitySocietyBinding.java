/*
 * Holds the ConstraintLayout root of the activity_society layout together with a ListView and a
 * Toolbar found inside it, so callers reach those views through fields instead of repeated
 * lookups. The inflate overloads build the view tree and hand it to bind. bind looks up each child
 * by ID and builds the object only when both are found; otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in activity_society.xml.
 */
public final class ActivitySocietyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView passagelist;

  @NonNull
  public final Toolbar societybar;

  private ActivitySocietyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView passagelist, @NonNull Toolbar societybar) {
    this.rootView = rootView;
    this.passagelist = passagelist;
    this.societybar = societybar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocietyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocietyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater give the root layout
    // params suited to that parent; attaching is then done separately by addView, so the view is
    // added at most once.
    View root = inflater.inflate(R.layout.activity_society, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocietyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID just tried, so
    // the code below the block reports that one.
    missingId: {
      id = R.id.passagelist;
      ListView passagelist = rootView.findViewById(id);
      if (passagelist == null) {
        break missingId;
      }

      id = R.id.societybar;
      Toolbar societybar = rootView.findViewById(id);
      if (societybar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type raises
      // ClassCastException here.
      return new ActivitySocietyBinding((ConstraintLayout) rootView, passagelist, societybar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
