/*
 * Binds the ConstraintLayout root of fragment_dashboard and six views inside it: three GridViews
 * and three TextViews. inflate builds the tree and passes it to bind. bind finds each view by ID
 * in the order grid, helper, mygrid, official, thirdgrid, thirdparty. It fails fast with a
 * NullPointerException naming the first ID not found, so a returned binding has every field set.
 */
package com.privilio.helper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privilio.helper.R;

/**
 * A view binding class for the views in fragment_dashboard.xml.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridView grid;

  @NonNull
  public final TextView helper;

  @NonNull
  public final GridView mygrid;

  @NonNull
  public final TextView official;

  @NonNull
  public final GridView thirdgrid;

  @NonNull
  public final TextView thirdparty;

  /**
   * Private and called only from bind once all six lookups have returned non-null views; it does
   * no checks of its own.
   */
  private FragmentDashboardBinding(@NonNull ConstraintLayout rootView, @NonNull GridView grid,
      @NonNull TextView helper, @NonNull GridView mygrid, @NonNull TextView official,
      @NonNull GridView thirdgrid, @NonNull TextView thirdparty) {
    this.rootView = rootView;
    this.grid = grid;
    this.helper = helper;
    this.mygrid = mygrid;
    this.official = official;
    this.thirdgrid = thirdgrid;
    this.thirdparty = thirdparty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-appropriate layout params;
    // attachment happens below only if requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup leaves this block early. For example, if mygrid is absent, id is
    // R.id.mygrid, and official, thirdgrid and thirdparty are never searched for.
    missingId: {
      id = R.id.grid;
      GridView grid = rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.helper;
      TextView helper = rootView.findViewById(id);
      if (helper == null) {
        break missingId;
      }

      id = R.id.mygrid;
      GridView mygrid = rootView.findViewById(id);
      if (mygrid == null) {
        break missingId;
      }

      id = R.id.official;
      TextView official = rootView.findViewById(id);
      if (official == null) {
        break missingId;
      }

      id = R.id.thirdgrid;
      GridView thirdgrid = rootView.findViewById(id);
      if (thirdgrid == null) {
        break missingId;
      }

      id = R.id.thirdparty;
      TextView thirdparty = rootView.findViewById(id);
      if (thirdparty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown even though every child was found.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, grid, helper, mygrid,
          official, thirdgrid, thirdparty);
    }
    // getResourceName gives the full "package:type/entry" form, e.g. "com.privilio.helper:id/grid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
