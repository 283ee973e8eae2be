/*
 * Holds the ConstraintLayout root of the activity_web layout plus four views inside it: a Button,
 * a Toolbar, a TextView and a WebView. inflate builds the tree and calls bind. bind looks each
 * child up by ID in the order importcourse, webbar, webbartitle, webmain and returns the binding
 * only if all four exist. The first missing one stops the search and is named in a
 * NullPointerException.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in activity_web.xml.
 */
public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button importcourse;

  @NonNull
  public final Toolbar webbar;

  @NonNull
  public final TextView webbartitle;

  @NonNull
  public final WebView webmain;

  private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull Button importcourse,
      @NonNull Toolbar webbar, @NonNull TextView webbartitle, @NonNull WebView webmain) {
    this.rootView = rootView;
    this.importcourse = importcourse;
    this.webbar = webbar;
    this.webbartitle = webbartitle;
    this.webmain = webmain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere, so
    // the caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    // When attachToParent is true, parent is dereferenced here, so a caller passing true must also
    // pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first gap: if webbar is missing, the block is left at its check with id
    // equal to R.id.webbar, and webbartitle and webmain are never looked up.
    missingId: {
      id = R.id.importcourse;
      Button importcourse = rootView.findViewById(id);
      if (importcourse == null) {
        break missingId;
      }

      id = R.id.webbar;
      Toolbar webbar = rootView.findViewById(id);
      if (webbar == null) {
        break missingId;
      }

      id = R.id.webbartitle;
      TextView webbartitle = rootView.findViewById(id);
      if (webbartitle == null) {
        break missingId;
      }

      id = R.id.webmain;
      WebView webmain = rootView.findViewById(id);
      if (webmain == null) {
        break missingId;
      }

      return new ActivityWebBinding((ConstraintLayout) rootView, importcourse, webbar, webbartitle,
          webmain);
    }
    // getResourceName turns the numeric ID back into its resource name so the message is readable
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
