/*
 * Binds the holo_button_list_item layout, a RelativeLayout root holding two TextViews, primaryItem
 * and secondaryItem. inflate builds the layout and passes it to bind, which looks up both children
 * in that order and reports the first one absent through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class HoloButtonListItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final TextView primaryItem;

  @NonNull
  public final TextView secondaryItem;

  public HoloButtonListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView primaryItem, @NonNull TextView secondaryItem) {
    this.rootView = rootView;
    this.primaryItem = primaryItem;
    this.secondaryItem = secondaryItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HoloButtonListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HoloButtonListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the row is added to it afterwards when asked,
    // which needs the parent to be non-null.
    View root = inflater.inflate(R.layout.holo_button_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HoloButtonListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either failed lookup jump straight to the shared error path, with id
    // naming the view that was not found; when both are missing, primaryItem is reported.
    missingId: {
      id = R.id.primaryItem;
      TextView primaryItem = ViewBindings.findChildViewById(rootView, id);
      if (primaryItem == null) {
        break missingId;
      }

      id = R.id.secondaryItem;
      TextView secondaryItem = ViewBindings.findChildViewById(rootView, id);
      if (secondaryItem == null) {
        break missingId;
      }

      // Only reached when both text views exist; a root that is not a RelativeLayout makes the
      // cast throw.
      return new HoloButtonListItemBinding((RelativeLayout) rootView, primaryItem, secondaryItem);
    }
    // getResourceName converts the numeric id kept in id into readable text for the failure
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
