/*
 * Binds the mobilemet_actionbar layout. bind looks up the menu icon button and the title text
 * under the RelativeLayout root and keeps all three in final fields. The lookups check menuIcon
 * first and then title_text, and the first missing one is reported by resource name through
 * BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class MobilemetActionbarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton menuIcon;

  @NonNull
  public final TextView titleText;

  public MobilemetActionbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton menuIcon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobilemetActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobilemetActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached by the addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mobilemet_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobilemetActionbarBinding bind(@NonNull View rootView) {
    int id;
    // For example, if the menu icon is present but title_text is absent, id holds R.id.title_text
    // when the block breaks, so that name appears in the message.
    missingId: {
      id = R.id.menuIcon;
      ImageButton menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new MobilemetActionbarBinding((RelativeLayout) rootView, menuIcon, titleText);
    }
    // Turns the numeric ID into its resource name so the message is readable; the name must exist
    // in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
