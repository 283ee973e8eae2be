/*
 * Holds typed references to activity_login's root LinearLayout, its loginbar Toolbar and its
 * webhome WebView. Both inflate paths end in bind, which looks up each required view by id and
 * throws if one is absent. So an instance, whose constructor only bind calls, always has all three
 * references set.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in activity_login.xml.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar loginbar;

  @NonNull
  public final WebView webhome;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Toolbar loginbar,
      @NonNull WebView webhome) {
    this.rootView = rootView;
    this.loginbar = loginbar;
    this.webhome = webhome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root by hand keeps the returned view the layout's own
    // root, which bind needs. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and breaks out of the block, so the exception names
    // the first view not found, checking loginbar before webhome.
    missingId: {
      id = R.id.loginbar;
      Toolbar loginbar = rootView.findViewById(id);
      if (loginbar == null) {
        break missingId;
      }

      id = R.id.webhome;
      WebView webhome = rootView.findViewById(id);
      if (webhome == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, loginbar, webhome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
