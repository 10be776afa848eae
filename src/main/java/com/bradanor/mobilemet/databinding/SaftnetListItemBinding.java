/*
 * Binds one row of the SAFTNet list: a RelativeLayout root with nine required children. These are
 * a BTITextView, two TextViews for time and type, a message icon in a FrameLayout container, and
 * four location icons. Both inflate overloads build R.layout.saftnet_list_item and delegate to
 * bind. bind finds the children by id in a fixed order, stops at the first absent one, and passes
 * its resource name to BindingErrors.fail. It constructs the binding only when all nine are
 * present.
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
import com.bradanor.mobilemet.views.BTITextView;

import app.ranges.BindingErrors;

/**
 * Template for the row item in the SAFTNet list view
 */
public final class SaftnetListItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This is typed as BTITextView, so the view under R.id.bti must be that class or a subclass. A
   * plain TextView there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final BTITextView bti;

  /**
   * The home, mobile, school and work icons are all required fields, so a layout without any one
   * of them fails bind.
   */
  @NonNull
  public final ImageView homeLocationIcon;

  @NonNull
  public final ImageView messageIcon;

  /**
   * This is held separately from messageIcon, so both the container and the icon inside it must
   * carry their own ids.
   */
  @NonNull
  public final FrameLayout messageIconContainer;

  @NonNull
  public final TextView messageTime;

  @NonNull
  public final TextView messageType;

  @NonNull
  public final ImageView mobileLocationIcon;

  @NonNull
  public final ImageView schoolLocationIcon;

  @NonNull
  public final ImageView workLocationIcon;

  /**
   * The constructor assigns all ten references directly with no validation. bind is the path that
   * locates them in one inflated tree.
   */
  public SaftnetListItemBinding(@NonNull RelativeLayout rootView, @NonNull BTITextView bti,
      @NonNull ImageView homeLocationIcon, @NonNull ImageView messageIcon,
      @NonNull FrameLayout messageIconContainer, @NonNull TextView messageTime,
      @NonNull TextView messageType, @NonNull ImageView mobileLocationIcon,
      @NonNull ImageView schoolLocationIcon, @NonNull ImageView workLocationIcon) {
    this.rootView = rootView;
    this.bti = bti;
    this.homeLocationIcon = homeLocationIcon;
    this.messageIcon = messageIcon;
    this.messageIconContainer = messageIconContainer;
    this.messageTime = messageTime;
    this.messageType = messageType;
    this.mobileLocationIcon = mobileLocationIcon;
    this.schoolLocationIcon = schoolLocationIcon;
    this.workLocationIcon = workLocationIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SaftnetListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attach, so the row has no container-derived layout
    // params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SaftnetListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching is done manually below. This requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.saftnet_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SaftnetListItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // id is updated before each of the nine lookups so that the failure branch names the exact
      // child that was missing.
      id = R.id.bti;
      // The generic lookup is cast to BTITextView at this assignment, which is where a wrong view
      // class under this id would fail.
      BTITextView bti = ViewBindings.findChildViewById(rootView, id);
      if (bti == null) {
        break missingId;
      }

      id = R.id.homeLocationIcon;
      ImageView homeLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeLocationIcon == null) {
        break missingId;
      }

      id = R.id.messageIcon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.messageIconContainer;
      FrameLayout messageIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageIconContainer == null) {
        break missingId;
      }

      id = R.id.messageTime;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.messageType;
      TextView messageType = ViewBindings.findChildViewById(rootView, id);
      if (messageType == null) {
        break missingId;
      }

      id = R.id.mobileLocationIcon;
      ImageView mobileLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (mobileLocationIcon == null) {
        break missingId;
      }

      id = R.id.schoolLocationIcon;
      ImageView schoolLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (schoolLocationIcon == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor below means none of the nine came back
      // null.
      id = R.id.workLocationIcon;
      ImageView workLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (workLocationIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new SaftnetListItemBinding((RelativeLayout) rootView, bti, homeLocationIcon,
          messageIcon, messageIconContainer, messageTime, messageType, mobileLocationIcon,
          schoolLocationIcon, workLocationIcon);
    }
    // For example, if the first five children are found but messageType is not, id holds
    // R.id.messageType. The five found views are dropped, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    // This runs only if BindingErrors.fail returns, and the caller then receives null.
    return null;
  }
}
