/*
 * Tile fragment that shows a livestream tile's cover image and opens the livestream page when
 * tapped. On each resume it loads the cover with Glide, bypassing both memory and disk caches so
 * the image is fetched anew. It hands the bitmap to a `CoverImageTarget` bound to this fragment.
 * Tap handling routes through the hosting context as a `Util.PageRequestHandler`.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.tiles.LivestreamTileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class LivestreamFeedView extends BaseTileView {

	public ImageView coverImageView;

	@Override
	public int getLayoutId() {
		return R.layout.tablet_categories_tile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		coverImageView = v.findViewById(R.id.imageView);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Skipped before the view exists, when detached, or for other tile types.
		if (tile instanceof LivestreamTileModel && getContext() != null && coverImageView != null) {
			LivestreamTileModel livestreamTile = (LivestreamTileModel) tile;

			String cover = livestreamTile.getCover();

			// A null cover leaves the image view unchanged.
			if (cover != null) {
				// Load the corresponding asset
				Glide
					.with(this)
					.asBitmap()
					.load(cover)
					.apply(RequestOptions.skipMemoryCacheOf(true))
					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
					.into(new CoverImageTarget(this));
			}
		}
	}

	@Override
	public boolean allowsTap() {
		return true;
	}

	@Override
	public void tileWasTapped() {
		if (tile instanceof LivestreamTileModel) {
			LivestreamTileModel livestreamTileModel = (LivestreamTileModel)tile;
			// The cast throws if the host does not implement the handler; the null check only
			// covers a detached fragment.
			Util.PageRequestHandler handler = (Util.PageRequestHandler) getContext();
			if (handler != null) {
				handler.showLivestreamPage(
					new Bundle(),
					livestreamTileModel.getLabel()
				);
			}
		}
	}
}
