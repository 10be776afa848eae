/*
 * Wraps the small_widget_default layout so callers reach twenty-seven named views plus the root
 * through typed final fields instead of repeated id lookups. inflate builds the view tree from
 * R.layout.small_widget_default and hands its root to bind. bind finds each child by id, checks
 * that none is missing, and passes them all to the constructor. bind can also be called directly
 * on a root inflated elsewhere, provided it is a RelativeLayout that holds every required id. A
 * missing id stops the lookups at the first gap and reports that id through BindingErrors.fail.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

/** A view binding class for the layout small_widget_default.xml. */
public final class SmallWidgetDefaultBinding implements ViewBinding {
  /**
   * The layout's top-level view, and the same object as homescreenWidgetRootLayout, because bind
   * casts the root for both fields.
   */
  @NonNull public final RelativeLayout rootView;
  @NonNull public final LinearLayout buttonLayout;
  @NonNull public final ImageButton configButton;
  @NonNull public final LinearLayout currentLayout;
  @NonNull public final TextView currentTempText;
  @NonNull public final ImageView currentWeatherIcon;
  @NonNull public final TextView errorText;
  /**
   * Holds the same RelativeLayout as rootView: bind takes it from the root itself rather than from
   * a child lookup.
   */
  @NonNull public final RelativeLayout homescreenWidgetRootLayout;
  /**
   * Each of the three hour slots has a date text, a temperature text, a weather icon and an
   * enclosing layout, found under ids with the hourOne_, hourTwo_ and hourThree_ prefixes.
   */
  @NonNull public final TextView hourOneDateText;
  @NonNull public final RelativeLayout hourOneLayout;
  @NonNull public final TextView hourOneTempText;
  @NonNull public final ImageView hourOneWeatherIcon;
  @NonNull public final TextView hourThreeDateText;
  @NonNull public final RelativeLayout hourThreeLayout;
  @NonNull public final TextView hourThreeTempText;
  @NonNull public final ImageView hourThreeWeatherIcon;
  @NonNull public final TextView hourTwoDateText;
  @NonNull public final RelativeLayout hourTwoLayout;
  @NonNull public final TextView hourTwoTempText;
  @NonNull public final ImageView hourTwoWeatherIcon;
  @NonNull public final LinearLayout hourlyLayout;
  @NonNull public final ImageButton mapButton;
  @NonNull public final LinearLayout nameLayout;
  @NonNull public final TextView placeName;
  @NonNull public final ImageButton refreshButton;
  @NonNull public final TextClock textClock;
  @NonNull public final LinearLayout weatherLayout;
  @NonNull public final ImageView widgetBackgroundImage;

  /**
   * Stores the views as given without checking them. bind is the path that guarantees each
   * argument was found, so a caller building one by hand must supply non-null views from a single
   * tree.
   */
  public SmallWidgetDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull ImageButton configButton,
      @NonNull LinearLayout currentLayout, @NonNull TextView currentTempText,
      @NonNull ImageView currentWeatherIcon, @NonNull TextView errorText,
      @NonNull RelativeLayout homescreenWidgetRootLayout, @NonNull TextView hourOneDateText,
      @NonNull RelativeLayout hourOneLayout, @NonNull TextView hourOneTempText,
      @NonNull ImageView hourOneWeatherIcon, @NonNull TextView hourThreeDateText,
      @NonNull RelativeLayout hourThreeLayout, @NonNull TextView hourThreeTempText,
      @NonNull ImageView hourThreeWeatherIcon, @NonNull TextView hourTwoDateText,
      @NonNull RelativeLayout hourTwoLayout, @NonNull TextView hourTwoTempText,
      @NonNull ImageView hourTwoWeatherIcon, @NonNull LinearLayout hourlyLayout,
      @NonNull ImageButton mapButton, @NonNull LinearLayout nameLayout,
      @NonNull TextView placeName, @NonNull ImageButton refreshButton,
      @NonNull TextClock textClock, @NonNull LinearLayout weatherLayout,
      @NonNull ImageView widgetBackgroundImage) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.configButton = configButton;
    this.currentLayout = currentLayout;
    this.currentTempText = currentTempText;
    this.currentWeatherIcon = currentWeatherIcon;
    this.errorText = errorText;
    this.homescreenWidgetRootLayout = homescreenWidgetRootLayout;
    this.hourOneDateText = hourOneDateText;
    this.hourOneLayout = hourOneLayout;
    this.hourOneTempText = hourOneTempText;
    this.hourOneWeatherIcon = hourOneWeatherIcon;
    this.hourThreeDateText = hourThreeDateText;
    this.hourThreeLayout = hourThreeLayout;
    this.hourThreeTempText = hourThreeTempText;
    this.hourThreeWeatherIcon = hourThreeWeatherIcon;
    this.hourTwoDateText = hourTwoDateText;
    this.hourTwoLayout = hourTwoLayout;
    this.hourTwoTempText = hourTwoTempText;
    this.hourTwoWeatherIcon = hourTwoWeatherIcon;
    this.hourlyLayout = hourlyLayout;
    this.mapButton = mapButton;
    this.nameLayout = nameLayout;
    this.placeName = placeName;
    this.refreshButton = refreshButton;
    this.textClock = textClock;
    this.weatherLayout = weatherLayout;
    this.widgetBackgroundImage = widgetBackgroundImage;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static SmallWidgetDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallWidgetDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater so that bind receives the freshly built root rather than the
    // parent. When a parent is given, it only supplies layout params for the root.
    View root = inflater.inflate(R.layout.small_widget_default, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallWidgetDefaultBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view. For example, if
    // config_button is absent, id is R.id.config_button when the block exits, and the message
    // names that id.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error report below; only
    // a complete set of views reaches the return inside it.
    missingId: {
      // The lookups run in a fixed order, so when several ids are missing, only the first in this
      // sequence is reported.
      id = R.id.button_layout;
      // findChildViewById searches only below rootView, so each id must belong to a descendant. A
      // view of the wrong type fails with ClassCastException when the generic result is assigned.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.config_button;
      ImageButton configButton = ViewBindings.findChildViewById(rootView, id);
      if (configButton == null) {
        break missingId;
      }

      id = R.id.current_layout;
      LinearLayout currentLayout = ViewBindings.findChildViewById(rootView, id);
      if (currentLayout == null) {
        break missingId;
      }

      id = R.id.current_tempText;
      TextView currentTempText = ViewBindings.findChildViewById(rootView, id);
      if (currentTempText == null) {
        break missingId;
      }

      id = R.id.current_weatherIcon;
      ImageView currentWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentWeatherIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The root carries this layout's own id, and a search among children would not find it, so
      // the root is cast directly. A root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout homescreenWidgetRootLayout = (RelativeLayout) rootView;

      id = R.id.hourOne_dateText;
      TextView hourOneDateText = ViewBindings.findChildViewById(rootView, id);
      if (hourOneDateText == null) {
        break missingId;
      }

      id = R.id.hourOne_layout;
      RelativeLayout hourOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourOneLayout == null) {
        break missingId;
      }

      id = R.id.hourOne_tempText;
      TextView hourOneTempText = ViewBindings.findChildViewById(rootView, id);
      if (hourOneTempText == null) {
        break missingId;
      }

      id = R.id.hourOne_weatherIcon;
      ImageView hourOneWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (hourOneWeatherIcon == null) {
        break missingId;
      }

      id = R.id.hourThree_dateText;
      TextView hourThreeDateText = ViewBindings.findChildViewById(rootView, id);
      if (hourThreeDateText == null) {
        break missingId;
      }

      id = R.id.hourThree_layout;
      RelativeLayout hourThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourThreeLayout == null) {
        break missingId;
      }

      id = R.id.hourThree_tempText;
      TextView hourThreeTempText = ViewBindings.findChildViewById(rootView, id);
      if (hourThreeTempText == null) {
        break missingId;
      }

      id = R.id.hourThree_weatherIcon;
      ImageView hourThreeWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (hourThreeWeatherIcon == null) {
        break missingId;
      }

      id = R.id.hourTwo_dateText;
      TextView hourTwoDateText = ViewBindings.findChildViewById(rootView, id);
      if (hourTwoDateText == null) {
        break missingId;
      }

      id = R.id.hourTwo_layout;
      RelativeLayout hourTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourTwoLayout == null) {
        break missingId;
      }

      id = R.id.hourTwo_tempText;
      TextView hourTwoTempText = ViewBindings.findChildViewById(rootView, id);
      if (hourTwoTempText == null) {
        break missingId;
      }

      id = R.id.hourTwo_weatherIcon;
      ImageView hourTwoWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (hourTwoWeatherIcon == null) {
        break missingId;
      }

      id = R.id.hourly_layout;
      LinearLayout hourlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (hourlyLayout == null) {
        break missingId;
      }

      id = R.id.map_button;
      ImageButton mapButton = ViewBindings.findChildViewById(rootView, id);
      if (mapButton == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      ImageButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.textClock;
      TextClock textClock = ViewBindings.findChildViewById(rootView, id);
      if (textClock == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      id = R.id.widget_background_image;
      // The last lookup; getting past it means every required id was found.
      ImageView widgetBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetBackgroundImage == null) {
        break missingId;
      }

      // Casts rootView a second time for the rootView field, so rootView and
      // homescreenWidgetRootLayout end up as one object.
      return new SmallWidgetDefaultBinding((RelativeLayout) rootView, buttonLayout, configButton,
          currentLayout, currentTempText, currentWeatherIcon, errorText, homescreenWidgetRootLayout,
          hourOneDateText, hourOneLayout, hourOneTempText, hourOneWeatherIcon, hourThreeDateText,
          hourThreeLayout, hourThreeTempText, hourThreeWeatherIcon, hourTwoDateText, hourTwoLayout,
          hourTwoTempText, hourTwoWeatherIcon, hourlyLayout, mapButton, nameLayout, placeName,
          refreshButton, textClock, weatherLayout, widgetBackgroundImage);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    BindingErrors.fail("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    // Runs only if BindingErrors.fail returns, so bind then yields null.
    return null;
  }
}
