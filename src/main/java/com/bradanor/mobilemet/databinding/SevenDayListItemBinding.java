/*
 * Gives one row of a seven-day list typed access to its day label, high and low temperatures, day
 * and night precipitation texts, wind text, separator and weather icon. A caller either inflates a
 * fresh row through inflate or wraps an existing row view, such as a recycled list item, with
 * bind. Both paths end in bind, which refuses to build the holder unless all eight children are
 * found under the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bradanor.mobilemet.R;

import app.ranges.BindingErrors;

public final class SevenDayListItemBinding implements ViewBinding {
  /**
   * This is the row's top view, and getRoot returns it. Callers that attach the row themselves use
   * this reference.
   */
  @NonNull public final LinearLayout rootView;

  @NonNull public final TextView dayPop;

  @NonNull public final TextView dayText;

  @NonNull public final TextView highTemp;

  @NonNull public final TextView lowTemp;

  @NonNull public final TextView nightPop;

  @NonNull public final ImageView separator;

  @NonNull public final ImageView weatherIcon;

  @NonNull public final TextView wind;

  public SevenDayListItemBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView dayPop,
      @NonNull TextView dayText,
      @NonNull TextView highTemp,
      @NonNull TextView lowTemp,
      @NonNull TextView nightPop,
      @NonNull ImageView separator,
      @NonNull ImageView weatherIcon,
      @NonNull TextView wind) {
    // The constructor only stores references. @NonNull is an annotation, not a runtime check, so a
    // null argument passed here directly is kept as is.
    this.rootView = rootView;
    this.dayPop = dayPop;
    this.dayText = dayText;
    this.highTemp = highTemp;
    this.lowTemp = lowTemp;
    this.nightPop = nightPop;
    this.separator = separator;
    this.weatherIcon = weatherIcon;
    this.wind = wind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SevenDayListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the root's layout_ attributes against,
    // so the row is built without them until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SevenDayListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed through, so bind always
    // receives the row's own root. A true flag with a null parent makes addView fail.
    View root = inflater.inflate(R.layout.seven_day_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SevenDayListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it holding the first missing child's
    // id. The checks run in alphabetical field order, dayPop first and wind last.
    missingId: {
      id = R.id.dayPop;
      TextView dayPop = ViewBindings.findChildViewById(rootView, id);
      if (dayPop == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.highTemp;
      TextView highTemp = ViewBindings.findChildViewById(rootView, id);
      if (highTemp == null) {
        break missingId;
      }

      id = R.id.lowTemp;
      TextView lowTemp = ViewBindings.findChildViewById(rootView, id);
      if (lowTemp == null) {
        break missingId;
      }

      id = R.id.nightPop;
      TextView nightPop = ViewBindings.findChildViewById(rootView, id);
      if (nightPop == null) {
        break missingId;
      }

      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.weatherIcon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.wind;
      TextView wind = ViewBindings.findChildViewById(rootView, id);
      if (wind == null) {
        break missingId;
      }

      // The root is cast without its own id check, so a root that is not a LinearLayout throws
      // ClassCastException at this point, after all children were found.
      return new SevenDayListItemBinding((LinearLayout) rootView, dayPop, dayText, highTemp,
          lowTemp, nightPop, separator, weatherIcon, wind);
    }
    // The missing id is resolved to its resource name only on this failure path. The trailing null
    // is reached only if BindingErrors.fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    BindingErrors.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
