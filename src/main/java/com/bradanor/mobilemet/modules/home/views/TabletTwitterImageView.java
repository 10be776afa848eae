/*
 * Image tile using the tablet image layout. On each resume it refreshes the image for the current
 * orientation through `ImageTileView`, and for the tile model type cast below it sets a click
 * listener on the root layout.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.config.models.tiles.TileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.TwitterTileModel;

public class TabletTwitterImageView extends ImageTileView {

	public RelativeLayout rootLayout;

	@Override
	public int getLayoutId() {
		return R.layout.tablet_image_tile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		rootLayout = v.findViewById(R.id.root_layout_image_tile);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// `getContext()` is dereferenced, so this requires an attached fragment.
		updateImageForOrientation(getContext().getResources().getConfiguration().orientation);
		// Set the listener
		HomeTile tile = this.tile;

		// Set up onclick listener
		if (tile instanceof TwitterTileModel) {
			TwitterTileModel tileModel = (TwitterTileModel) tile;
			// Set on every resume, replacing any earlier listener; the model and index 2 go to the
			// listener.
			rootLayout.setOnClickListener(new MapTapListener(tileModel, 2));
		}
	}

	@Override
	public void setTileModel(TileModel tile) {
		// Only delegates to the parent.
		super.setTileModel(tile);
	}
}
