/*
 * Inflates or binds the tablet_weather_tile layout and exposes each of its identified views as a
 * typed final field. Both inflate overloads create the view tree and pass its root to bind. bind
 * searches the root's descendants for each id in a fixed order and stops at the first required
 * view that is absent. On success it passes every view to the constructor, which only stores them.
 * On failure it reports the resource name of the missing id through BindingErrors.fail. The root
 * is stored twice, as rootView and as titleLayout.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.home.views.HourlyForecastTabletView;

import app.ranges.BindingErrors;

public final class TabletWeatherTileBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot; it is the same object as titleLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View borderLine;

  /**
   * The only optional view: bind stores whatever the lookup returns, so this is null when the
   * inflated layout has no R.id.bottom_line child, and callers must check it before use.
   */
  @Nullable
  public final View bottomLine;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView currentConditionsIcon;

  @NonNull
  public final TextView currentConditionsTextView;

  @NonNull
  public final ImageView currentFeelsLikeIcon;

  @NonNull
  public final TextView currentFeelsLikeValue;

  @NonNull
  public final TextView currentTempTextView;

  @NonNull
  public final ImageView currentWindIcon;

  @NonNull
  public final TextView currentWindValue;

  @NonNull
  public final ImageView dailyIcon1;

  @NonNull
  public final ImageView dailyIcon2;

  @NonNull
  public final ImageView dailyIcon3;

  @NonNull
  public final TextView dailyPrecipTextView1;

  @NonNull
  public final TextView dailyPrecipTextView2;

  @NonNull
  public final TextView dailyPrecipTextView3;

  @NonNull
  public final TextView dailyTempTextView1;

  @NonNull
  public final TextView dailyTempTextView2;

  @NonNull
  public final TextView dailyTempTextView3;

  @NonNull
  public final TextView dailyWeekdayTextView1;

  @NonNull
  public final TextView dailyWeekdayTextView2;

  @NonNull
  public final TextView dailyWeekdayTextView3;

  /**
   * The three low-temperature fields keep their declaration order (one, three, two), and the
   * constructor and bind follow the same order, so new fields must be placed to match in all
   * three.
   */
  @NonNull
  public final TextView dayOneLowTextView1;

  @NonNull
  public final TextView dayThreeLowTextView3;

  @NonNull
  public final TextView dayTwoLowTextView2;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  /**
   * Declared with the app's own view class, so the layout element for R.id.hourly_forecast_view
   * must inflate to HourlyForecastTabletView or a subclass.
   */
  @NonNull
  public final HourlyForecastTabletView hourlyForecastView;

  @NonNull
  public final LinearLayout hourlyForecastViewTap;

  @NonNull
  public final TextView placeNickName;

  /**
   * Not a separate child: bind fills it with the root view cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View viewMain;

  /**
   * Stores the given views without checking them; bind is the path that verifies the required
   * views exist before calling it. The argument order must match the call in bind exactly, because
   * many parameters share the types View or TextView and a swap would still compile.
   */
  public TabletWeatherTileBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull View borderLine, @Nullable View bottomLine, @NonNull CardView cardView,
      @NonNull ImageView currentConditionsIcon, @NonNull TextView currentConditionsTextView,
      @NonNull ImageView currentFeelsLikeIcon, @NonNull TextView currentFeelsLikeValue,
      @NonNull TextView currentTempTextView, @NonNull ImageView currentWindIcon,
      @NonNull TextView currentWindValue, @NonNull ImageView dailyIcon1,
      @NonNull ImageView dailyIcon2, @NonNull ImageView dailyIcon3,
      @NonNull TextView dailyPrecipTextView1, @NonNull TextView dailyPrecipTextView2,
      @NonNull TextView dailyPrecipTextView3, @NonNull TextView dailyTempTextView1,
      @NonNull TextView dailyTempTextView2, @NonNull TextView dailyTempTextView3,
      @NonNull TextView dailyWeekdayTextView1, @NonNull TextView dailyWeekdayTextView2,
      @NonNull TextView dailyWeekdayTextView3, @NonNull TextView dayOneLowTextView1,
      @NonNull TextView dayThreeLowTextView3, @NonNull TextView dayTwoLowTextView2,
      @NonNull View divider, @NonNull Guideline guideline,
      @NonNull HourlyForecastTabletView hourlyForecastView,
      @NonNull LinearLayout hourlyForecastViewTap, @NonNull TextView placeNickName,
      @NonNull ConstraintLayout titleLayout, @NonNull View view2, @NonNull View view3,
      @NonNull View view4, @NonNull View view5, @NonNull View view6, @NonNull View view7,
      @NonNull View viewMain) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.borderLine = borderLine;
    // Stored as given, which can be null, unlike every other field.
    this.bottomLine = bottomLine;
    this.cardView = cardView;
    this.currentConditionsIcon = currentConditionsIcon;
    this.currentConditionsTextView = currentConditionsTextView;
    this.currentFeelsLikeIcon = currentFeelsLikeIcon;
    this.currentFeelsLikeValue = currentFeelsLikeValue;
    this.currentTempTextView = currentTempTextView;
    this.currentWindIcon = currentWindIcon;
    this.currentWindValue = currentWindValue;
    this.dailyIcon1 = dailyIcon1;
    this.dailyIcon2 = dailyIcon2;
    this.dailyIcon3 = dailyIcon3;
    this.dailyPrecipTextView1 = dailyPrecipTextView1;
    this.dailyPrecipTextView2 = dailyPrecipTextView2;
    this.dailyPrecipTextView3 = dailyPrecipTextView3;
    this.dailyTempTextView1 = dailyTempTextView1;
    this.dailyTempTextView2 = dailyTempTextView2;
    this.dailyTempTextView3 = dailyTempTextView3;
    this.dailyWeekdayTextView1 = dailyWeekdayTextView1;
    this.dailyWeekdayTextView2 = dailyWeekdayTextView2;
    this.dailyWeekdayTextView3 = dailyWeekdayTextView3;
    this.dayOneLowTextView1 = dayOneLowTextView1;
    this.dayThreeLowTextView3 = dayThreeLowTextView3;
    this.dayTwoLowTextView2 = dayTwoLowTextView2;
    this.divider = divider;
    this.guideline = guideline;
    this.hourlyForecastView = hourlyForecastView;
    this.hourlyForecastViewTap = hourlyForecastViewTap;
    this.placeNickName = placeNickName;
    this.titleLayout = titleLayout;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.viewMain = viewMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as titleLayout.
    return rootView;
  }

  @NonNull
  public static TabletWeatherTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletWeatherTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.tablet_weather_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletWeatherTileBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the id of the first required
    // view that was not found. Lookups run in the order written, so if several views are missing,
    // only the earliest one is reported.
    missingId: {
      id = R.id.barrier;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another type under this id throws ClassCastException instead of breaking out.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.border_line;
      View borderLine = ViewBindings.findChildViewById(rootView, id);
      if (borderLine == null) {
        break missingId;
      }

      // There is no null check here, so a missing bottom line does not fail the bind; id is still
      // updated, but nothing breaks on this value.
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);

      // This id uses camel case while others, such as border_line, use underscores; each must
      // match the android:id in the layout exactly.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.currentConditionsIcon;
      ImageView currentConditionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentConditionsIcon == null) {
        break missingId;
      }

      id = R.id.currentConditionsTextView;
      TextView currentConditionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentConditionsTextView == null) {
        break missingId;
      }

      id = R.id.currentFeelsLikeIcon;
      ImageView currentFeelsLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLikeIcon == null) {
        break missingId;
      }

      id = R.id.currentFeelsLikeValue;
      TextView currentFeelsLikeValue = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLikeValue == null) {
        break missingId;
      }

      id = R.id.currentTempTextView;
      TextView currentTempTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentTempTextView == null) {
        break missingId;
      }

      id = R.id.currentWindIcon;
      ImageView currentWindIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentWindIcon == null) {
        break missingId;
      }

      id = R.id.currentWindValue;
      TextView currentWindValue = ViewBindings.findChildViewById(rootView, id);
      if (currentWindValue == null) {
        break missingId;
      }

      id = R.id.dailyIcon1;
      ImageView dailyIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (dailyIcon1 == null) {
        break missingId;
      }

      id = R.id.dailyIcon2;
      ImageView dailyIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (dailyIcon2 == null) {
        break missingId;
      }

      id = R.id.dailyIcon3;
      ImageView dailyIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (dailyIcon3 == null) {
        break missingId;
      }

      id = R.id.dailyPrecipTextView1;
      TextView dailyPrecipTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrecipTextView1 == null) {
        break missingId;
      }

      id = R.id.dailyPrecipTextView2;
      TextView dailyPrecipTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrecipTextView2 == null) {
        break missingId;
      }

      id = R.id.dailyPrecipTextView3;
      TextView dailyPrecipTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (dailyPrecipTextView3 == null) {
        break missingId;
      }

      id = R.id.dailyTempTextView1;
      TextView dailyTempTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (dailyTempTextView1 == null) {
        break missingId;
      }

      id = R.id.dailyTempTextView2;
      TextView dailyTempTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (dailyTempTextView2 == null) {
        break missingId;
      }

      id = R.id.dailyTempTextView3;
      TextView dailyTempTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (dailyTempTextView3 == null) {
        break missingId;
      }

      id = R.id.dailyWeekdayTextView1;
      TextView dailyWeekdayTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeekdayTextView1 == null) {
        break missingId;
      }

      id = R.id.dailyWeekdayTextView2;
      TextView dailyWeekdayTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeekdayTextView2 == null) {
        break missingId;
      }

      id = R.id.dailyWeekdayTextView3;
      TextView dailyWeekdayTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (dailyWeekdayTextView3 == null) {
        break missingId;
      }

      // The low-temperature lookups follow the field order (one, three, two), not day order, which
      // decides which of them is reported first when several are missing.
      id = R.id.dayOneLowTextView1;
      TextView dayOneLowTextView1 = ViewBindings.findChildViewById(rootView, id);
      if (dayOneLowTextView1 == null) {
        break missingId;
      }

      id = R.id.dayThreeLowTextView3;
      TextView dayThreeLowTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (dayThreeLowTextView3 == null) {
        break missingId;
      }

      id = R.id.dayTwoLowTextView2;
      TextView dayTwoLowTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (dayTwoLowTextView2 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The lookup casts the result to HourlyForecastTabletView, so it fails with
      // ClassCastException, not through the missing-id path, if the layout uses another view class
      // here.
      id = R.id.hourly_forecast_view;
      HourlyForecastTabletView hourlyForecastView = ViewBindings.findChildViewById(rootView, id);
      if (hourlyForecastView == null) {
        break missingId;
      }

      id = R.id.hourly_forecast_view_tap;
      LinearLayout hourlyForecastViewTap = ViewBindings.findChildViewById(rootView, id);
      if (hourlyForecastViewTap == null) {
        break missingId;
      }

      id = R.id.placeNickName;
      TextView placeNickName = ViewBindings.findChildViewById(rootView, id);
      if (placeNickName == null) {
        break missingId;
      }

      // The cast is done before view2 through viewMain are checked, and it throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout titleLayout = (ConstraintLayout) rootView;

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      View view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // viewMain is the last required lookup, so reaching the return below means every view except
      // bottomLine was found.
      id = R.id.view_main;
      View viewMain = ViewBindings.findChildViewById(rootView, id);
      if (viewMain == null) {
        break missingId;
      }

      // titleLayout is passed both as the root and as the titleLayout field, so getRoot and
      // titleLayout return the same object.
      return new TabletWeatherTileBinding(titleLayout, barrier, borderLine,
          bottomLine, cardView, currentConditionsIcon, currentConditionsTextView,
          currentFeelsLikeIcon, currentFeelsLikeValue, currentTempTextView, currentWindIcon,
          currentWindValue, dailyIcon1, dailyIcon2, dailyIcon3, dailyPrecipTextView1,
          dailyPrecipTextView2, dailyPrecipTextView3, dailyTempTextView1, dailyTempTextView2,
          dailyTempTextView3, dailyWeekdayTextView1, dailyWeekdayTextView2, dailyWeekdayTextView3,
          dayOneLowTextView1, dayThreeLowTextView3, dayTwoLowTextView2, divider, guideline,
          hourlyForecastView, hourlyForecastViewTap, placeNickName, titleLayout, view2, view3,
          view4, view5, view6, view7, viewMain);
    }
    // Control reaches here only through a break, and getResourceName turns the failed id into a
    // readable name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
