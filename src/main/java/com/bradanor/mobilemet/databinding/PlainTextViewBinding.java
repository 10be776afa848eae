/*
 * Binds the plain_text_view layout: a RelativeLayout root holding a body TextView, a ScrollView
 * and an appcompat Toolbar. bind searches the whole tree below the root, so bodyText is found even
 * if it sits inside the ScrollView. Lookups stop at the first missing ID, which is reported by
 * name. inflate builds the layout and binds it.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class PlainTextViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final Toolbar toolbar;

  public PlainTextViewBinding(@NonNull RelativeLayout root, @NonNull TextView bodyText,
      @NonNull ScrollView sv, @NonNull Toolbar toolbar) {
    this.root = root;
    this.bodyText = bodyText;
    this.sv = sv;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PlainTextViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error report below.
    int id;
    // The order is bodyText, sv, then toolbar, and id keeps the ID that failed, so the first
    // missing one in that order is reported.
    missingId: {
      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The view under this ID must be the androidx.appcompat Toolbar; an android.widget.Toolbar
      // would throw ClassCastException on this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new PlainTextViewBinding((RelativeLayout) rootView, bodyText, sv, toolbar);
    }
    // Produces a name such as com.bradanor.mobilemet:id/sv. If fail returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }

  @NonNull
  public static PlainTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.plain_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlainTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, without parent layout params.
    return inflate(inflater, null, false);
  }
}
