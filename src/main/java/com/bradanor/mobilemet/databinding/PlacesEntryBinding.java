/*
 * Binds the places_entry layout: a LinearLayout root with the city_entry text view and the
 * delete_button image button. bind checks city_entry first and delete_button second, and inflate
 * builds the tree before binding it. The city_entry ID is also used by PlaceFoundEntryBinding, so
 * both row layouts expose their text under the same ID.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PlacesEntryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView cityEntry;

  @NonNull
  public final ImageButton deleteButton;

  public PlacesEntryBinding(@NonNull LinearLayout root, @NonNull TextView cityEntry,
      @NonNull ImageButton deleteButton) {
    this.root = root;
    this.cityEntry = cityEntry;
    this.deleteButton = deleteButton;
  }

  @NonNull
  public static PlacesEntryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // Lookups stop at the first absent view, and id then holds its ID for the report.
    missingId: {
      id = R.id.city_entry;
      TextView cityEntry = ViewBindings.findChildViewById(rootView, id);
      if (cityEntry == null) {
        break missingId;
      }

      id = R.id.delete_button;
      // If delete_button exists but is not an ImageButton, the implicit cast on this assignment
      // throws ClassCastException rather than reaching the report.
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      return new PlacesEntryBinding((LinearLayout) rootView, cityEntry, deleteButton);
    }
    // getResourceName yields a name such as com.bradanor.mobilemet:id/delete_button.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PlacesEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params only. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.places_entry, parent, false);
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
  public static PlacesEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }
}
