/*
 * Gives typed access to the update_dialog layout: a LinearLayout root holding a progress bar, two
 * buttons and two text views, all of them required. inflate inflates the layout and passes it to
 * bind. bind finds the five children by id and builds a holder with public final references, so
 * callers reach the bar, buttons and text through those fields.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

public final class UpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar updateProgressbar;

  @NonNull
  public final Button updatecanclebutton;

  @NonNull
  public final Button updateconfirmbutton;

  @NonNull
  public final TextView updateinfo;

  @NonNull
  public final TextView versiondescription;

  private UpdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar updateProgressbar, @NonNull Button updatecanclebutton,
      @NonNull Button updateconfirmbutton, @NonNull TextView updateinfo,
      @NonNull TextView versiondescription) {
    this.rootView = rootView;
    this.updateProgressbar = updateProgressbar;
    this.updatecanclebutton = updatecanclebutton;
    this.updateconfirmbutton = updateconfirmbutton;
    this.updateinfo = updateinfo;
    this.versiondescription = versiondescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here; the explicit addView below does the attaching and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateDialogBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found.
    int id;
    // Checks run in the order update_progressbar, updatecanclebutton, updateconfirmbutton,
    // updateinfo, versiondescription, and id always holds the one being checked. A missing
    // updateinfo, with every earlier view present, yields a message naming updateinfo.
    missingId: {
      id = R.id.update_progressbar;
      ProgressBar updateProgressbar = rootView.findViewById(id);
      if (updateProgressbar == null) {
        break missingId;
      }

      id = R.id.updatecanclebutton;
      Button updatecanclebutton = rootView.findViewById(id);
      if (updatecanclebutton == null) {
        break missingId;
      }

      id = R.id.updateconfirmbutton;
      Button updateconfirmbutton = rootView.findViewById(id);
      if (updateconfirmbutton == null) {
        break missingId;
      }

      id = R.id.updateinfo;
      TextView updateinfo = rootView.findViewById(id);
      if (updateinfo == null) {
        break missingId;
      }

      id = R.id.versiondescription;
      TextView versiondescription = rootView.findViewById(id);
      if (versiondescription == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the two Buttons and the two
      // TextViews share types, so swapping either pair would still compile but bind the wrong
      // views.
      return new UpdateDialogBinding((LinearLayout) rootView, updateProgressbar, updatecanclebutton,
          updateconfirmbutton, updateinfo, versiondescription);
    }
    // Reaching this line means a break fired; the id is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
