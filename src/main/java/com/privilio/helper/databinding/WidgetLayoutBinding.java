/*
 * Binds the widget_layout view tree, whose LinearLayout root is exposed twice: as rootView through
 * getRoot and as the public field widgetContainer. inflate inflates the layout and calls bind.
 * bind finds ImageLinear, then the three course text views and widget_todo_image by id, and
 * returns a holder only when all of them are present.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

public final class WidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ImageLinear;

  @NonNull
  public final LinearLayout widgetContainer;

  @NonNull
  public final TextView widgetCourseInfo;

  @NonNull
  public final TextView widgetCoursePlace;

  @NonNull
  public final TextView widgetCourseTitle;

  @NonNull
  public final ImageView widgetTodoImage;

  private WidgetLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ImageLinear,
      @NonNull LinearLayout widgetContainer, @NonNull TextView widgetCourseInfo,
      @NonNull TextView widgetCoursePlace, @NonNull TextView widgetCourseTitle,
      @NonNull ImageView widgetTodoImage) {
    this.rootView = rootView;
    this.ImageLinear = ImageLinear;
    this.widgetContainer = widgetContainer;
    this.widgetCourseInfo = widgetCourseInfo;
    this.widgetCoursePlace = widgetCoursePlace;
    this.widgetCourseTitle = widgetCourseTitle;
    this.widgetTodoImage = widgetTodoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent here supplies only layout params; the addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.ImageLinear;
      LinearLayout ImageLinear = rootView.findViewById(id);
      if (ImageLinear == null) {
        break missingId;
      }

      // widgetContainer is the root itself rather than a lookup, so it can never be missing and id
      // is left unchanged; this cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout widgetContainer = (LinearLayout) rootView;

      // The remaining lookups run in the order widget_course_info, widget_course_place,
      // widget_course_title, widget_todo_image. If ImageLinear is present but widget_course_place
      // and widget_todo_image are absent, the message names widget_course_place.
      id = R.id.widget_course_info;
      TextView widgetCourseInfo = rootView.findViewById(id);
      if (widgetCourseInfo == null) {
        break missingId;
      }

      id = R.id.widget_course_place;
      TextView widgetCoursePlace = rootView.findViewById(id);
      if (widgetCoursePlace == null) {
        break missingId;
      }

      id = R.id.widget_course_title;
      TextView widgetCourseTitle = rootView.findViewById(id);
      if (widgetCourseTitle == null) {
        break missingId;
      }

      id = R.id.widget_todo_image;
      ImageView widgetTodoImage = rootView.findViewById(id);
      if (widgetTodoImage == null) {
        break missingId;
      }

      // rootView and widgetContainer receive the same object, so getRoot() and widgetContainer
      // refer to one view.
      return new WidgetLayoutBinding((LinearLayout) rootView, ImageLinear, widgetContainer,
          widgetCourseInfo, widgetCoursePlace, widgetCourseTitle, widgetTodoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
