/*
 * Wraps the LinearLayout root of alert_import_dialog and exposes it a second time as dialogView.
 * No child views are looked up. inflate builds the tree and passes it to bind, which only checks
 * for null and casts.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in alert_import_dialog.xml.
 */
public final class AlertImportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogView;

  private AlertImportDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogView) {
    this.rootView = rootView;
    this.dialogView = dialogView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertImportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertImportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_import_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertImportDialogBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null root would yield a binding
    // whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // dialogView and rootView end up as the same object; a root that is not a LinearLayout fails
    // here with ClassCastException.
    LinearLayout dialogView = (LinearLayout) rootView;

    return new AlertImportDialogBinding((LinearLayout) rootView, dialogView);
  }
}
