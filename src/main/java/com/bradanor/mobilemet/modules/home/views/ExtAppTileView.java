/*
 * Home tile with an external app's image; a tap launches that app, or opens its store page when it
 * is not installed.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.mobilemet.Controllers.AnalyticsManager;
import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.tiles.ExtAppTileModel;

public class ExtAppTileView extends ImageTileView {

	@Override
	public int getLayoutId() {
		return R.layout.ext_app_tile;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// This layout names its image view imageView rather than image_tile_view.
		imageView = v.findViewById(R.id.imageView);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getContext() != null) {
			updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
		}
	}

	@Override
	public void tileWasTapped() {
		if (tile instanceof ExtAppTileModel && getContext() != null) {
			ExtAppTileModel extAppTile = (ExtAppTileModel) tile;
			// Log analytics event for the tile tap
			AnalyticsManager.getInstance().logEvent("ExtApp_Tile_Clicked", null);
			Util.toExtApp(getContext(), extAppTile._package);
		}
	}

	@Override
	public boolean allowsTap() {
		return true;
	}
}
