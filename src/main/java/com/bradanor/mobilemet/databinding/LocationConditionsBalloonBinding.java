/*
 * Binds the location_conditions_balloon layout. inflate loads the layout, and bind collects seven
 * child views by id into one binding: images, text views and a LinearLayout. The root
 * RelativeLayout fills both rootView and balloonInnerLayout. bind checks the children in a fixed
 * order and stops at the first one it cannot find, reporting that id's resource name instead of
 * returning a binding.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class LocationConditionsBalloonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final RelativeLayout balloonInnerLayout;

  @NonNull
  public final TextView caption;

  @NonNull
  public final LinearLayout textDetails;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView triangleIconForAlerts;

  @NonNull
  public final ImageView weatherIcon;

  public LocationConditionsBalloonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull RelativeLayout balloonInnerLayout,
      @NonNull TextView caption, @NonNull LinearLayout textDetails, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull ImageView triangleIconForAlerts,
      @NonNull ImageView weatherIcon) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.balloonInnerLayout = balloonInnerLayout;
    this.caption = caption;
    this.textDetails = textDetails;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.triangleIconForAlerts = triangleIconForAlerts;
    this.weatherIcon = weatherIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationConditionsBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationConditionsBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, since attachToRoot is false. Attaching is done by
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.location_conditions_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationConditionsBalloonBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves this block it holds the first
    // child found missing. For example, if arrowIcon and caption are present but textDetails is
    // absent, the report names textDetails and the later four lookups never run.
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // No lookup is done here: the root itself serves as balloonInnerLayout. The cast throws
      // ClassCastException if the inflated root is not a RelativeLayout. It sits between lookups
      // but does not touch id.
      RelativeLayout balloonInnerLayout = (RelativeLayout) rootView;

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.textDetails;
      LinearLayout textDetails = ViewBindings.findChildViewById(rootView, id);
      if (textDetails == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.triangleIconForAlerts;
      ImageView triangleIconForAlerts = ViewBindings.findChildViewById(rootView, id);
      if (triangleIconForAlerts == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and balloonInnerLayout refer to the same
      // object.
      return new LocationConditionsBalloonBinding((RelativeLayout) rootView, arrowIcon,
          balloonInnerLayout, caption, textDetails, textView1, textView2, triangleIconForAlerts,
          weatherIcon);
    }
    // Reached only through a break. getResourceName converts the int id saved above into its
    // resource name for the message.
    BindingErrors.throwNullPointer("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Reached only if the BindingErrors call returns instead of throwing.
    return null;
  }
}
