/*
 * Binds the findlocation layout: a RelativeLayout root with a toolbar, an autocomplete text field,
 * a search icon and a LinearLayout. bind resolves four children by id in order and reports the
 * first one missing. topLevel is the root itself. Both inflate overloads delegate to bind.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class FindlocationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteEditText;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout topLevel;

  public FindlocationBinding(@NonNull RelativeLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteEditText, @NonNull ImageView icSearch,
      @NonNull LinearLayout ll1, @NonNull Toolbar toolbar, @NonNull RelativeLayout topLevel) {
    this.rootView = rootView;
    this.autoCompleteEditText = autoCompleteEditText;
    this.icSearch = icSearch;
    this.ll1 = ll1;
    this.toolbar = toolbar;
    this.topLevel = topLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FindlocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FindlocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent only supplies layout params; when attachToParent is true
    // the view is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.findlocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FindlocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.autoCompleteEditText;
      AutoCompleteTextView autoCompleteEditText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteEditText == null) {
        break missingId;
      }

      // The layout id is ic_search while the field is icSearch, so renaming the view in the layout
      // means changing this id, not the field.
      id = R.id.ic_search;
      ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      // Typed as the AndroidX appcompat Toolbar, so the layout must use that class rather than the
      // platform Toolbar for this assignment to succeed.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Taken only after all four lookups succeed; the cast assumes the layout's top element is a
      // RelativeLayout.
      RelativeLayout topLevel = (RelativeLayout) rootView;

      return new FindlocationBinding((RelativeLayout) rootView, autoCompleteEditText, icSearch, ll1,
          toolbar, topLevel);
    }
    // Reached only through a break, with id naming the first of the four lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
