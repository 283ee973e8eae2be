/*
 * Binds the ConstraintLayout root of fragment_notifications and three views inside it: two
 * ListViews and an ImageView. inflate builds the tree and calls bind. bind searches for infolist,
 * profile_picture and settinglist in that order and returns a binding only if all three are
 * present. Otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in fragment_notifications.xml.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView infolist;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final ListView settinglist;

  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView infolist, @NonNull ImageView profilePicture,
      @NonNull ListView settinglist) {
    this.rootView = rootView;
    this.infolist = infolist;
    this.profilePicture = profilePicture;
    this.settinglist = settinglist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false; the optional addView below
    // performs the attach and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps past the constructor call to the error code, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.infolist;
      ListView infolist = rootView.findViewById(id);
      if (infolist == null) {
        break missingId;
      }

      // The resource ID profile_picture is stored in the field profilePicture; error messages use
      // the ID form.
      id = R.id.profile_picture;
      ImageView profilePicture = rootView.findViewById(id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.settinglist;
      ListView settinglist = rootView.findViewById(id);
      if (settinglist == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout; any other type throws ClassCastException
      // here.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, infolist, profilePicture,
          settinglist);
    }
    // Converts the failing numeric ID back into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
