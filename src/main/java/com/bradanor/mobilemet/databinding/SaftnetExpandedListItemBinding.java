/*
 * Binds the expanded form of a list item: a RelativeLayout root with four required children, two
 * ImageViews, a FrameLayout and a TextView. The inflate overloads build
 * R.layout.saftnet_expanded_list_item and pass it to bind. bind resolves the children in
 * declaration order and stops at the first one not found, handing its resource name to
 * BindingErrors.fail. Only a complete set produces a binding, so a returned instance has no null
 * field.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class SaftnetExpandedListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteMessage;

  /**
   * This is held as a FrameLayout container, so the view under this id must be a FrameLayout or
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout messageBasicInfo;

  @NonNull
  public final TextView messageDetails;

  @NonNull
  public final ImageView showOnMap;

  /**
   * The constructor stores the references as passed, without checks. bind is the path that finds
   * them all under one root.
   */
  public SaftnetExpandedListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView deleteMessage, @NonNull FrameLayout messageBasicInfo,
      @NonNull TextView messageDetails, @NonNull ImageView showOnMap) {
    this.rootView = rootView;
    this.deleteMessage = deleteMessage;
    this.messageBasicInfo = messageBasicInfo;
    this.messageDetails = messageDetails;
    this.showOnMap = showOnMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaftnetExpandedListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaftnetExpandedListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, optionally added to parent, then bound. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.saftnet_expanded_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaftnetExpandedListItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // id is set before each lookup so that the failure branch can report exactly which child was
      // missing.
      id = R.id.deleteMessage;
      ImageView deleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessage == null) {
        break missingId;
      }

      id = R.id.messageBasicInfo;
      FrameLayout messageBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (messageBasicInfo == null) {
        break missingId;
      }

      id = R.id.messageDetails;
      TextView messageDetails = ViewBindings.findChildViewById(rootView, id);
      if (messageDetails == null) {
        break missingId;
      }

      id = R.id.showOnMap;
      ImageView showOnMap = ViewBindings.findChildViewById(rootView, id);
      if (showOnMap == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed. The cast requires the root to be a
      // RelativeLayout.
      return new SaftnetExpandedListItemBinding((RelativeLayout) rootView, deleteMessage,
          messageBasicInfo, messageDetails, showOnMap);
    }
    // For example, if deleteMessage is found but messageBasicInfo is not, id holds
    // R.id.messageBasicInfo. That name is reported, and deleteMessage is discarded.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if BindingErrors.fail returns, and the caller then gets null.
    return null;
  }
}
