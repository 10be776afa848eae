/*
 * Holds typed references to the child views of the widget_config_activity layout so callers can
 * reach them without repeated id lookups. Either inflate method builds the view tree from that
 * layout and hands its root to bind. bind finds each required child by id and stops at the first
 * one that is absent, reporting its resource name. When every child is found, bind passes them all
 * to the constructor. The root must be a RelativeLayout because bind casts it directly, and an
 * instance keeps no state beyond its final view references.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

/**
 * Every field is final and set once in the constructor, so an instance is fixed to one inflated
 * hierarchy; binding a re-inflated layout needs a new instance.
 */
public final class WidgetConfigActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; when built by bind it holds the same object as vRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Button addWidgetButton;

  @NonNull
  public final RadioButton btnAuto;

  @NonNull
  public final RadioButton btnBlue;

  @NonNull
  public final RadioButton btnSatellite;

  @NonNull
  public final RadioButton btnWhite;

  /**
   * center, start, end and gap are typed only as View, so the layout may use any view class for
   * them without bind failing on a cast.
   */
  @NonNull
  public final View center;

  @NonNull
  public final Button chooseLocationButton;

  @NonNull
  public final View end;

  @NonNull
  public final View gap;

  @NonNull
  public final TextView locationTextView;

  @NonNull
  public final LinearLayout schemeAuto;

  @NonNull
  public final LinearLayout schemeBlue;

  @NonNull
  public final LinearLayout schemeSatellite;

  @NonNull
  public final LinearLayout schemeWhite;

  @NonNull
  public final View start;

  @NonNull
  public final TextView textColorAuto;

  @NonNull
  public final TextView textSchemeAuto;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so vRoot and root
   * reference one RelativeLayout when built by bind.
   */
  @NonNull
  public final RelativeLayout vRoot;

  @NonNull
  public final ConstraintLayout viewAuto;

  /**
   * Stores each argument as given with no null or type check; bind is the path that confirms every
   * view exists before calling it.
   */
  public WidgetConfigActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull Button addWidgetButton, @NonNull RadioButton btnAuto, @NonNull RadioButton btnBlue,
      @NonNull RadioButton btnSatellite, @NonNull RadioButton btnWhite, @NonNull View center,
      @NonNull Button chooseLocationButton, @NonNull View end, @NonNull View gap,
      @NonNull TextView locationTextView, @NonNull LinearLayout schemeAuto,
      @NonNull LinearLayout schemeBlue, @NonNull LinearLayout schemeSatellite,
      @NonNull LinearLayout schemeWhite, @NonNull View start, @NonNull TextView textColorAuto,
      @NonNull TextView textSchemeAuto, @NonNull RelativeLayout vRoot,
      @NonNull ConstraintLayout viewAuto) {
    this.root = rootView;
    this.addWidgetButton = addWidgetButton;
    this.btnAuto = btnAuto;
    this.btnBlue = btnBlue;
    this.btnSatellite = btnSatellite;
    this.btnWhite = btnWhite;
    this.center = center;
    this.chooseLocationButton = chooseLocationButton;
    this.end = end;
    this.gap = gap;
    this.locationTextView = locationTextView;
    this.schemeAuto = schemeAuto;
    this.schemeBlue = schemeBlue;
    this.schemeSatellite = schemeSatellite;
    this.schemeWhite = schemeWhite;
    this.start = start;
    this.textColorAuto = textColorAuto;
    this.textSchemeAuto = textSchemeAuto;
    this.vRoot = vRoot;
    this.viewAuto = viewAuto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so the inflated root gets no parent-derived layout params and stays
   * detached.
   */
  @NonNull
  public static WidgetConfigActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetConfigActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false so it can still supply layout params, while
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_config_activity, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing child is reported with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static WidgetConfigActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error report.
    int id;
    missingId: {
      id = R.id.add_widget_button;
      Button addWidgetButton = ViewBindings.findChildViewById(rootView, id);
      if (addWidgetButton == null) {
        break missingId;
      }

      id = R.id.btnAuto;
      RadioButton btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      id = R.id.btnBlue;
      RadioButton btnBlue = ViewBindings.findChildViewById(rootView, id);
      if (btnBlue == null) {
        break missingId;
      }

      id = R.id.btnSatellite;
      RadioButton btnSatellite = ViewBindings.findChildViewById(rootView, id);
      if (btnSatellite == null) {
        break missingId;
      }

      id = R.id.btnWhite;
      RadioButton btnWhite = ViewBindings.findChildViewById(rootView, id);
      if (btnWhite == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.choose_location_button;
      Button chooseLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseLocationButton == null) {
        break missingId;
      }

      id = R.id.end;
      View end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.gap;
      View gap = ViewBindings.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.location_text_view;
      TextView locationTextView = ViewBindings.findChildViewById(rootView, id);
      if (locationTextView == null) {
        break missingId;
      }

      id = R.id.schemeAuto;
      LinearLayout schemeAuto = ViewBindings.findChildViewById(rootView, id);
      if (schemeAuto == null) {
        break missingId;
      }

      id = R.id.schemeBlue;
      LinearLayout schemeBlue = ViewBindings.findChildViewById(rootView, id);
      if (schemeBlue == null) {
        break missingId;
      }

      id = R.id.schemeSatellite;
      LinearLayout schemeSatellite = ViewBindings.findChildViewById(rootView, id);
      if (schemeSatellite == null) {
        break missingId;
      }

      id = R.id.schemeWhite;
      LinearLayout schemeWhite = ViewBindings.findChildViewById(rootView, id);
      if (schemeWhite == null) {
        break missingId;
      }

      id = R.id.start;
      View start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.textColorAuto;
      TextView textColorAuto = ViewBindings.findChildViewById(rootView, id);
      if (textColorAuto == null) {
        break missingId;
      }

      id = R.id.textSchemeAuto;
      TextView textSchemeAuto = ViewBindings.findChildViewById(rootView, id);
      if (textSchemeAuto == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with a ClassCastException, before viewAuto
      // is checked.
      RelativeLayout vRoot = (RelativeLayout) rootView;

      id = R.id.viewAuto;
      ConstraintLayout viewAuto = ViewBindings.findChildViewById(rootView, id);
      if (viewAuto == null) {
        break missingId;
      }

      // The root goes in twice, once as the rootView argument and once as vRoot.
      return new WidgetConfigActivityBinding((RelativeLayout) rootView, addWidgetButton, btnAuto,
          btnBlue, btnSatellite, btnWhite, center, chooseLocationButton, end, gap, locationTextView,
          schemeAuto, schemeBlue, schemeSatellite, schemeWhite, start, textColorAuto,
          textSchemeAuto, vRoot, viewAuto);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable; this String and the block label can both be called missingId because labels have
    // their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.missingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
