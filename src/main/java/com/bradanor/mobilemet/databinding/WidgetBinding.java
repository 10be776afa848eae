/*
 * Holds typed references to the views of the widget layout, so callers can reach each one without
 * repeating id lookups. The two inflate methods build the layout from R.layout.widget and pass its
 * root to bind. bind finds each required child by id in a fixed order and, once all are found,
 * hands them to the constructor, which stores them in public final fields. If a lookup comes back
 * empty, bind stops at that view and reports its resource name through BindingErrors.fail. The
 * binding holds nothing beyond these references, and getRoot returns the top RelativeLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the inflated tree
 * through getRoot. Every field is public, final and marked non-null, and is set once in the
 * constructor. bind only calls that constructor after each lookup has succeeded, so a binding
 * built through bind never holds an unresolved view.
 */
public final class WidgetBinding implements ViewBinding {
  /**
   * The layout's top view, the object passed to bind as rootView and cast to RelativeLayout;
   * getRoot returns this field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageButton configButton;

  @NonNull
  public final RelativeLayout currentLayout;

  @NonNull
  public final TextView currentTempText;

  @NonNull
  public final ImageView currentWeatherIcon;

  @NonNull
  public final LinearLayout dailyLayout;

  /**
   * The day and hour fields come in sets of four per slot, grouped by name: a RelativeLayout, a
   * date TextView, a temperature TextView and an ImageView icon, for slots One, Two and Three of
   * each kind.
   */
  @NonNull
  public final TextView dayOneDateText;

  @NonNull
  public final RelativeLayout dayOneLayout;

  @NonNull
  public final TextView dayOneTempText;

  @NonNull
  public final ImageView dayOneWeatherIcon;

  @NonNull
  public final TextView dayThreeDateText;

  @NonNull
  public final RelativeLayout dayThreeLayout;

  @NonNull
  public final TextView dayThreeTempText;

  @NonNull
  public final ImageView dayThreeWeatherIcon;

  @NonNull
  public final TextView dayTwoDateText;

  @NonNull
  public final RelativeLayout dayTwoLayout;

  @NonNull
  public final TextView dayTwoTempText;

  @NonNull
  public final ImageView dayTwoWeatherIcon;

  /**
   * Resolved by id like the others, so the error text view must be present in the layout even when
   * no error is being shown.
   */
  @NonNull
  public final TextView errorText;

  /**
   * Not found by id: bind fills it with the same cast rootView that goes into rootLayout, so both
   * fields refer to one object.
   */
  @NonNull
  public final RelativeLayout homescreenWidgetRootLayout;

  @NonNull
  public final TextView hourOneDateText;

  @NonNull
  public final RelativeLayout hourOneLayout;

  @NonNull
  public final TextView hourOneTempText;

  @NonNull
  public final ImageView hourOneWeatherIcon;

  @NonNull
  public final TextView hourThreeDateText;

  @NonNull
  public final RelativeLayout hourThreeLayout;

  @NonNull
  public final TextView hourThreeTempText;

  @NonNull
  public final ImageView hourThreeWeatherIcon;

  @NonNull
  public final TextView hourTwoDateText;

  @NonNull
  public final RelativeLayout hourTwoLayout;

  @NonNull
  public final TextView hourTwoTempText;

  @NonNull
  public final ImageView hourTwoWeatherIcon;

  @NonNull
  public final LinearLayout hourlyLayout;

  @NonNull
  public final ImageButton mapButton;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView placeName;

  /**
   * Typed as a FrameLayout, so callers get only container and visibility operations here, with no
   * progress-bar methods.
   */
  @NonNull
  public final FrameLayout progressSpinner;

  @NonNull
  public final ImageButton refreshButton;

  /**
   * A TextClock, the only field of that type; bind fails unless the layout holds a TextClock under
   * the textClock id.
   */
  @NonNull
  public final TextClock textClock;

  @NonNull
  public final LinearLayout weatherLayout;

  @NonNull
  public final ImageView widgetBackgroundImage;

  /**
   * Copies each argument into the field of the same name, with rootView going to rootLayout. It
   * does no lookups or checks of its own; the non-null promise on the fields rests on the callers,
   * which in this class means bind.
   */
  public WidgetBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonLayout,
                        @NonNull ImageButton configButton, @NonNull RelativeLayout currentLayout,
                        @NonNull TextView currentTempText, @NonNull ImageView currentWeatherIcon,
                        @NonNull LinearLayout dailyLayout, @NonNull TextView dayOneDateText,
                        @NonNull RelativeLayout dayOneLayout, @NonNull TextView dayOneTempText,
                        @NonNull ImageView dayOneWeatherIcon, @NonNull TextView dayThreeDateText,
                        @NonNull RelativeLayout dayThreeLayout, @NonNull TextView dayThreeTempText,
                        @NonNull ImageView dayThreeWeatherIcon, @NonNull TextView dayTwoDateText,
                        @NonNull RelativeLayout dayTwoLayout, @NonNull TextView dayTwoTempText,
                        @NonNull ImageView dayTwoWeatherIcon, @NonNull TextView errorText,
                        @NonNull RelativeLayout homescreenWidgetRootLayout,
                        @NonNull TextView hourOneDateText, @NonNull RelativeLayout hourOneLayout,
                        @NonNull TextView hourOneTempText, @NonNull ImageView hourOneWeatherIcon,
                        @NonNull TextView hourThreeDateText, @NonNull RelativeLayout hourThreeLayout,
                        @NonNull TextView hourThreeTempText, @NonNull ImageView hourThreeWeatherIcon,
                        @NonNull TextView hourTwoDateText, @NonNull RelativeLayout hourTwoLayout,
                        @NonNull TextView hourTwoTempText, @NonNull ImageView hourTwoWeatherIcon,
                        @NonNull LinearLayout hourlyLayout, @NonNull ImageButton mapButton,
                        @NonNull LinearLayout nameLayout, @NonNull TextView placeName,
                        @NonNull FrameLayout progressSpinner, @NonNull ImageButton refreshButton,
                        @NonNull TextClock textClock, @NonNull LinearLayout weatherLayout,
                        @NonNull ImageView widgetBackgroundImage) {
    this.rootLayout = rootView;
    this.buttonLayout = buttonLayout;
    this.configButton = configButton;
    this.currentLayout = currentLayout;
    this.currentTempText = currentTempText;
    this.currentWeatherIcon = currentWeatherIcon;
    this.dailyLayout = dailyLayout;
    this.dayOneDateText = dayOneDateText;
    this.dayOneLayout = dayOneLayout;
    this.dayOneTempText = dayOneTempText;
    this.dayOneWeatherIcon = dayOneWeatherIcon;
    this.dayThreeDateText = dayThreeDateText;
    this.dayThreeLayout = dayThreeLayout;
    this.dayThreeTempText = dayThreeTempText;
    this.dayThreeWeatherIcon = dayThreeWeatherIcon;
    this.dayTwoDateText = dayTwoDateText;
    this.dayTwoLayout = dayTwoLayout;
    this.dayTwoTempText = dayTwoTempText;
    this.dayTwoWeatherIcon = dayTwoWeatherIcon;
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
    this.progressSpinner = progressSpinner;
    this.refreshButton = refreshButton;
    this.textClock = textClock;
    this.weatherLayout = weatherLayout;
    this.widgetBackgroundImage = widgetBackgroundImage;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, the same view that inflate created or that
   * was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching, so the returned root is
   * detached and its layout parameters are not taken from any container.
   */
  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the widget layout and binds it. When attachToParent is true, parent must be non-null,
   * because it receives addView directly.
   */
  @NonNull
  public static WidgetBinding inflate(@NonNull LayoutInflater inflater,
                                      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false is passed even when attaching is wanted. A non-null parent still lets the inflater
    // build layout parameters for the root, and the attaching itself happens in the next step.
    View root = inflater.inflate(R.layout.widget, parent, false);
    // Attaching here, rather than through the inflater, keeps root as the layout's own top view.
    // That matters because bind casts it to RelativeLayout; when attachToRoot is true,
    // LayoutInflater returns the parent instead.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does the id lookups, so a layout missing any required child fails here, after the view
    // may already have been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an already-inflated tree. rootView must be a RelativeLayout, since it is
   * cast twice, and it must contain every id looked up below.
   */
  @NonNull
  public static WidgetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A labeled block stands in for an exception path. Each failed lookup breaks out of it with id
    // still holding the id just tried, so control falls to the error report with exactly the view
    // that was missing. Only the first missing view in this order is reported. For example, if
    // both map_button and textClock were absent, the message would name map_button, because it is
    // looked up first.
    missingId: {
      id = R.id.button_layout;
      // ViewBindings.findChildViewById searches within rootView and returns null when nothing
      // carries the id. The result is assigned to the declared view type without a check, so a
      // view of the wrong class under this id would fail with a ClassCastException rather than
      // through the missing-id report.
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
      RelativeLayout currentLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.daily_layout;
      LinearLayout dailyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyLayout == null) {
        break missingId;
      }

      id = R.id.dayOne_dateText;
      TextView dayOneDateText = ViewBindings.findChildViewById(rootView, id);
      if (dayOneDateText == null) {
        break missingId;
      }

      id = R.id.dayOne_layout;
      RelativeLayout dayOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayOneLayout == null) {
        break missingId;
      }

      id = R.id.dayOne_tempText;
      TextView dayOneTempText = ViewBindings.findChildViewById(rootView, id);
      if (dayOneTempText == null) {
        break missingId;
      }

      id = R.id.dayOne_weatherIcon;
      ImageView dayOneWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayOneWeatherIcon == null) {
        break missingId;
      }

      id = R.id.dayThree_dateText;
      TextView dayThreeDateText = ViewBindings.findChildViewById(rootView, id);
      if (dayThreeDateText == null) {
        break missingId;
      }

      id = R.id.dayThree_layout;
      RelativeLayout dayThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayThreeLayout == null) {
        break missingId;
      }

      id = R.id.dayThree_tempText;
      TextView dayThreeTempText = ViewBindings.findChildViewById(rootView, id);
      if (dayThreeTempText == null) {
        break missingId;
      }

      id = R.id.dayThree_weatherIcon;
      ImageView dayThreeWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayThreeWeatherIcon == null) {
        break missingId;
      }

      id = R.id.dayTwo_dateText;
      TextView dayTwoDateText = ViewBindings.findChildViewById(rootView, id);
      if (dayTwoDateText == null) {
        break missingId;
      }

      id = R.id.dayTwo_layout;
      RelativeLayout dayTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (dayTwoLayout == null) {
        break missingId;
      }

      id = R.id.dayTwo_tempText;
      TextView dayTwoTempText = ViewBindings.findChildViewById(rootView, id);
      if (dayTwoTempText == null) {
        break missingId;
      }

      id = R.id.dayTwo_weatherIcon;
      ImageView dayTwoWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayTwoWeatherIcon == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // Placed among the lookups but needs none: the root itself is reused. id keeps the
      // error_text value here, which is harmless because nothing between here and the next
      // assignment can break out.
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

      id = R.id.progress_spinner;
      FrameLayout progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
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
      ImageView widgetBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (widgetBackgroundImage == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The arguments follow the constructor's
      // parameter order, which is alphabetical by field name rather than the lookup order above; a
      // new view has to be slotted into both the right place in this list and the constructor's
      // parameters.
      return new WidgetBinding((RelativeLayout) rootView, buttonLayout, configButton,
          currentLayout, currentTempText, currentWeatherIcon, dailyLayout, dayOneDateText,
          dayOneLayout, dayOneTempText, dayOneWeatherIcon, dayThreeDateText, dayThreeLayout,
          dayThreeTempText, dayThreeWeatherIcon, dayTwoDateText, dayTwoLayout, dayTwoTempText,
          dayTwoWeatherIcon, errorText, homescreenWidgetRootLayout, hourOneDateText, hourOneLayout,
          hourOneTempText, hourOneWeatherIcon, hourThreeDateText, hourThreeLayout,
          hourThreeTempText, hourThreeWeatherIcon, hourTwoDateText, hourTwoLayout, hourTwoTempText,
          hourTwoWeatherIcon, hourlyLayout, mapButton, nameLayout, placeName, progressSpinner,
          refreshButton, textClock, weatherLayout, widgetBackgroundImage);
    }
    // getResourceName turns the numeric id into the resource's name, so the message shows a
    // readable identifier. It is called on rootView's resources, so the id has to belong to the
    // same package those resources load.
    BindingErrors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Execution continues to this line only if BindingErrors.fail returns normally; a caller then
    // receives null despite the method's non-null annotation.
    return null;
  }
}
