/*
 * Holds the views of the item_settinglist layout: an image view found by id setting_logo, a text
 * view found by setting_text, and the RelativeLayout root. Each inflate call inflates that layout,
 * optionally adds it to the given parent, and then binds it. bind can also be applied to an
 * existing tree, as long as both ids resolve within it.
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

public final class ItemSettinglistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView settingLogo;

  @NonNull
  public final TextView settingText;

  private ItemSettinglistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView settingLogo,
      @NonNull TextView settingText) {
    this.rootView = rootView;
    this.settingLogo = settingLogo;
    this.settingText = settingText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettinglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettinglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for layout params; the
    // addView call below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_settinglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettinglistBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found.
    int id;
    missingId: {
      id = R.id.setting_logo;
      ImageView settingLogo = rootView.findViewById(id);
      if (settingLogo == null) {
        break missingId;
      }

      id = R.id.setting_text;
      TextView settingText = rootView.findViewById(id);
      if (settingText == null) {
        break missingId;
      }

      return new ItemSettinglistBinding((RelativeLayout) rootView, settingLogo, settingText);
    }
    // getResourceName turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
