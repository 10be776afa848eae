/*
 * Binds the color_picker layout, an accept button and four holocolorpicker widgets under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind, which finds the five
 * children by ID in a fixed order and builds the holder only if every one is present, otherwise
 * reporting the first ID it could not find.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import app.ranges.BindingErrors;

public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button acceptColorButton;

  @NonNull
  public final OpacityBar opacitybar;

  /**
   * The picker and the three bars are only held here; nothing in this class connects them to one
   * another.
   */
  @NonNull
  public final ColorPicker picker;

  @NonNull
  public final SaturationBar saturationbar;

  @NonNull
  public final ValueBar valuebar;

  public ColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptColorButton, @NonNull OpacityBar opacitybar,
      @NonNull ColorPicker picker, @NonNull SaturationBar saturationbar,
      @NonNull ValueBar valuebar) {
    this.rootView = rootView;
    this.acceptColorButton = acceptColorButton;
    this.opacitybar = opacitybar;
    this.picker = picker;
    this.saturationbar = saturationbar;
    this.valuebar = valuebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false sizes the root for that parent without adding it;
    // addView below does the adding on request.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, acceptColorButton first and valuebar last; e.g. if opacitybar is
    // absent, the break happens with id equal to R.id.opacitybar and picker, saturationbar and
    // valuebar are never searched for.
    missingId: {
      id = R.id.acceptColorButton;
      Button acceptColorButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptColorButton == null) {
        break missingId;
      }

      id = R.id.opacitybar;
      OpacityBar opacitybar = ViewBindings.findChildViewById(rootView, id);
      if (opacitybar == null) {
        break missingId;
      }

      id = R.id.picker;
      ColorPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      id = R.id.saturationbar;
      SaturationBar saturationbar = ViewBindings.findChildViewById(rootView, id);
      if (saturationbar == null) {
        break missingId;
      }

      id = R.id.valuebar;
      ValueBar valuebar = ViewBindings.findChildViewById(rootView, id);
      if (valuebar == null) {
        break missingId;
      }

      return new ColorPickerBinding((ConstraintLayout) rootView, acceptColorButton, opacitybar,
          picker, saturationbar, valuebar);
    }
    // Only a break from the block leads here; the resource name of the recorded ID is appended to
    // the message.
    BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
