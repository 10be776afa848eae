/*
 * Binds the place_found_entry layout: a LinearLayout root holding a single TextView with ID
 * city_entry. bind reports through BindingErrors when that view is absent. inflate builds the
 * layout and then binds it.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PlaceFoundEntryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView cityEntry;

  public PlaceFoundEntryBinding(@NonNull LinearLayout root, @NonNull TextView cityEntry) {
    this.root = root;
    this.cityEntry = cityEntry;
  }

  @NonNull
  public static PlaceFoundEntryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error report below.
    int id;
    // With only one lookup, the report can only ever name city_entry.
    missingId: {
      id = R.id.city_entry;
      // The search covers all descendants of the root. A view found under that ID that is not a
      // TextView throws ClassCastException on assignment.
      TextView cityEntry = ViewBindings.findChildViewById(rootView, id);
      if (cityEntry == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new PlaceFoundEntryBinding((LinearLayout) rootView, cityEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PlaceFoundEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.place_found_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaceFoundEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params.
    return inflate(inflater, null, false);
  }
}
