/*
 * Home map tile on the Mapbox map: a non-interactive SimpleMapboxFragment with the default radar
 * product, centred on the first of the map locations (the active one). The map does not take
 * touches; a tap on the transparent overlay above it opens the map tab.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.tiles.MapTileModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.SimpleMapboxFragment;

import java.util.List;

public class WeatherMapboxView extends BaseTileView {

	public SybeMexApplication app;
	public ImageView transparentImageView;
	public TextView caption;

	@Override
	public int getLayoutId() {
		return R.layout.map_tile;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		caption = v.findViewById(R.id.image_map_tile_caption);
		transparentImageView = v.findViewById(R.id.map_transparent_image_view);

		// Created anew with each view and put in place of whatever the container held; onResume
		// finds it by container id.
		SimpleMapboxFragment map = new SimpleMapboxFragment(false, true);
		// Use the default radar product on the map.
		map.useDefaultRadarProduct = true;
		getChildFragmentManager().beginTransaction().replace(R.id.mapFragmentContainer, map).commit();

		app = SybeMexApplication.getInstance();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		app = SybeMexApplication.getInstance();

		if (tile instanceof MapTileModel) {
			MapTileModel mapTile = (MapTileModel) tile;

			if (caption != null) {
				caption.setText(mapTile.getLabel());
			}

			List favoritesList = WeatherMapView.getMapLocations();
			// The list starts with the active location.
			if (favoritesList.size() > 0) {
				BSLocationModel location = (BSLocationModel) favoritesList.get(0);
				SimpleMapboxFragment map = (SimpleMapboxFragment) getChildFragmentManager().findFragmentById(R.id.mapFragmentContainer);
				if (map != null) {
					map.setLocation(location, false);
				}
			}
		}

		if (transparentImageView != null) {
			// The overlay takes the taps the map would otherwise get.
			transparentImageView.setOnClickListener(new MapTapListener(this, 3));
		}
	}

	@Override
	public void tileWasTapped() {
		app.tabController.requestTab(TabController.TabType.STD_MAP);
		// Log analytics event for the tile tap
		AnalyticsManager.getInstance().logEvent("Map_Tile_Clicked", null);
	}

	@Override
	public boolean allowsTap() {
		return true;
	}
}
