/*
 * Base of every tile fragment on the tablet home screen. The home fragment creates a tile, hands
 * it its HomeTile model with setTileModel before the row fragment attaches it, and the tile then
 * inflates its own layout (getLayoutId). Layouts that include the shared tile header
 * (tablet_base_tile) show the model's label in its title. Tiles that allow taps get the tap on
 * their whole view, forwarded to tileWasTapped.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.config.models.tiles.AlertsTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.BrazeTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.ExtAppTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.FeedTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.ForecastTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.config.models.tiles.LivestreamTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.MapTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.TileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.TwitterTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.UGCTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.WebViewTileModel;

public abstract class BaseTileView extends Fragment {

	/**
	 * The tile's model, set by the home fragment before the tile is attached; null for a tile the
	 * system recreated on its own.
	 */
	public HomeTile tile;

	/**
	 * The title of the shared tile header; null for layouts without the header (ads, media, Braze).
	 */
	public TextView label;

	/**
	 * The layout the tile inflates in onCreateView.
	 */
	public abstract int getLayoutId();

	/**
	 * Whether a tap on the tile's view calls tileWasTapped.
	 */
	public abstract boolean allowsTap();

	public abstract void tileWasTapped();

	public void setTileModel(HomeTile tile) {
		this.tile = tile;
	}

	public void setTileModel(TileModel tile) {
		setTileModel((HomeTile) tile);
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId(), container, false);

		label = v.findViewById(R.id.tileTitle);
		if (label != null) {
			String text = getLabel(tile);
			if (text != null) {
				label.setText(text);
			}
		}

		if (allowsTap()) {
			v.setOnClickListener(view -> tileWasTapped());
		}

		return v;
	}

	/**
	 * The header text of a tile model: its configured label, or null for models without one.
	 */
	private static String getLabel(HomeTile tile) {
		if (tile instanceof AlertsTileModel) {
			return ((AlertsTileModel) tile).label;
		} else if (tile instanceof BrazeTileModel) {
			return ((BrazeTileModel) tile).label;
		} else if (tile instanceof ExtAppTileModel) {
			return ((ExtAppTileModel) tile).label;
		} else if (tile instanceof FeedTileModel) {
			return ((FeedTileModel) tile).label;
		} else if (tile instanceof ForecastTileModel) {
			return ((ForecastTileModel) tile).label;
		} else if (tile instanceof LivestreamTileModel) {
			return ((LivestreamTileModel) tile).getLabel();
		} else if (tile instanceof MapTileModel) {
			return ((MapTileModel) tile).getLabel();
		} else if (tile instanceof TwitterTileModel) {
			return ((TwitterTileModel) tile).label;
		} else if (tile instanceof UGCTileModel) {
			return ((UGCTileModel) tile).label;
		} else if (tile instanceof WebViewTileModel) {
			return ((WebViewTileModel) tile).label;
		}
		return null;
	}
}
