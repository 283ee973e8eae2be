/*
 * Binds the ConstraintLayout root of fragment_home and twelve views inside it, among them a
 * ListView, a Spinner, a ScrollView, a CardView, an ImageButton, two ImageViews, two LinearLayouts
 * and four TextViews. inflate builds the tree and passes it to bind. bind looks up all twelve IDs
 * in the order the fields are declared and builds the binding only when every one is found. The
 * first missing ID ends the search and is reported in a NullPointerException.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in fragment_home.xml.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout ImageLinear;

  @NonNull
  public final ImageButton addtodo;

  @NonNull
  public final ListView courseList;

  @NonNull
  public final TextView currentinfo;

  @NonNull
  public final TextView currentplace;

  @NonNull
  public final CardView currentsquare;

  @NonNull
  public final TextView currenttitle;

  @NonNull
  public final ImageView expand;

  @NonNull
  public final LinearLayout extrainfo;

  @NonNull
  public final ImageView imageinfo;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final Spinner todayspinner;

  /**
   * Private and reached only from bind, after all twelve lookups have succeeded, so none of these
   * arguments is null there.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout ImageLinear, @NonNull ImageButton addtodo,
      @NonNull ListView courseList, @NonNull TextView currentinfo,
      @NonNull TextView currentplace, @NonNull CardView currentsquare,
      @NonNull TextView currenttitle, @NonNull ImageView expand, @NonNull LinearLayout extrainfo,
      @NonNull ImageView imageinfo, @NonNull ScrollView scroll, @NonNull Spinner todayspinner) {
    this.rootView = rootView;
    this.ImageLinear = ImageLinear;
    this.addtodo = addtodo;
    this.courseList = courseList;
    this.currentinfo = currentinfo;
    this.currentplace = currentplace;
    this.currentsquare = currentsquare;
    this.currenttitle = currenttitle;
    this.expand = expand;
    this.extrainfo = extrainfo;
    this.imageinfo = imageinfo;
    this.scroll = scroll;
    this.todayspinner = todayspinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is detached and has no
    // parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attachToRoot is false so that addView below
    // is the single place the root is attached.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Any of the twelve checks can break out. If currentsquare is missing, for instance, the
    // lookups for currenttitle through todayspinner are skipped and id stays at
    // R.id.currentsquare.
    missingId: {
      id = R.id.ImageLinear;
      LinearLayout ImageLinear = rootView.findViewById(id);
      if (ImageLinear == null) {
        break missingId;
      }

      id = R.id.addtodo;
      ImageButton addtodo = rootView.findViewById(id);
      if (addtodo == null) {
        break missingId;
      }

      // The ID course_list is stored in the field courseList; a failure message names the ID form,
      // not the field name.
      id = R.id.course_list;
      ListView courseList = rootView.findViewById(id);
      if (courseList == null) {
        break missingId;
      }

      id = R.id.currentinfo;
      TextView currentinfo = rootView.findViewById(id);
      if (currentinfo == null) {
        break missingId;
      }

      id = R.id.currentplace;
      TextView currentplace = rootView.findViewById(id);
      if (currentplace == null) {
        break missingId;
      }

      id = R.id.currentsquare;
      CardView currentsquare = rootView.findViewById(id);
      if (currentsquare == null) {
        break missingId;
      }

      id = R.id.currenttitle;
      TextView currenttitle = rootView.findViewById(id);
      if (currenttitle == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageView expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.extrainfo;
      LinearLayout extrainfo = rootView.findViewById(id);
      if (extrainfo == null) {
        break missingId;
      }

      id = R.id.imageinfo;
      ImageView imageinfo = rootView.findViewById(id);
      if (imageinfo == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.todayspinner;
      Spinner todayspinner = rootView.findViewById(id);
      if (todayspinner == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; a different root type throws
      // ClassCastException after all lookups have passed.
      return new FragmentHomeBinding((ConstraintLayout) rootView, ImageLinear, addtodo, courseList,
          currentinfo, currentplace, currentsquare, currenttitle, expand, extrainfo, imageinfo,
          scroll, todayspinner);
    }
    // id still holds the ID that failed, so the message names it, e.g.
    // "com.privilio.helper:id/scroll".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
