/*
 * Hosts one banner ad inside a fragment. newInstance stores the ad unit and the banner flag in the
 * arguments, and onCreate reads them back. onCreateView creates the wrapper frame and the AdView
 * only when they are missing. onDestroyView detaches both views but keeps the AdView, so a loaded
 * ad survives view recreation; onDestroy then destroys it. Pause and resume are passed on to the
 * ad.
 */
package com.sybemex.forecastsdk.ui.ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.ads.AdView;

public final class AdFragment extends Fragment {

  private FrameLayout topView = null;
  private String unit = null;
  private String size = null;
  private boolean forceBannerSize = false;
  private AdView adView = null;

  /**
   * These argument keys must match the ones onCreate reads.
   */
  public static AdFragment newInstance(final String withUnit, final boolean isForceBannerSize) {
    AdFragment fragment = new AdFragment();
    Bundle args = new Bundle();
    args.putString("unit", withUnit);
    args.putBoolean("forceBannerSize", isForceBannerSize);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Detaches a view so it can be added to another parent; does nothing for a null or unattached
   * view.
   */
  private void yankFromParent(View view) {
    if (view != null) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view);
      }
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes arguments exist, as newInstance guarantees; a fragment built any other way fails
    // here with a null bundle.
    Bundle args = this.getArguments();
    this.unit = args.getString("unit");
    // When the bundle has no size entry, getString returns null and size stays null.
    this.size = args.getString("size");
    this.forceBannerSize = args.getBoolean("forceBannerSize");
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // make topView and Parent so we can easilly pull the view out of hierarchy
    if (this.topView == null) {
      this.topView = (FrameLayout) inflater.inflate(R.layout.view_frame, container, false);
      RelativeLayout.LayoutParams frame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      this.topView.setLayoutParams(frame);
    }

    // create if necessary
    if (this.adView == null) {
      // A global setting picks the sizing: the adaptive size uses only the context and size, while
      // the fixed size also honours forceBannerSize.
      if (BaronForecast.getInstance().getUseAdaptiveAds()) {
        this.adView = Util.createAdView(getActivity(), this.unit, Util.getAdaptiveAdSize(requireContext(), this.size));
      } else {
        this.adView = Util.createAdView(getActivity(), this.unit, Util.getAdSize(this.forceBannerSize, requireContext(), this.size));
      }
    }

    // A reused AdView has already been detached in onDestroyView; a view that still had a parent
    // would make addView throw.
    this.topView.addView(this.adView);
    return this.topView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.adView != null) {
      // Frees the ad's resources; after this the AdView cannot be reused, so both references are
      // cleared.
      this.adView.destroy();
    }
    this.adView = null;
    this.topView = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    yankFromParent(this.topView);
    // The frame is rebuilt on the next onCreateView, while adView is kept to be re-added there.
    yankFromParent(this.adView);
    this.topView = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (this.adView != null) {
      this.adView.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (this.adView != null) {
      this.adView.resume();
    }
  }
}
