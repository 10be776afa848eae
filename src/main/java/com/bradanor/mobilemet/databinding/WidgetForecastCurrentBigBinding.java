/*
 * Holds typed references to the views of the widget_forecast_current_big layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through one of the inflate methods or pass an
 * existing root straight to bind. bind resolves every required child by id in a fixed order. If
 * all are found it builds the binding through the constructor; at the first child it cannot find,
 * it reports that child's resource name through BindingErrors.missingView. Apart from the final
 * view references the class holds no state, and the only ordering that matters is that inflate
 * attaches to the parent, if asked, before bind runs.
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

/**
 * Each instance is immutable and tied to the one hierarchy it was bound from; its fields are not
 * refreshed if views are later added or replaced.
 */
public final class WidgetForecastCurrentBigBinding implements ViewBinding {
  /**
   * Same object as forecastWidgetRootLayout when built by bind; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Each prefix Aq, Cc, Dp, FeelsLike, H, P, Precipitation, Uv, V and W has three fields: a
   * TextView value, an ImageView icon and a TextView name, bound from ids of the form current_x,
   * current_x_icon and current_x_name.
   */
  @NonNull
  public final TextView currentAq;

  @NonNull
  public final ImageView currentAqIcon;

  @NonNull
  public final TextView currentAqName;

  @NonNull
  public final TextView currentCc;

  @NonNull
  public final ImageView currentCcIcon;

  @NonNull
  public final TextView currentCcName;

  /**
   * currentCondition, currentIcon and currentTemp stand outside that triple pattern, and their ids
   * are camelCase rather than snake_case.
   */
  @NonNull
  public final TextView currentCondition;

  @NonNull
  public final TextView currentDp;

  @NonNull
  public final ImageView currentDpIcon;

  @NonNull
  public final TextView currentDpName;

  @NonNull
  public final TextView currentFeelsLike;

  @NonNull
  public final ImageView currentFeelsLikeIcon;

  @NonNull
  public final TextView currentFeelsLikeName;

  @NonNull
  public final TextView currentH;

  @NonNull
  public final ImageView currentHIcon;

  @NonNull
  public final TextView currentHName;

  /**
   * currentIcon is an ImageView on its own, with no paired value or name view.
   */
  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView currentP;

  @NonNull
  public final ImageView currentPIcon;

  @NonNull
  public final TextView currentPName;

  @NonNull
  public final TextView currentPrecipitation;

  @NonNull
  public final ImageView currentPrecipitationIcon;

  @NonNull
  public final TextView currentPrecipitationName;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView currentUv;

  @NonNull
  public final ImageView currentUvIcon;

  @NonNull
  public final TextView currentUvName;

  @NonNull
  public final TextView currentV;

  @NonNull
  public final ImageView currentVIcon;

  @NonNull
  public final TextView currentVName;

  @NonNull
  public final TextView currentW;

  @NonNull
  public final ImageView currentWIcon;

  @NonNull
  public final TextView currentWName;

  /**
   * divider is an ImageView, so the layout element with id divider must be an ImageView or a
   * subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ImageView divider;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final RelativeLayout forecastWidgetRootLayout;

  /**
   * lastCurrentRow and weatherLayout are LinearLayouts; changing their class in the layout means
   * changing these field types too.
   */
  @NonNull
  public final LinearLayout lastCurrentRow;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final LinearLayout weatherLayout;

  /**
   * bind requires widgetError like every other child, so it must exist in the layout whatever its
   * visibility.
   */
  @NonNull
  public final TextView widgetError;

  /**
   * Assigns each argument to its field as given; argument order must match exactly, since many
   * neighbouring parameters share a type and a swap would still compile.
   */
  public WidgetForecastCurrentBigBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView currentAq, @NonNull ImageView currentAqIcon, @NonNull TextView currentAqName,
      @NonNull TextView currentCc, @NonNull ImageView currentCcIcon, @NonNull TextView currentCcName,
      @NonNull TextView currentCondition, @NonNull TextView currentDp,
      @NonNull ImageView currentDpIcon, @NonNull TextView currentDpName,
      @NonNull TextView currentFeelsLike, @NonNull ImageView currentFeelsLikeIcon,
      @NonNull TextView currentFeelsLikeName, @NonNull TextView currentH,
      @NonNull ImageView currentHIcon, @NonNull TextView currentHName, @NonNull ImageView currentIcon,
      @NonNull TextView currentP, @NonNull ImageView currentPIcon, @NonNull TextView currentPName,
      @NonNull TextView currentPrecipitation, @NonNull ImageView currentPrecipitationIcon,
      @NonNull TextView currentPrecipitationName, @NonNull TextView currentTemp,
      @NonNull TextView currentUv, @NonNull ImageView currentUvIcon,
      @NonNull TextView currentUvName, @NonNull TextView currentV, @NonNull ImageView currentVIcon,
      @NonNull TextView currentVName, @NonNull TextView currentW, @NonNull ImageView currentWIcon,
      @NonNull TextView currentWName, @NonNull ImageView divider,
      @NonNull RelativeLayout forecastWidgetRootLayout, @NonNull LinearLayout lastCurrentRow,
      @NonNull TextView placeName, @NonNull LinearLayout weatherLayout,
      @NonNull TextView widgetError) {
    this.root = rootView;
    this.currentAq = currentAq;
    this.currentAqIcon = currentAqIcon;
    this.currentAqName = currentAqName;
    this.currentCc = currentCc;
    this.currentCcIcon = currentCcIcon;
    this.currentCcName = currentCcName;
    this.currentCondition = currentCondition;
    this.currentDp = currentDp;
    this.currentDpIcon = currentDpIcon;
    this.currentDpName = currentDpName;
    this.currentFeelsLike = currentFeelsLike;
    this.currentFeelsLikeIcon = currentFeelsLikeIcon;
    this.currentFeelsLikeName = currentFeelsLikeName;
    this.currentH = currentH;
    this.currentHIcon = currentHIcon;
    this.currentHName = currentHName;
    this.currentIcon = currentIcon;
    this.currentP = currentP;
    this.currentPIcon = currentPIcon;
    this.currentPName = currentPName;
    this.currentPrecipitation = currentPrecipitation;
    this.currentPrecipitationIcon = currentPrecipitationIcon;
    this.currentPrecipitationName = currentPrecipitationName;
    this.currentTemp = currentTemp;
    this.currentUv = currentUv;
    this.currentUvIcon = currentUvIcon;
    this.currentUvName = currentUvName;
    this.currentV = currentV;
    this.currentVIcon = currentVIcon;
    this.currentVName = currentVName;
    this.currentW = currentW;
    this.currentWIcon = currentWIcon;
    this.currentWName = currentWName;
    this.divider = divider;
    this.forecastWidgetRootLayout = forecastWidgetRootLayout;
    this.lastCurrentRow = lastCurrentRow;
    this.placeName = placeName;
    this.weatherLayout = weatherLayout;
    this.widgetError = widgetError;
  }

  /**
   * Satisfies ViewBinding with the RelativeLayout type so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, leaving the root detached and without parent-derived layout params.
   */
  @NonNull
  public static WidgetForecastCurrentBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastCurrentBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so here the parent only supplies layout params;
    // with attachToParent true the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.widget_forecast_current_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static WidgetForecastCurrentBigBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id kept for the error report.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView, so a view with this id elsewhere in the
      // window does not count.
      id = R.id.current_aq;
      TextView currentAq = ViewBindings.findChildViewById(rootView, id);
      if (currentAq == null) {
        break missingId;
      }

      id = R.id.current_aq_icon;
      ImageView currentAqIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentAqIcon == null) {
        break missingId;
      }

      id = R.id.current_aq_name;
      TextView currentAqName = ViewBindings.findChildViewById(rootView, id);
      if (currentAqName == null) {
        break missingId;
      }

      id = R.id.current_cc;
      TextView currentCc = ViewBindings.findChildViewById(rootView, id);
      if (currentCc == null) {
        break missingId;
      }

      id = R.id.current_cc_icon;
      ImageView currentCcIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentCcIcon == null) {
        break missingId;
      }

      id = R.id.current_cc_name;
      TextView currentCcName = ViewBindings.findChildViewById(rootView, id);
      if (currentCcName == null) {
        break missingId;
      }

      id = R.id.currentCondition;
      TextView currentCondition = ViewBindings.findChildViewById(rootView, id);
      if (currentCondition == null) {
        break missingId;
      }

      id = R.id.current_dp;
      TextView currentDp = ViewBindings.findChildViewById(rootView, id);
      if (currentDp == null) {
        break missingId;
      }

      id = R.id.current_dp_icon;
      ImageView currentDpIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentDpIcon == null) {
        break missingId;
      }

      id = R.id.current_dp_name;
      TextView currentDpName = ViewBindings.findChildViewById(rootView, id);
      if (currentDpName == null) {
        break missingId;
      }

      id = R.id.current_feels_like;
      TextView currentFeelsLike = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLike == null) {
        break missingId;
      }

      id = R.id.current_feels_like_icon;
      ImageView currentFeelsLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLikeIcon == null) {
        break missingId;
      }

      id = R.id.current_feels_like_name;
      TextView currentFeelsLikeName = ViewBindings.findChildViewById(rootView, id);
      if (currentFeelsLikeName == null) {
        break missingId;
      }

      // The H group follows the same three-step pattern as the groups above; a missing icon stops
      // binding even if its value and name views exist.
      id = R.id.current_h;
      TextView currentH = ViewBindings.findChildViewById(rootView, id);
      if (currentH == null) {
        break missingId;
      }

      id = R.id.current_h_icon;
      ImageView currentHIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentHIcon == null) {
        break missingId;
      }

      id = R.id.current_h_name;
      TextView currentHName = ViewBindings.findChildViewById(rootView, id);
      if (currentHName == null) {
        break missingId;
      }

      id = R.id.currentIcon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = R.id.current_p;
      TextView currentP = ViewBindings.findChildViewById(rootView, id);
      if (currentP == null) {
        break missingId;
      }

      id = R.id.current_p_icon;
      ImageView currentPIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentPIcon == null) {
        break missingId;
      }

      id = R.id.current_p_name;
      TextView currentPName = ViewBindings.findChildViewById(rootView, id);
      if (currentPName == null) {
        break missingId;
      }

      id = R.id.current_precipitation;
      TextView currentPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (currentPrecipitation == null) {
        break missingId;
      }

      id = R.id.current_precipitation_icon;
      ImageView currentPrecipitationIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentPrecipitationIcon == null) {
        break missingId;
      }

      id = R.id.current_precipitation_name;
      TextView currentPrecipitationName = ViewBindings.findChildViewById(rootView, id);
      if (currentPrecipitationName == null) {
        break missingId;
      }

      // currentTemp sits between the precipitation and uv groups in the check order, so its
      // absence is reported ahead of any missing uv, v or w view.
      id = R.id.currentTemp;
      TextView currentTemp = ViewBindings.findChildViewById(rootView, id);
      if (currentTemp == null) {
        break missingId;
      }

      id = R.id.current_uv;
      TextView currentUv = ViewBindings.findChildViewById(rootView, id);
      if (currentUv == null) {
        break missingId;
      }

      id = R.id.current_uv_icon;
      ImageView currentUvIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentUvIcon == null) {
        break missingId;
      }

      id = R.id.current_uv_name;
      TextView currentUvName = ViewBindings.findChildViewById(rootView, id);
      if (currentUvName == null) {
        break missingId;
      }

      // The V and W groups are the last triples checked; as in every group, value, icon and name
      // are checked in that order.
      id = R.id.current_v;
      TextView currentV = ViewBindings.findChildViewById(rootView, id);
      if (currentV == null) {
        break missingId;
      }

      id = R.id.current_v_icon;
      ImageView currentVIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentVIcon == null) {
        break missingId;
      }

      id = R.id.current_v_name;
      TextView currentVName = ViewBindings.findChildViewById(rootView, id);
      if (currentVName == null) {
        break missingId;
      }

      id = R.id.current_w;
      TextView currentW = ViewBindings.findChildViewById(rootView, id);
      if (currentW == null) {
        break missingId;
      }

      id = R.id.current_w_icon;
      ImageView currentWIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentWIcon == null) {
        break missingId;
      }

      id = R.id.current_w_name;
      TextView currentWName = ViewBindings.findChildViewById(rootView, id);
      if (currentWName == null) {
        break missingId;
      }

      // divider is the last view checked before the root cast, so the cast runs only once every
      // earlier lookup has succeeded.
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout; that happens before
      // last_current_row is checked.
      RelativeLayout forecastWidgetRootLayout = (RelativeLayout) rootView;

      id = R.id.last_current_row;
      LinearLayout lastCurrentRow = ViewBindings.findChildViewById(rootView, id);
      if (lastCurrentRow == null) {
        break missingId;
      }

      id = R.id.placeName;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.weatherLayout;
      LinearLayout weatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (weatherLayout == null) {
        break missingId;
      }

      // widgetError is the final check; reaching the return below means every lookup succeeded.
      id = R.id.widgetError;
      TextView widgetError = ViewBindings.findChildViewById(rootView, id);
      if (widgetError == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so root and forecastWidgetRootLayout end up as
      // the same object.
      return new WidgetForecastCurrentBigBinding((RelativeLayout) rootView, currentAq,
          currentAqIcon, currentAqName, currentCc, currentCcIcon, currentCcName, currentCondition,
          currentDp, currentDpIcon, currentDpName, currentFeelsLike, currentFeelsLikeIcon,
          currentFeelsLikeName, currentH, currentHIcon, currentHName, currentIcon, currentP,
          currentPIcon, currentPName, currentPrecipitation, currentPrecipitationIcon,
          currentPrecipitationName, currentTemp, currentUv, currentUvIcon, currentUvName, currentV,
          currentVIcon, currentVName, currentW, currentWIcon, currentWName, divider,
          forecastWidgetRootLayout, lastCurrentRow, placeName, weatherLayout, widgetError);
    }
    // Reached only through a break, when id holds the first missing child; getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is joined with concat and handed to BindingErrors.missingView; if that call
    // returns, bind then returns null.
    BindingErrors.missingView("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
