/*
 * Binds the LinearLayout root of item_courselist and eight views inside it: six TextViews, a
 * RelativeLayout and a LinearLayout. Each inflate call builds a fresh tree and passes it to bind.
 * bind can also run on a tree inflated earlier, doing the lookups only. bind checks the IDs in the
 * order the fields are declared and throws a NullPointerException naming the first missing one, so
 * a returned binding never has a null field.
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

/**
 * A view binding class for the views in item_courselist.xml.
 */
public final class ItemCourselistBinding implements ViewBinding {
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
  public final TextView courseTime;

  @NonNull
  public final RelativeLayout leftblock;

  @NonNull
  public final TextView shu;

  @NonNull
  public final LinearLayout timelinear;

  /**
   * Private and invoked only by bind after all eight views were found; the constructor itself
   * validates nothing.
   */
  private ItemCourselistBinding(@NonNull LinearLayout rootView, @NonNull TextView courseEnd,
      @NonNull TextView courseName, @NonNull TextView coursePlace, @NonNull TextView courseStart,
      @NonNull TextView courseTime, @NonNull RelativeLayout leftblock, @NonNull TextView shu,
      @NonNull LinearLayout timelinear) {
    this.rootView = rootView;
    this.courseEnd = courseEnd;
    this.courseName = courseName;
    this.coursePlace = coursePlace;
    this.courseStart = courseStart;
    this.courseTime = courseTime;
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
  public static ItemCourselistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourselistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using parent here only shapes the root's layout params; attachToRoot is false, so the root
    // joins parent only through the addView below.
    View root = inflater.inflate(R.layout.item_courselist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourselistBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup can break out of this block, leaving id at the failing ID; later IDs are then
    // not searched.
    missingId: {
      // IDs are in snake case and fields in camel case: course_end is stored in courseEnd, and an
      // error message would show course_end.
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

      id = R.id.course_time;
      TextView courseTime = rootView.findViewById(id);
      if (courseTime == null) {
        break missingId;
      }

      id = R.id.leftblock;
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

      // The root must be a LinearLayout; a different root type throws ClassCastException even
      // after all eight children were found.
      return new ItemCourselistBinding((LinearLayout) rootView, courseEnd, courseName, coursePlace,
          courseStart, courseTime, leftblock, shu, timelinear);
    }
    // Reached only through a break, so id is the first ID in the sequence with no matching view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
