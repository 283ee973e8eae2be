/*
 * Binds the item_widget_list layout, whose LinearLayout root holds eight required child views:
 * five course text views, a RelativeLayout named leftblock, a text view named shu and a
 * LinearLayout named timelinear. inflate builds the tree and passes it to bind. bind looks each
 * child up by id and stops at the first one that is missing; otherwise it returns a holder whose
 * public final fields point at the found views.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

public final class ItemWidgetListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView courseEnd;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView coursePlace;

  @NonNull
  public final TextView courseStart;

  @NonNull
  public final TextView courseWidgetTime;

  @NonNull
  public final RelativeLayout leftblock;

  @NonNull
  public final TextView shu;

  @NonNull
  public final LinearLayout timelinear;

  private ItemWidgetListBinding(@NonNull LinearLayout rootView, @NonNull TextView courseEnd,
      @NonNull TextView courseName, @NonNull TextView coursePlace, @NonNull TextView courseStart,
      @NonNull TextView courseWidgetTime, @NonNull RelativeLayout leftblock, @NonNull TextView shu,
      @NonNull LinearLayout timelinear) {
    this.rootView = rootView;
    this.courseEnd = courseEnd;
    this.courseName = courseName;
    this.coursePlace = coursePlace;
    this.courseStart = courseStart;
    this.courseWidgetTime = courseWidgetTime;
    this.leftblock = leftblock;
    this.shu = shu;
    this.timelinear = timelinear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWidgetListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWidgetListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; when attachToParent is true, the next lines
    // attach the view by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_widget_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWidgetListBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found.
    int id;
    // Lookups run in the order course_end, course_name, course_place, course_start,
    // course_widget_time, leftblock, shu, timelinear, and id is overwritten before each one. If
    // course_place and shu are both absent, the message names course_place.
    missingId: {
      id = R.id.course_end;
      TextView courseEnd = rootView.findViewById(id);
      if (courseEnd == null) {
        break missingId;
      }

      id = R.id.course_name;
      TextView courseName = rootView.findViewById(id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.course_place;
      TextView coursePlace = rootView.findViewById(id);
      if (coursePlace == null) {
        break missingId;
      }

      id = R.id.course_start;
      TextView courseStart = rootView.findViewById(id);
      if (courseStart == null) {
        break missingId;
      }

      id = R.id.course_widget_time;
      TextView courseWidgetTime = rootView.findViewById(id);
      if (courseWidgetTime == null) {
        break missingId;
      }

      id = R.id.leftblock;
      // findViewById is generic, so the declared type RelativeLayout decides the cast; a view with
      // this id but of another type throws ClassCastException rather than counting as missing.
      RelativeLayout leftblock = rootView.findViewById(id);
      if (leftblock == null) {
        break missingId;
      }

      id = R.id.shu;
      TextView shu = rootView.findViewById(id);
      if (shu == null) {
        break missingId;
      }

      id = R.id.timelinear;
      LinearLayout timelinear = rootView.findViewById(id);
      if (timelinear == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root. The arguments must follow the constructor's
      // parameter order, since five are TextViews and swapping two of them would still compile.
      return new ItemWidgetListBinding((LinearLayout) rootView, courseEnd, courseName, coursePlace,
          courseStart, courseWidgetTime, leftblock, shu, timelinear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
