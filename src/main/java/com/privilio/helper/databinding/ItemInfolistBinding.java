/*
 * Wraps the item_infolist layout in a holder with the RelativeLayout root and two text views, one
 * under id info_title and one under info_value. Inflation and direct binding both end in bind,
 * which looks the two views up in that order and builds the holder only when both exist.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

public final class ItemInfolistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView infoTitle;

  @NonNull
  public final TextView infoValue;

  private ItemInfolistBinding(@NonNull RelativeLayout rootView, @NonNull TextView infoTitle,
      @NonNull TextView infoValue) {
    this.rootView = rootView;
    this.infoTitle = infoTitle;
    this.infoValue = infoValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfolistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInfolistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_infolist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInfolistBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found.
    int id;
    // A break jumps past the return to the throw below, with id still set to the lookup that
    // failed; if both views are absent, the message names info_title because it is checked first.
    missingId: {
      id = R.id.info_title;
      TextView infoTitle = rootView.findViewById(id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.info_value;
      TextView infoValue = rootView.findViewById(id);
      if (infoValue == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a RelativeLayout throws
      // ClassCastException here.
      return new ItemInfolistBinding((RelativeLayout) rootView, infoTitle, infoValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
