/*
 * Wraps the layout_viewholder1 layout in a typed holder. inflate loads the layout, optionally adds
 * it to a parent, and passes the view to bind. bind looks up three text views by id and returns a
 * binding whose fields point at them. The root LinearLayout is stored twice, as rootView and as
 * llContainer. If a required child is absent, bind reports the first missing id by its resource
 * name instead of building a binding.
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

public final class LayoutViewholder1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView vHtext1;

  @NonNull
  public final TextView vHtext2;

  @NonNull
  public final TextView vHtext3;

  public LayoutViewholder1Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull TextView vHtext1, @NonNull TextView vHtext2, @NonNull TextView vHtext3) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.vHtext1 = vHtext1;
    this.vHtext2 = vHtext2;
    this.vHtext3 = vHtext3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutViewholder1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutViewholder1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. attachToRoot
    // stays false and the view is added by hand below, so calling with attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_viewholder1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutViewholder1Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id holds the one that failed. For
    // example, if vHtext1 is found but vHtext2 is not, the message names vHtext2 and vHtext3 is
    // never searched.
    missingId: {
      // The root serves as the container without a lookup. This cast fails with ClassCastException
      // if the inflated root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.vHtext1;
      TextView vHtext1 = ViewBindings.findChildViewById(rootView, id);
      if (vHtext1 == null) {
        break missingId;
      }

      id = R.id.vHtext2;
      TextView vHtext2 = ViewBindings.findChildViewById(rootView, id);
      if (vHtext2 == null) {
        break missingId;
      }

      id = R.id.vHtext3;
      TextView vHtext3 = ViewBindings.findChildViewById(rootView, id);
      if (vHtext3 == null) {
        break missingId;
      }

      return new LayoutViewholder1Binding((LinearLayout) rootView, llContainer, vHtext1, vHtext2,
          vHtext3);
    }
    // Reached only by a break. getResourceName turns the saved int id into a readable name for the
    // message.
    BindingErrors.throwNullPointer("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Reached only if the call above returns instead of throwing.
    return null;
  }
}
