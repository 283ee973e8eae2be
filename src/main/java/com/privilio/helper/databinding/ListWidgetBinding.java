/*
 * Binds the list_widget layout, which has a RelativeLayout root and a single ListView under id
 * widget_list. inflate inflates the layout and calls bind, which returns the holder only if the
 * list is found.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

public final class ListWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView widgetList;

  private ListWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ListView widgetList) {
    this.rootView = rootView;
    this.widgetList = widgetList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params; with attachToParent true,
    // the view is added to parent by hand and parent must not be null.
    View root = inflater.inflate(R.layout.list_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWidgetBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found.
    int id;
    // With only one lookup, a missing view always produces a message naming widget_list.
    missingId: {
      id = R.id.widget_list;
      ListView widgetList = rootView.findViewById(id);
      if (widgetList == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ListWidgetBinding((RelativeLayout) rootView, widgetList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
