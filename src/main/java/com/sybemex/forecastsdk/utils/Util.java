/*
 * The SDK's small static helpers: Base64 for the server signatures, the device language, random
 * location ids, state abbreviations, the banner ads of the SDK screens, the action-bar places
 * button and progress wheel of the map screens, and detaching a view from its parent.
 */
package com.sybemex.forecastsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sybemex.forecastsdk.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class Util {

  /**
   * Encodes without line breaks. urlSafe uses '-' and '_' in place of '+' and '/', so the result
   * can go into a query string as it is (the request signatures); otherwise the standard alphabet
   * is used.
   */
  public static String base64encode(byte[] data, boolean urlSafe) {
    int flags = Base64.NO_WRAP;
    if (urlSafe) {
      flags |= Base64.URL_SAFE;
    }
    return Base64.encodeToString(data, flags);
  }

  /**
   * The ISO 639 language of the device's default locale, e.g. "en"; null when the locale has none.
   */
  public static String getLanguageCodeFromDevice() {
    String language = Locale.getDefault().getLanguage();
    if (language == null || language.isEmpty()) {
      return null;
    }
    return language;
  }

  /**
   * A random id in the 8-4-4-4-12 form, so it holds exactly four '-'.
   */
  public static String generatedRandomUUID() {
    return UUID.randomUUID().toString();
  }

  /**
   * True when the text holds the character exactly count times.
   */
  public static boolean stringContainsNCharacters(String text, char character, int count) {
    int found = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == character) {
        found++;
      }
    }
    return found == count;
  }

  /**
   * Two-letter abbreviation of a U.S. state name, or null when the name is not one.
   */
  public static String getStateAbr(String state) {
    return new StateUtils().getStateAbbr(state);
  }

  // ads

  /**
   * Creates the banner for the ad unit and starts loading its ad.
   */
  public static AdView createAdView(Context context, String unit, AdSize adSize) {
    AdView adView = new AdView(context);
    adView.setAdSize(adSize);
    adView.setAdUnitId(unit);
    adView.loadAd(new AdRequest.Builder().build());
    return adView;
  }

  /**
   * Fixed sizes: a forced banner is always a banner; otherwise "square" gives the medium rectangle,
   * and a tablet that asks for it gets the leaderboard. Everything else is a banner.
   */
  public static AdSize getAdSize(boolean forceBannerSize, Context context, String size) {
    if (forceBannerSize) {
      return AdSize.BANNER;
    }
    if ("square".equalsIgnoreCase(size)) {
      return AdSize.MEDIUM_RECTANGLE;
    }
    Resources resources = context.getResources();
    if (resources.getBoolean(R.bool.tablet_mode) && resources.getBoolean(R.bool.adsize_leaderboard)) {
      return AdSize.LEADERBOARD;
    }
    return AdSize.BANNER;
  }

  /**
   * "square" keeps the medium rectangle; any other size becomes an anchored adaptive banner as wide
   * as the screen in the current orientation.
   */
  public static AdSize getAdaptiveAdSize(Context context, String size) {
    if ("square".equalsIgnoreCase(size)) {
      return AdSize.MEDIUM_RECTANGLE;
    }
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int widthDp = (int) (metrics.widthPixels / metrics.density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
  }

  // views maintenance

  public static void yankFromParent(View view) {
    if (view == null) {
      return;
    }
    ViewParent viewParent = view.getParent();
    if (viewParent instanceof ViewGroup) {
      ((ViewGroup) viewParent).removeView(view);
    }
  }

  public static void hidePlacesButton(AppCompatActivity activity) {
    activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
  }

  /**
   * Puts the location and product name button into the action bar and returns it; it holds the
   * TextViews locationManagerButton and productName.
   */
  public static View showPlacesButton(AppCompatActivity activity) {
    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setCustomView(R.layout.ab_location_button);
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
    return actionBar.getCustomView();
  }

  /**
   * The progress wheel of the hosting activity, shared by the fragments of a screen: each fragment
   * records whether it wants the wheel, and only the active fragment's wish is shown.
   */
  public static class ProgressBarManager {
    private final HashMap<Fragment, Boolean> visibilityByFragment = new HashMap<>();
    private Fragment activeFragment = null;

    /**
     * Shows the visibility the fragment recorded earlier, if any, and makes it the active one.
     */
    public void activate(Fragment frag) {
      Boolean visible = visibilityByFragment.get(frag);
      FragmentActivity activity = frag.getActivity();
      if (visible != null && activity != null) {
        activity.setProgressBarIndeterminateVisibility(visible);
      }
      activeFragment = frag;
    }

    /**
     * Hides the wheel when the fragment was the active one.
     */
    public void deactivate(Fragment frag) {
      if (activeFragment == frag) {
        activeFragment = null;
        FragmentActivity activity = frag.getActivity();
        if (activity != null) {
          activity.setProgressBarIndeterminateVisibility(false);
        }
      }
    }

    /**
     * Records the fragment's wish and shows it at once when the fragment is active.
     */
    public void setVisible(Fragment frag, boolean visible) {
      FragmentActivity activity = frag.getActivity();
      if (frag == activeFragment && activity != null) {
        activity.setProgressBarIndeterminateVisibility(visible);
      }
      visibilityByFragment.put(frag, visible);
    }
  }
}
