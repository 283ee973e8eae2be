/*
 * Binds the RelativeLayout root of item_datalist and two views inside it: an ImageView and a
 * TextView. inflate builds the tree and calls bind. bind looks up data_logo and then data_text,
 * returning a binding only when both exist, and throws a NullPointerException naming the first one
 * not found.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in item_datalist.xml.
 */
public final class ItemDatalistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dataLogo;

  @NonNull
  public final TextView dataText;

  private ItemDatalistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView dataLogo,
      @NonNull TextView dataText) {
    this.rootView = rootView;
    this.dataLogo = dataLogo;
    this.dataText = dataText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDatalistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDatalistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attaching happens below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_datalist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDatalistBinding bind(@NonNull View rootView) {
    int id;
    // If data_logo is missing, the block is left with id set to R.id.data_logo and data_text is
    // never searched for.
    missingId: {
      id = R.id.data_logo;
      ImageView dataLogo = rootView.findViewById(id);
      if (dataLogo == null) {
        break missingId;
      }

      id = R.id.data_text;
      TextView dataText = rootView.findViewById(id);
      if (dataText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, otherwise ClassCastException
      // is thrown here.
      return new ItemDatalistBinding((RelativeLayout) rootView, dataLogo, dataText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
