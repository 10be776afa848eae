/*
 * Binds the location_picker layout, whose RelativeLayout root holds an address EditText, three
 * Buttons, a caption, a progress bar, two LinearLayout groups and a Google Maps MapView. inflate
 * loads the layout and passes it to bind. bind looks up all nine children in a fixed order and
 * returns a binding only when every one is found. Otherwise it reports the first missing id by
 * resource name through BindingErrors. Unlike several sibling bindings, no field here reuses the
 * root.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.google.android.gms.maps.MapView;

import app.ranges.BindingErrors;

public final class LocationPickerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText addressField;

  @NonNull
  public final LinearLayout addressGroup;

  @NonNull
  public final LinearLayout buttonsGroup;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView caption;

  @NonNull
  public final Button findButton;

  /**
   * Holds the MapView found in the layout. bind only finds this view and calls none of its
   * methods.
   */
  @NonNull
  public final MapView map1;

  @NonNull
  public final Button okButton;

  @NonNull
  public final ProgressBar progressBar;

  public LocationPickerBinding(@NonNull RelativeLayout rootView, @NonNull EditText addressField,
      @NonNull LinearLayout addressGroup, @NonNull LinearLayout buttonsGroup,
      @NonNull Button cancelButton, @NonNull TextView caption, @NonNull Button findButton,
      @NonNull MapView map1, @NonNull Button okButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addressField = addressField;
    this.addressGroup = addressGroup;
    this.buttonsGroup = buttonsGroup;
    this.cancelButton = cancelButton;
    this.caption = caption;
    this.findButton = findButton;
    this.map1 = map1;
    this.okButton = okButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params since attachToRoot is false. The addView below
    // attaches the view, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.location_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the nine lookups, so a break leaves it on the first child
    // not found. For example, if the first five views exist but findButton does not, the report
    // names findButton and map1, okButton and progressBar are never searched.
    missingId: {
      id = R.id.addressField;
      EditText addressField = ViewBindings.findChildViewById(rootView, id);
      if (addressField == null) {
        break missingId;
      }

      id = R.id.addressGroup;
      LinearLayout addressGroup = ViewBindings.findChildViewById(rootView, id);
      if (addressGroup == null) {
        break missingId;
      }

      id = R.id.buttonsGroup;
      LinearLayout buttonsGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.findButton;
      Button findButton = ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      // The map view is looked up like any other child. The generic findChildViewById result is
      // assigned to MapView, so a different view type under this id would fail with
      // ClassCastException.
      id = R.id.map1;
      MapView map1 = ViewBindings.findChildViewById(rootView, id);
      if (map1 == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // RelativeLayout fails with ClassCastException at this point.
      return new LocationPickerBinding((RelativeLayout) rootView, addressField, addressGroup,
          buttonsGroup, cancelButton, caption, findButton, map1, okButton, progressBar);
    }
    // Only a break reaches this. getResourceName maps the failing int id to its resource name.
    BindingErrors.throwNullPointer("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Reached only if the BindingErrors call returns instead of throwing.
    return null;
  }
}
