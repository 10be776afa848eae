/*
 * Binds the place_confirm_delete layout: a LinearLayout root with one button and a confirmation
 * text view. bind finds both children by ID and builds the binding, or reports the first missing
 * ID by its resource name. inflate builds the view tree from the layout and then calls bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PlaceConfirmDeleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button button1;

  @NonNull
  public final TextView deleteConfirmText;

  public PlaceConfirmDeleteBinding(@NonNull LinearLayout root, @NonNull Button button1,
      @NonNull TextView deleteConfirmText) {
    this.root = root;
    this.button1 = button1;
    this.deleteConfirmText = deleteConfirmText;
  }

  @NonNull
  public static PlaceConfirmDeleteBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // button1 is checked before delete_confirm_text, so if both are missing only button1 is
    // reported.
    missingId: {
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      // The field deleteConfirmText maps to the layout ID delete_confirm_text. Renaming that ID in
      // the layout removes this R.id constant and stops this line compiling.
      id = R.id.delete_confirm_text;
      TextView deleteConfirmText = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirmText == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root; any other type throws ClassCastException.
      return new PlaceConfirmDeleteBinding((LinearLayout) rootView, button1, deleteConfirmText);
    }
    // The message carries the full resource name, for example com.bradanor.mobilemet:id/button1.
    // If fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PlaceConfirmDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand only when attachToParent is true, so a null parent is allowed
    // only with false.
    View root = inflater.inflate(R.layout.place_confirm_delete, parent, false);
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
  public static PlaceConfirmDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }
}
