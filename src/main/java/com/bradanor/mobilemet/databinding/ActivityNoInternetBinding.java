/*
 * Binds the activity_no_internet layout, whose RelativeLayout root holds an ImageView and a top
 * TextView. inflate creates the layout and optionally attaches it, and bind finds imageView9 and
 * then topText to fill the fields. The root is cast to RelativeLayout only after both lookups
 * succeed.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class ActivityNoInternetBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final TextView topText;

  /**
   * The image view comes first and the root second in this parameter list, unlike the field order;
   * callers must pass arguments in this order, as bind does.
   */
  public ActivityNoInternetBinding(@NonNull ImageView imageView9,
      @NonNull RelativeLayout rootView, @NonNull TextView topText) {
    this.rootView = rootView;
    this.imageView9 = imageView9;
    this.topText = topText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoInternetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_no_internet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoInternetBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.topText;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a
      // RelativeLayout.
      return new ActivityNoInternetBinding(imageView9, (RelativeLayout) rootView, topText);
    }
    // If imageView9 is missing, topText is not looked up at all, so only the first absent view is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: "+missingId);
    return null;
  }
}
