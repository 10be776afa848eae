/*
 * Tile fragment that shows an image decoded from the tile model's file paths, picking the portrait
 * or landscape file by orientation. The decoded bitmap is cached on the tile model, and this view
 * remembers which bitmap and path it loaded last. Repeated calls decode again only when the path
 * changes or the tile's bitmap is no longer the one loaded here. Taps are accepted but do nothing
 * here.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.modules.config.models.tiles.ImageTileModel;

public class ImageTileView extends BaseTileView{

	public ImageView imageView;

	/**
	 * Last bitmap and path decoded by this view, compared against the tile's cache to decide
	 * whether to decode again.
	 */
	private Bitmap loadedBitmap;
	private String loadedFilepath;

	@Override
	public int getLayoutId() {
		// Subclasses return their own layout resource instead.
		return -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Null when the layout has no such id; `updateImageForOrientation` checks for that.
		imageView = v.findViewById(R.id.image_tile_view);
		return v;
	}

	@Override
	public boolean allowsTap() {
		return true;
	}

	@Override
	public void tileWasTapped() {

	}

	/**
	 * One cached bitmap is kept on the tile and reloaded when the orientation needs a different
	 * file.
	 */
	public final void updateImageForOrientation(int o){
		if (imageView != null && this.tile instanceof ImageTileModel) {
			ImageTileModel tile = (ImageTileModel)this.tile;

			String portraitFilepath = tile.image;
			String landscapeFilepath = tile.landscape_image;

			if (o == Configuration.ORIENTATION_PORTRAIT) {
				if (portraitFilepath != null) {
					Bitmap bitmap = tile.bitmap;
					// Decodes again when the tile has no bitmap, when its bitmap was set
					// elsewhere, or when the last path differs. Otherwise it reuses the cached
					// bitmap.
					if (bitmap == null || bitmap != loadedBitmap || !portraitFilepath.equals(loadedFilepath)) {
						bitmap = Util.Json.load_bitmap_from_filepath(portraitFilepath, getContext());
						tile.bitmap = bitmap;
						loadedBitmap = bitmap;
						loadedFilepath = portraitFilepath;
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			} else {
				if (landscapeFilepath != null) {
					Bitmap bitmap = tile.bitmap;
					if (bitmap == null || bitmap != loadedBitmap || !landscapeFilepath.equals(loadedFilepath)) {
						bitmap = Util.Json.load_bitmap_from_filepath(landscapeFilepath, getContext());
						tile.bitmap = bitmap;
						loadedBitmap = bitmap;
						loadedFilepath = landscapeFilepath;
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
				// Landscape fallback: when there is no landscape path, or it failed to decode, the
				// portrait file is used instead.
				if (tile.bitmap == null && portraitFilepath != null){
					Bitmap bitmap = tile.bitmap;
					if (bitmap == null) {
						bitmap = Util.Json.load_bitmap_from_filepath(portraitFilepath, getContext());
						tile.bitmap = bitmap;
					}
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			}
		}
	}
}
