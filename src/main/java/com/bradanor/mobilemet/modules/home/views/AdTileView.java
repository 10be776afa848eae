/*
 * Home tile that shows a Google Mobile Ads banner for the tile's ad unit. The size comes from the
 * FullRowView the ad sits in (ads close their row); in any other row the ad is a standard banner.
 * An ad unit named "none", or a tile without ad info, shows nothing.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.config.models.tiles.AdTileModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.utils.Util;

public class AdTileView extends BaseTileView {

	public FrameLayout adContainer;
	public AdView adView;

	@Override
	public int getLayoutId() {
		return R.layout.tablet_ad_tile;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		adContainer = v.findViewById(R.id.adContainer);

		if (tile instanceof AdTileModel) {
			AdTileModel adTile = (AdTileModel) tile;
			BSAdInfo adInfo = adTile.adInfo;

			if (adInfo != null && !"none".equals(adInfo.getAdNetworkKey())) {
				Fragment row = getParentFragment();
				AdSize adSize = row instanceof FullRowView ? ((FullRowView) row).getAdSize(adTile) : AdSize.BANNER;

				// The banner starts loading as soon as it is created.
				adView = Util.createAdView(requireContext(), adInfo.getAdNetworkKey(), adSize);
				adContainer.addView(adView);
			}
		}

		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	@Override
	public boolean allowsTap() {
		return false;
	}

	@Override
	public void tileWasTapped() {

	}
}
