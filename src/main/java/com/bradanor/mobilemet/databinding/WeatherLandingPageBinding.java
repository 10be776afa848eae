/*
 * Holds typed references to the views of the weather_landing_page layout, so callers can reach
 * them without doing their own ID lookups. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each required child by ID in a fixed order and builds an instance
 * only when every lookup succeeds. At the first ID that is not found, it reports that ID's
 * resource name through BindingErrors.fail. The fields are final and set once in the constructor,
 * and topLevel is the same object as rootView, the layout's root.
 */
package com.bradanor.mobilemet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.layouts.WrappingLayout;
import com.bradanor.mobilemet.utils.images.ImageZoomCrop;
import com.bradanor.mobilemet.views.TextAutoFit;

import app.ranges.BindingErrors;

public final class WeatherLandingPageBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind passes the same RelativeLayout
   * here and as topLevel.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final ImageZoomCrop background;

  @NonNull
  public final ImageView conditionImage;

  @NonNull
  public final WrappingLayout conditionsRectBottom;

  @NonNull
  public final RelativeLayout conditionsRectTop;

  @NonNull
  public final TextAutoFit currentTemp;

  @NonNull
  public final FrameLayout extraContent;

  @NonNull
  public final TextView feelsLike;

  @NonNull
  public final FrameLayout forecastSidebar;

  @NonNull
  public final TextView mapViewButton;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final WrappingLayout placeNameIndicator;

  @NonNull
  public final TextView placeNamePreface;

  @NonNull
  public final ListView sevenDayForecast;

  @NonNull
  public final FrameLayout spacer;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final RelativeLayout topLevel;

  @NonNull
  public final TextView visibility;

  @NonNull
  public final TextView weather;

  @NonNull
  public final TextView wind;

  /**
   * Stores the given views as they are, with no checks. The null checks happen in bind, so a
   * caller using this constructor directly has to supply views from one tree itself.
   */
  public WeatherLandingPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull ImageZoomCrop background,
      @NonNull ImageView conditionImage, @NonNull WrappingLayout conditionsRectBottom,
      @NonNull RelativeLayout conditionsRectTop, @NonNull TextAutoFit currentTemp,
      @NonNull FrameLayout extraContent, @NonNull TextView feelsLike,
      @NonNull FrameLayout forecastSidebar, @NonNull TextView mapViewButton,
      @NonNull TextView placeName, @NonNull WrappingLayout placeNameIndicator,
      @NonNull TextView placeNamePreface, @NonNull ListView sevenDayForecast,
      @NonNull FrameLayout spacer, @NonNull TextView timestamp, @NonNull RelativeLayout topLevel,
      @NonNull TextView visibility, @NonNull TextView weather, @NonNull TextView wind) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.background = background;
    this.conditionImage = conditionImage;
    this.conditionsRectBottom = conditionsRectBottom;
    this.conditionsRectTop = conditionsRectTop;
    this.currentTemp = currentTemp;
    this.extraContent = extraContent;
    this.feelsLike = feelsLike;
    this.forecastSidebar = forecastSidebar;
    this.mapViewButton = mapViewButton;
    this.placeName = placeName;
    this.placeNameIndicator = placeNameIndicator;
    this.placeNamePreface = placeNamePreface;
    this.sevenDayForecast = sevenDayForecast;
    this.spacer = spacer;
    this.timestamp = timestamp;
    this.topLevel = topLevel;
    this.visibility = visibility;
    this.weather = weather;
    this.wind = wind;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params from a container for the root, so the
   * root's layout attributes have no effect until it is added somewhere.
   */
  @NonNull
  public static WeatherLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params. attachToRoot stays
    // false so the call returns the layout's own root rather than parent, which is the view bind
    // expects; any attaching is done afterwards by addView.
    View root = inflater.inflate(R.layout.weather_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup writes its ID into id before searching. When a search returns null, the break
   * therefore leaves id naming that view, and the order of lookups decides which view is reported
   * when several are absent.
   */
  @NonNull
  public static WeatherLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every break skips the constructor call and lands on the error path below, so
    // the return inside runs only when all lookups succeed.
    missingId: {
      id = R.id.adContainer;
      // findChildViewById searches below the root and yields null when nothing matches. Its
      // generic result is typed by the assignment, so a view of another class with this ID causes
      // a ClassCastException here rather than a null.
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.background;
      ImageZoomCrop background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.conditionImage;
      ImageView conditionImage = ViewBindings.findChildViewById(rootView, id);
      if (conditionImage == null) {
        break missingId;
      }

      id = R.id.conditionsRectBottom;
      WrappingLayout conditionsRectBottom = ViewBindings.findChildViewById(rootView, id);
      if (conditionsRectBottom == null) {
        break missingId;
      }

      id = R.id.conditionsRectTop;
      RelativeLayout conditionsRectTop = ViewBindings.findChildViewById(rootView, id);
      if (conditionsRectTop == null) {
        break missingId;
      }

      id = R.id.currentTemp;
      TextAutoFit currentTemp = ViewBindings.findChildViewById(rootView, id);
      if (currentTemp == null) {
        break missingId;
      }

      id = R.id.extra_content;
      FrameLayout extraContent = ViewBindings.findChildViewById(rootView, id);
      if (extraContent == null) {
        break missingId;
      }

      id = R.id.feelsLike;
      TextView feelsLike = ViewBindings.findChildViewById(rootView, id);
      if (feelsLike == null) {
        break missingId;
      }

      id = R.id.forecastSidebar;
      FrameLayout forecastSidebar = ViewBindings.findChildViewById(rootView, id);
      if (forecastSidebar == null) {
        break missingId;
      }

      id = R.id.mapViewButton;
      TextView mapViewButton = ViewBindings.findChildViewById(rootView, id);
      if (mapViewButton == null) {
        break missingId;
      }

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.placeNameIndicator;
      WrappingLayout placeNameIndicator = ViewBindings.findChildViewById(rootView, id);
      if (placeNameIndicator == null) {
        break missingId;
      }

      id = R.id.placeNamePreface;
      TextView placeNamePreface = ViewBindings.findChildViewById(rootView, id);
      if (placeNamePreface == null) {
        break missingId;
      }

      id = R.id.sevenDayForecast;
      ListView sevenDayForecast = ViewBindings.findChildViewById(rootView, id);
      if (sevenDayForecast == null) {
        break missingId;
      }

      id = R.id.spacer;
      FrameLayout spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // The root view fills the topLevel role by cast instead of by lookup, because the lookups
      // only search below the root. A root that is not a RelativeLayout throws ClassCastException
      // at this point.
      RelativeLayout topLevel = (RelativeLayout) rootView;

      id = R.id.visibility;
      TextView visibility = ViewBindings.findChildViewById(rootView, id);
      if (visibility == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = ViewBindings.findChildViewById(rootView, id);
      if (weather == null) {
        break missingId;
      }

      id = R.id.wind;
      TextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      // topLevel is passed twice, as rootView and as the topLevel field, so both fields refer to
      // the same view.
      return new WeatherLandingPageBinding(topLevel, adContainer, background,
          conditionImage, conditionsRectBottom, conditionsRectTop, currentTemp, extraContent,
          feelsLike, forecastSidebar, mapViewButton, placeName, placeNameIndicator, placeNamePreface,
          sevenDayForecast, spacer, timestamp, topLevel, visibility, weather, wind);
    }
    // getResourceName turns the numeric ID into its package:type/entry form. For example, when
    // only background is absent, the message carries a name ending in id/background.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
