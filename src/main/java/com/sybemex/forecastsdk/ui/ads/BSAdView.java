/*
 * A FrameLayout that embeds one ad view and can be placed directly in layouts. Each constructor
 * inflates a layout into this view and keeps its inner frame. setupAd creates and attaches the ad
 * once. The host must call onPause, onResume and onDestroy itself, because this view does not
 * observe any lifecycle.
 */
package com.sybemex.forecastsdk.ui.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.ads.AdView;

public class BSAdView extends FrameLayout {

  private String unit = null;
  private String size = null;
  private boolean forceBannerSize = false;
  private FrameLayout topView = null;
  private AdView adView = null;

  // constructors
  public BSAdView(@NonNull Context context) {
    super(context);
    initViews();
  }

  public BSAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }
  public BSAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    // Passing this as the root attaches the inflated children to this view; the layout must
    // contain bs_ad_view_frame, or topView is null.
    View view = inflate(getContext(), R.layout.bs_ad_view, this);
    topView = view.findViewById(R.id.bs_ad_view_frame);
  }

  private void yankFromParent(View view) {
    if (view != null) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view);
      }
    }
  }

  //
  // life-cycle
  //

  public void onDestroy() {
    // Cleanup runs only if an ad was created; the ad is destroyed, then removed from the frame.
    if (adView != null) {
      adView.destroy();
      yankFromParent(adView);
      adView = null;
      topView = null;
    }
  }

  public void onPause() {
    if (adView != null) {
      adView.pause();
    }
  }

  public void onResume() {
    if (adView != null) {
      adView.resume();
    }
  }

  //
  // public methods
  //

  public void setupAd(String UnitId, String size, boolean forceBannerSize) {
    // After the first successful call, later calls are ignored, so a new unit or size has no
    // effect until onDestroy clears adView.
    if (adView == null) {
      this.unit = UnitId;
      this.size = size;
      this.forceBannerSize = forceBannerSize;

      // The same global setting as in AdFragment chooses between the adaptive size and the fixed
      // size.
      if (BaronForecast.getInstance().getUseAdaptiveAds()) {
        this.adView = Util.createAdView(getContext(), this.unit, Util.getAdaptiveAdSize(getContext(), this.size));
      } else {
        this.adView = Util.createAdView(getContext(), this.unit, Util.getAdSize(this.forceBannerSize, getContext(), this.size));
      }

      if (topView == null) {
        topView = findViewById(R.id.bs_ad_view_frame);
      }
      topView.addView(adView);
    }
  }
}
