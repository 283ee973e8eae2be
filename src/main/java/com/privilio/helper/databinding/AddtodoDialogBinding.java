/*
 * Wraps the LinearLayout root of addtodo_dialog and exposes nine views from it: a title TextView,
 * two Buttons, a DatePicker, a TimePicker, two EditTexts and two LinearLayouts. bind checks eight
 * IDs in the order the fields are declared and stops at the first one it cannot find, throwing a
 * NullPointerException with that ID's resource name. dialogView is not looked up at all: it is the
 * root itself, so dialogView and getRoot() refer to the same object.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in addtodo_dialog.xml.
 */
public final class AddtodoDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addtodoTitle;

  @NonNull
  public final Button cancleTodo;

  @NonNull
  public final DatePicker datepick;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final LinearLayout expandDate;

  @NonNull
  public final Button submitTodo;

  @NonNull
  public final TimePicker timepick;

  @NonNull
  public final EditText todonameedit;

  @NonNull
  public final EditText todoplaceedit;

  /**
   * Stores the views exactly as given and checks nothing; it is private and is called only from
   * bind, after every lookup has succeeded.
   */
  private AddtodoDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView addtodoTitle,
      @NonNull Button cancleTodo, @NonNull DatePicker datepick, @NonNull LinearLayout dialogView,
      @NonNull LinearLayout expandDate, @NonNull Button submitTodo, @NonNull TimePicker timepick,
      @NonNull EditText todonameedit, @NonNull EditText todoplaceedit) {
    this.rootView = rootView;
    this.addtodoTitle = addtodoTitle;
    this.cancleTodo = cancleTodo;
    this.datepick = datepick;
    this.dialogView = dialogView;
    this.expandDate = expandDate;
    this.submitTodo = submitTodo;
    this.timepick = timepick;
    this.todonameedit = todonameedit;
    this.todoplaceedit = todoplaceedit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddtodoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddtodoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false; addView below does the
    // attaching, only when asked.
    View root = inflater.inflate(R.layout.addtodo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddtodoDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eight checks can jump out of this block; id keeps the value set just before the
    // failing lookup.
    missingId: {
      id = R.id.addtodo_title;
      TextView addtodoTitle = rootView.findViewById(id);
      if (addtodoTitle == null) {
        break missingId;
      }

      id = R.id.cancle_todo;
      Button cancleTodo = rootView.findViewById(id);
      if (cancleTodo == null) {
        break missingId;
      }

      id = R.id.datepick;
      DatePicker datepick = rootView.findViewById(id);
      if (datepick == null) {
        break missingId;
      }

      // The root is reused as dialogView without a findViewById call, so it cannot be missing. The
      // cast throws ClassCastException if the layout's root is not a LinearLayout, before any
      // later ID is checked.
      LinearLayout dialogView = (LinearLayout) rootView;

      // Lookups resume after the root is reused. Order only decides which ID is reported: if
      // expand_date and timepick are both absent, expand_date is named and timepick is never
      // searched for.
      id = R.id.expand_date;
      LinearLayout expandDate = rootView.findViewById(id);
      if (expandDate == null) {
        break missingId;
      }

      id = R.id.submit_todo;
      Button submitTodo = rootView.findViewById(id);
      if (submitTodo == null) {
        break missingId;
      }

      id = R.id.timepick;
      TimePicker timepick = rootView.findViewById(id);
      if (timepick == null) {
        break missingId;
      }

      id = R.id.todonameedit;
      EditText todonameedit = rootView.findViewById(id);
      if (todonameedit == null) {
        break missingId;
      }

      id = R.id.todoplaceedit;
      EditText todoplaceedit = rootView.findViewById(id);
      if (todoplaceedit == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so rootView and dialogView hold
      // the same instance.
      return new AddtodoDialogBinding((LinearLayout) rootView, addtodoTitle, cancleTodo, datepick,
          dialogView, expandDate, submitTodo, timepick, todonameedit, todoplaceedit);
    }
    // At this point id holds the first ID in the sequence that had no view, and its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
